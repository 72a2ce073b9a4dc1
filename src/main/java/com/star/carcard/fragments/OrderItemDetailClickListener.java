/*
 * Opens details for a pending order in dingdanFrag2. The order index is first stored in
 * global.selectedOrderIdx. Shop kind "3" then sends a type-282 request keyed by venderIdx to the
 * fragment's responseHandler, while any other kind starts ProductDetailActivity with the order's
 * fields as extras. OrderListHandler's 282 case opens yangcheDetailActivity when that request
 * succeeds.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.view.View;

import com.star.carcard.ProductDetailActivity;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;
import com.loopj.android.http.RequestParams;

class OrderItemDetailClickListener implements View.OnClickListener {
    final dingdanFrag2.PendingOrderAdapter adapter;

    OrderItemDetailClickListener(dingdanFrag2.PendingOrderAdapter adP) {
        adapter = adP;
    }

    @Override
    public void onClick(View v) {
        final int position = AppUtils.toInt((String) v.getTag());

        if (position >= 0 && position < adapter.products.size()) {
            final WoderProduct item = adapter.products.get(position);
            // Set on both paths; for kind "3" this is the only way the order index travels on,
            // since the request carries only venderIdx.
            adapter.fragment.global.selectedOrderIdx = item.getOrderIdx();

            if(item.getShopKindIdx().equals("3"))
            {
                ApiRequest postData = new ApiRequest();
                RequestParams params = new RequestParams();
                params.put("venderIdx", item.getVenderIdx());
                postData.request(adapter.fragment.context, 282, params, adapter.fragment.responseHandler);
            }
            else
            {
                Intent intent = new Intent(adapter.fragment.context, ProductDetailActivity.class);
                // The extras are read from fragment.products while the range check used
                // adapter.products, so both must hold the same list for the index to match.
                intent.putExtra("p_productidx", adapter.fragment.products.get(position).getServiceIdx());
                intent.putExtra("p_shopidx", adapter.fragment.products.get(position).getVenderIdx());
                intent.putExtra("p_title", adapter.fragment.products.get(position).getServiceName());
                intent.putExtra("shoppingBagIdx", adapter.fragment.products.get(position).getOrderIdx());
                intent.putExtra("orderCount", adapter.fragment.products.get(position).getOrderCount());
                intent.putExtra("arrayImg", adapter.fragment.products.get(position).getPrSpec());
                adapter.fragment.startActivity(intent);
            }
        }
    }
}
