/*
 * Handles the action button on a dingdanFrag3 shipped-order row. The order at the tag position is
 * sent as orderIdx in a type-289 request to the fragment's responseHandler.
 * ShippedOrderListHandler's 289 case clears busy and broadcasts a list refresh when content is
 * "0".
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;
import com.loopj.android.http.RequestParams;

class RefundClickListener implements View.OnClickListener {
    final dingdanFrag3.ReceivingOrderAdapter adapter;

    RefundClickListener(dingdanFrag3.ReceivingOrderAdapter adP) {
        adapter = adP;
    }

    @Override
    public void onClick(View v) {
        final int position = AppUtils.toInt((String) v.getTag());

        if (position >= 0 && position< adapter.products.size()) {
            final WoderProduct item = adapter.products.get(position);

            if (!adapter.fragment.isBusy()) {
                adapter.fragment.setBusy(true);

                // Status "1" gets a toast and an immediate busy reset, since no request is sent;
                // the busy check before it drops repeat taps.
                if(item.getOrderStatus().equals("1"))
                {
                    Toast.makeText(adapter.fragment.context, "现在等待发货中，等一下。", Toast.LENGTH_SHORT).show();
                    adapter.fragment.setBusy(false);
                }
                else
                {
                    ApiRequest postData = new ApiRequest();

                    RequestParams params = new RequestParams();
                    params.put("orderIdx", item.getOrderIdx());

                    postData.request(adapter.fragment.context, 289, params,
                            adapter.fragment.responseHandler);
                }
            }
        }
    }
}
