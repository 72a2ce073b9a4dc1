/*
 * Opens ImageViewActivity for one picture. The member name and URL are read from the clicked
 * view's tag_idx and tag_name tags, and call type 5 is passed as an int.
 */
package org.selrivo;

import android.content.Intent;
import android.view.View;

import com.star.carcard.ImageViewActivity;
import com.star.carcard.R;

class ImageViewClickListener implements android.view.View.OnClickListener {
	ImageViewClickListener(ChatListAdapter chatlistadapter) {
		owner = chatlistadapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.context, ImageViewActivity.class);
		intent.putExtra("call_type", 5);
		// Both tags must be Strings (or null), or the casts throw ClassCastException.
		intent.putExtra("memberName", (String) view.getTag(R.id.tag_idx));
		intent.putExtra("url", (String) view.getTag(R.id.tag_name));
		owner.context.startActivity(intent);
	}

	final ChatListAdapter owner;
}
