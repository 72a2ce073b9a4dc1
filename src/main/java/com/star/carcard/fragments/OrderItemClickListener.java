/*
 * Opens an order row. The clicked view's tag holds the row index as a string, which is checked
 * against the adapter's products; the product's order index is then stored in global. For shop
 * kind "3", request 282 is sent with the vendor index, and DingdanMessageHandler opens the detail
 * screen from its result. Any other kind opens ProductDetailActivity directly.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.view.View;

import com.star.carcard.ProductDetailActivity;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;

class OrderItemClickListener implements View.OnClickListener {
    final dingdanFrag1.OrderAdapter adapter;

    OrderItemClickListener(dingdanFrag1.OrderAdapter oAdapter) {
        this.adapter = oAdapter;
    }

    @Override
    public void onClick(View v) {
        int i = AppUtils.toInt((String) v.getTag());
        // Indexes outside products are ignored, so a stale tag does nothing.
        if (i >= 0 && i < this.adapter.products.size()) {
            WoderProduct product = (WoderProduct) this.adapter.products.get(i);
            this.adapter.fragment.global.selectedOrderIdx = product.getOrderIdx();
            String shopKindIdx = product.getShopKindIdx();
            if (shopKindIdx.equals("3")) {
                ApiRequest request = new ApiRequest();
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                params.put("venderIdx", product.getVenderIdx());
                request.request(this.adapter.fragment.context, 282, params, this.adapter.fragment.handler);
            } else {
                Intent intent = new Intent(this.adapter.fragment.context, ProductDetailActivity.class);
                // The extras are read from fragment.orders at the same index that was checked
                // against products, so both lists must hold the same rows in the same order.
                intent.putExtra("p_productidx", ((WoderProduct) this.adapter.fragment.orders.get(i)).getServiceIdx());
                intent.putExtra("p_shopidx", ((WoderProduct) this.adapter.fragment.orders.get(i)).getVenderIdx());
                intent.putExtra("p_title", ((WoderProduct) this.adapter.fragment.orders.get(i)).getServiceName());
                intent.putExtra("shoppingBagIdx", ((WoderProduct) this.adapter.fragment.orders.get(i)).getOrderIdx());
                intent.putExtra("orderCount", ((WoderProduct) this.adapter.fragment.orders.get(i)).getOrderCount());
                intent.putExtra("arrayImg", ((WoderProduct) this.adapter.fragment.orders.get(i)).getPrSpec());
                this.adapter.fragment.startActivity(intent);
            }
        }
    }
}
