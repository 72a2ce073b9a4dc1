/*
 * Starts payment of one pending order in dingdanFrag2. The tag gives the row, and a ConfirmDialog
 * asking for the pay password is opened with the fragment as both of its listeners. The dialog is
 * kept in payDialog because OrderListHandler's 284 case dismisses it when the pay reply arrives.
 */
package com.star.carcard.fragments;

import android.view.View;

import com.star.carcard.ConfirmDialog;
import com.star.carcard.R;

import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;

class PayClickListener implements View.OnClickListener {
    final dingdanFrag2.PendingOrderAdapter adapter;

    PayClickListener(dingdanFrag2.PendingOrderAdapter adP) {
        adapter = adP;
    }

    @Override
    public void onClick(View v) {
        final int position = AppUtils.toInt((String) v.getTag());

        // Out-of-range tags are ignored, and so are taps while the fragment is busy.
        if (position >= 0 && position< adapter.products.size()) {
            final WoderProduct item = adapter.products.get(position);

            if (!adapter.fragment.isBusy()) {
                adapter.fragment.setBusy(true);

                // selectedIds is set before the dialog shows, so the dialog pays this order. Busy
                // stays set until the pay reply is handled.
                adapter.fragment.selectedIds = item.getOrderIdx();
                adapter.fragment.payDialog= new ConfirmDialog(adapter.fragment.context, R.style.Theme_Transparent, "pay_password", adapter.fragment, adapter.fragment);
                adapter.fragment.payDialog.show();
            }
        }
    }
}
