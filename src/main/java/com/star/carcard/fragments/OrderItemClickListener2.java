/*
 * Row-click listener for dingdanFrag2's pending-order list; it reads the row index from the view
 * tag and, when that index lies within the adapter's list, toggles that row's selection on the
 * fragment.
 */
package com.star.carcard.fragments;

import android.view.View;

import org.selrivo.AppUtils;

class OrderItemClickListener2 implements View.OnClickListener {
    final dingdanFrag2.PendingOrderAdapter adapter;

    OrderItemClickListener2(dingdanFrag2.PendingOrderAdapter adP) {
        adapter = adP;
    }

    @Override
    public void onClick(View v) {
        final int position = AppUtils.toInt((String) v.getTag());

        if (position >= 0 && position < adapter.products.size()) {
            adapter.fragment.toggleSelection(position);
        }
    }
}
