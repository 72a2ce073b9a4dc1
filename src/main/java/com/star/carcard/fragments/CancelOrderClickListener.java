/*
 * Cancels one pending order from dingdanFrag2's list. The tag gives the row, and a type-287
 * request keyed by orderIdxs is sent to the fragment's responseHandler. OrderListHandler's 287
 * case clears busy and, on content "0", broadcasts a list refresh.
 */
package com.star.carcard.fragments;

import android.view.View;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;
import com.loopj.android.http.RequestParams;

class CancelOrderClickListener implements View.OnClickListener {
    final dingdanFrag2.PendingOrderAdapter adapter;

    CancelOrderClickListener(dingdanFrag2.PendingOrderAdapter adP) {
        adapter = adP;
    }

    @Override
    public void onClick(View v) {
        final int position = AppUtils.toInt((String) v.getTag());

        if (position >= 0 && position< adapter.products.size()) {
            final WoderProduct item = adapter.products.get(position);

            // Taps while busy are dropped; busy stays set after the request goes out.
            if (!adapter.fragment.isBusy()) {
                adapter.fragment.setBusy(true);

                ApiRequest postData = new ApiRequest();

                RequestParams params = new RequestParams();
                params.put("orderIdxs", item.getOrderIdx());

                postData.request(adapter.fragment.context, 287, params, adapter.fragment.responseHandler);
            }
        }
    }
}
