/*
 * Positive-button handler of the delete-product dialog. It reads back the basket row whose index
 * DeleteProductClickListener saved in the global selectedPosition. It sends that row's
 * shopping-bag index as basketIdxStr in API request 227, and the reply goes to the activity's
 * responseHandler.
 */
package org.selrivo;

import android.content.DialogInterface;

import com.star.carcard.productActivity1;

import org.selrivo.items.BasketProductList;

class DeleteBasketProductListener implements android.content.DialogInterface.OnClickListener {
	DeleteBasketProductListener(DeleteProductClickListener deleteproductclicklistener) {
		parent = deleteproductclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		BasketProductList basketproductlist = (BasketProductList) parent.owner.items.get(parent.owner.app.selectedPosition);
		ApiRequest apirequest = new ApiRequest();
		com.loopj.android.http.RequestParams requestparams = new com.loopj.android.http.RequestParams();
		requestparams.put("basketIdxStr", basketproductlist.getShoppingBagIdx());
		// The cast requires the adapter's context to be a productActivity1; any other host throws
		// ClassCastException here.
		apirequest.request(parent.owner.context, 227, requestparams, ((productActivity1) parent.owner.context).responseHandler);
	}

	final DeleteProductClickListener parent;
}
