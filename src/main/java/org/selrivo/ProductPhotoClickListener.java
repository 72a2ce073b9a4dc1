package org.selrivo;

import android.content.Intent;
import android.view.View;

import com.star.carcard.ImageViewActivity;

/**
 * Works like ImageViewClickListener2 but for "product_photo" rows: it starts ImageViewActivity
 * with call type 6 and, as "index", the tapped row's position read from the view's string tag.
 */
class ProductPhotoClickListener implements View.OnClickListener {

	final ListItemAdapter adapter;
	
	ProductPhotoClickListener(ListItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {		
		Intent intent = new Intent(adapter.context, ImageViewActivity.class);    				 
		intent.putExtra("call_type", 6);  		
		intent.putExtra("index", AppUtils.toInt((String)view.getTag()));
		
		adapter.context.startActivity(intent);
	}
}
