/*
 * Opens the full-screen image viewer for the image-name list captured at construction. It always
 * starts at position "0" with call type "3", and both are passed as string extras.
 */
package org.selrivo;

import android.content.Intent;
import android.view.View;

import com.star.carcard.ImageViewActivity1;

import java.util.ArrayList;

class GalleryImageListClickListener implements android.view.View.OnClickListener {
	GalleryImageListClickListener(ChatListAdapter chatlistadapter, ArrayList arraylist) {
		owner = chatlistadapter;
		arrImgName = arraylist;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.context, ImageViewActivity1.class);
		intent.putExtra("img_pos", "0");
		intent.putExtra("call_type", "3");
		intent.putStringArrayListExtra("arrImgName", arrImgName);
		owner.context.startActivity(intent);
	}

	final ChatListAdapter owner;
	private final ArrayList arrImgName;
}
