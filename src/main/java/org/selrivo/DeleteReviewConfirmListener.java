/*
 * Positive-button handler of the review-delete dialog. It looks up the review row at the global
 * selectedPosition and, for one call type, sends the review's vrIdx in API request 205. The reply
 * goes to the shoplearnDetail activity's handler.
 */
package org.selrivo;

import android.content.DialogInterface;

import com.star.carcard.shoplearnDetail;

import org.selrivo.items.ReviewTalkListItem1;

class DeleteReviewConfirmListener implements android.content.DialogInterface.OnClickListener {
	DeleteReviewConfirmListener(DeleteReviewClickListener deletereviewclicklistener) {
		parent = deletereviewclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		String s = parent.owner.app.getPref("feedback_calltype");
		ReviewTalkListItem1 reviewtalklistitem1 = (ReviewTalkListItem1) parent.owner.items.get(parent.owner.app.selectedPosition);
		ApiRequest apirequest = new ApiRequest();
		com.loopj.android.http.RequestParams requestparams = new com.loopj.android.http.RequestParams();
		// Only the stored feedback_calltype "10" sends anything. For every other value, pressing
		// the button ends without a request.
		if (s.equals("10")) {
			requestparams.put("vrIdx", reviewtalklistitem1.getVrIdx());
			apirequest.request(parent.owner.context, 205, requestparams, ((shoplearnDetail) parent.owner.context).handler);
		}
	}

	final DeleteReviewClickListener parent;
}
