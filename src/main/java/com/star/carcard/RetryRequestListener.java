/*
 * Dialog click listener that sends request type 20 for the withdrawal activity, with the reply
 * going to the activity's requestHandler, and then shows the progress section while that request
 * runs.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.view.View;

import org.selrivo.ApiRequest;

class RetryRequestListener implements DialogInterface.OnClickListener {

	final WithdrawMessageHandler handler;

	RetryRequestListener(WithdrawMessageHandler handler)
	{
		this.handler = handler;

	}
	
    public void onClick(DialogInterface dialog, int which) 
    {
        ApiRequest requester = new ApiRequest();
        requester.request(((withdrawActivity)handler.activity).mContext, 20, null, handler.activity.requestHandler);
        
        // The progress section may be absent, so it is only shown when present.
        if(handler.activity.progressSection != null)
			handler.activity.progressSection.setVisibility(View.VISIBLE);        	        	
	}
}
