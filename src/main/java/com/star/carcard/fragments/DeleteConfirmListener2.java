/*
 * Positive button of the delete-friend dialog: marks the fragment busy, puts the long-pressed
 * row's thumbnailUrl in global.requestId and sends request 82, whose case in FriendActionHandler
 * reloads the friend list on success.
 */
package com.star.carcard.fragments;

import android.content.DialogInterface;
import android.view.View;

import org.selrivo.ApiRequest;
import org.selrivo.items.ImageItem;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	
	final FriendLongClickListener owner ;
	DeleteConfirmListener2( FriendLongClickListener f ) { owner = f;}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

        owner.fragment.setBusy(true);

        owner.fragment.global.requestId = ((ImageItem) owner.fragment.displayList.get(owner.fragment.count)).thumbnailUrl;

        ApiRequest api = new ApiRequest();
        api.request(owner.fragment.context, 82, null, owner.fragment.handler);

        // The progress layout stays visible until FriendActionHandler hides it when the reply
        // arrives.
        if( owner.fragment.progressLayout != null ) {
            owner.fragment.progressLayout.setVisibility(View.VISIBLE);
        }

		
	}

}
