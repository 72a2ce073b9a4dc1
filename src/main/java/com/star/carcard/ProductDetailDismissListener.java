/*
 * Dialog button handler for the product detail screen whose click is empty; the activity reference
 * it keeps goes unused.
 */
package com.star.carcard;

import android.content.DialogInterface;

class ProductDetailDismissListener implements DialogInterface.OnClickListener {

	final ProductDetailActivity activity;

	ProductDetailDismissListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
