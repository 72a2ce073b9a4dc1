/*
 * Applies a bank picked from a list dialog. It stores the picked index, shows the bank's name, and
 * shows the free-text bank layout only for the last entry of bankNames.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

class BankChoiceClickListener implements DialogInterface.OnClickListener
{
	final addBankActivity activity;

	BankChoiceClickListener( addBankActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.bankIndex = which;
		// Every index except the last hides otherBankLayout. An index outside the array leaves the
		// text and layout unchanged, although bankIndex has already been stored.
		if ( activity.bankIndex >= 0 && activity.bankIndex < activity.bankNames.length - 1 ) {
			String bankName = activity.bankNames[ activity.bankIndex ];
			activity.bankNameText.setText( bankName );
			activity.otherBankLayout.setVisibility( RelativeLayout.GONE );
		} else if ( activity.bankIndex == activity.bankNames.length - 1 ){
			String bankName = activity.bankNames[ activity.bankIndex ];
			activity.bankNameText.setText( bankName );
			activity.otherBankLayout.setVisibility( RelativeLayout.VISIBLE );
		}
	}
}
