/*
 * Runs when the user confirms the order-success alert: it hands RESULT_OK back to whoever started
 * the sell activity and closes it.
 */
package com.star.carcard;

import android.app.Activity;
import android.content.DialogInterface;

class SellFTBResultListener implements DialogInterface.OnClickListener {
    final SellFTBHandler parent;

    SellFTBResultListener(SellFTBHandler parent) {
      this.parent = parent;
    }
    
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.setResult(Activity.RESULT_OK);
		parent.activity.finish();
	}
}
