/*
 * Confirms a dialog choice by sending request 227 for the selected shopping-bag entries.
 */
package com.star.carcard;

import android.content.DialogInterface;

import org.selrivo.ApiRequest;

class BasketIdxClickListener implements DialogInterface.OnClickListener {
	
	final yangcheDetailActivity activity;
	
	BasketIdxClickListener(yangcheDetailActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApiRequest apiRequest = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// The entries are taken from the shared myglobal state when the click happens, not when
		// the listener is built.
		params.put("basketIdxStr", activity.myglobal.selectedShoppingBagIdx);
		// The reply goes to the activity's requestHandler rather than to this listener.
		apiRequest.request(activity.mContext, 227, params, activity.requestHandler);
	}
}
