/*
 * Yes-button handler of the delete dialog. It takes the comment at the position saved by
 * ReviewDeleteClickListener and puts that comment's trIdx into the request parameters. It sends
 * request 143 to the hosting ReviewTalkActivity's handler, but only when the feedback_calltype
 * preference is "0" or "1".
 */
package org.selrivo;

import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.star.carcard.ReviewTalkActivity;

import org.selrivo.items.ReviewTalkListItem;

// Positive button of the delete dialog: sends the delete request for the selected comment
class ReviewDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ReviewDeleteClickListener owner;

    ReviewDeleteConfirmListener(ReviewDeleteClickListener parent) {
        this.owner = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        String feedbackType = owner.host.app.getPref("feedback_calltype");
        // The position was bounds-checked when the dialog opened and is used again here without
        // another check.
        ReviewTalkListItem item = (ReviewTalkListItem) owner.host.items.get(owner.host.app.selectedPosition);
        
        ApiRequest request = new ApiRequest();
        RequestParams params = new RequestParams();
        params.put("trIdx", item.getTrIdx());
        
        // Any other feedback_calltype closes the dialog without sending anything.
        if (feedbackType.equals("0") || feedbackType.equals("1")) {
            request.request(owner.host.context, 
                143, 
                params, 
                ((ReviewTalkActivity) owner.host.context).handler);
        }
    }
}
