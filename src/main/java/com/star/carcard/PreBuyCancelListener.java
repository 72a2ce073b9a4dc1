/*
 * Dialog click listener whose click does nothing; the constructor keeps no reference.
 */
package com.star.carcard;

import android.content.DialogInterface;

class PreBuyCancelListener implements DialogInterface.OnClickListener {
	 
	PreBuyCancelListener(PreBuyActivity activity) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
