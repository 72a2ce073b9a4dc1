package org.selrivo;

import android.content.DialogInterface;

import com.star.carcard.shopTalkActivity;

import org.selrivo.items.ReviewTalkListItem1;

/**
 * Confirms a review deletion. It takes the review at app.selectedIndex, which
 * ReviewDeleteClickListener2 set just before showing the dialog, and sends its vrIdx as the only
 * parameter of API request 205. The reply goes to the shopTalkActivity's resultHandler.
 */
class ReviewDeleteConfirmListener2 implements DialogInterface.OnClickListener {
	
	final ReviewDeleteClickListener2 listener;
	
	ReviewDeleteConfirmListener2(ReviewDeleteClickListener2 listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String value = listener.holder.app.getPref("feedback_calltype");
		ReviewTalkListItem1 item = (ReviewTalkListItem1)listener.holder.items.get(listener.holder.app.selectedIndex);
	
		ApiRequest er = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("vrIdx", item.getVrIdx());
		
		// A request is sent only when the "feedback_calltype" preference is "0"; for any other
		// value the item is read and nothing more happens.
		if (value.equals("0")) {
			er.request(listener.holder.context, 205, params, ((shopTalkActivity)listener.holder.context).resultHandler);
		}
    }
}
