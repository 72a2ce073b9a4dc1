package org.selrivo;

import android.content.Intent;
import android.view.View;

import com.star.carcard.ImageViewActivity;

/**
 * Opens ImageViewActivity for a tapped "xiazai" image, passing call type 3 and, as "index", the
 * row position parsed from the view's string tag. Only the position is sent, not the image.
 */
class ImageViewClickListener2 implements View.OnClickListener {

	final ListItemAdapter adapter;
	
	ImageViewClickListener2(ListItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {		
		Intent intent = new Intent(adapter.context, ImageViewActivity.class);    				 
		intent.putExtra("call_type", 3);  		
		intent.putExtra("index", AppUtils.toInt((String)view.getTag()));
		
		adapter.context.startActivity(intent);
	}
}
