/*
 * Dialog button handler for the product detail screen; its click does nothing, and the stored
 * activity is never read.
 */
package com.star.carcard;

import android.content.DialogInterface;

class ProductDetailCancelListener implements DialogInterface.OnClickListener {

	final ProductDetailActivity activity;

	ProductDetailCancelListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
