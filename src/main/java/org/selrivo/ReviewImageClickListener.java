package org.selrivo;

import android.content.Intent;
import android.view.View;

import com.star.carcard.ImageViewActivity;
import com.star.carcard.R;

/**
 * Opens ImageViewActivity with call type 5 for a tapped review image. Unlike the position-based
 * listeners, it reads two keyed tags and casts both to String: tag_idx is passed as "memberName"
 * and tag_name as "url".
 */
class ReviewImageClickListener implements View.OnClickListener {
	
	final ChatListAdapter holder;
	
	ReviewImageClickListener(ChatListAdapter holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(holder.context, ImageViewActivity.class);    				 
		intent.putExtra("call_type", 5);   
		intent.putExtra("memberName", (String)view.getTag(R.id.tag_idx));
		intent.putExtra("url",  (String)view.getTag(R.id.tag_name));		
		holder.context.startActivity(intent);
    }
}
