/*
 * On confirmation, sends API request 227 with the activity's shoppingBagIdx as basketIdxStr. The
 * reply is delivered to the activity's responseHandler.
 */
package com.star.carcard;

import android.content.DialogInterface;

import org.selrivo.ApiRequest;

class BasketDeleteConfirmListener implements DialogInterface.OnClickListener {

	final ProductDetailActivity activity;

	BasketDeleteConfirmListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApiRequest request = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("basketIdxStr", activity.shoppingBagIdx);
		// Tag 227 is how the reply is told apart later; ProductDetailHandler handles the same tag
		// in its case 227.
		request.request(activity.mContext, 227, params,
				activity.responseHandler);
	}
}
