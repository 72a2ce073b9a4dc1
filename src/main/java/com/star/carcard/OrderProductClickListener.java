/*
 * Opens an order row from dingdanBackPayActivity's list. The row index comes from the view's tag,
 * and the order's index is stored in myglobal.selectedOrderIdx before branching. Orders whose
 * shopKindIdx is "3" send request 282 with the vendor index, and OrderPayHandler opens
 * yangcheDetailActivity once it succeeds; all others open ProductDetailActivity directly.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;

class OrderProductClickListener implements View.OnClickListener {

	final dingdanBackPayActivity.OrderProductAdapter adapter;

	OrderProductClickListener(dingdanBackPayActivity.OrderProductAdapter orderProductAdapter) {
		this.adapter = orderProductAdapter;
	}

	@Override
	public void onClick(View v) {
		int index = AppUtils.toInt((String) v.getTag());
		if (index < 0 || index >= this.adapter.products.size()) {
			return;
		}
		WoderProduct objProduct = this.adapter.products.get(index);
		this.adapter.activity.myglobal.selectedOrderIdx = objProduct.getOrderIdx();

		if (objProduct.getShopKindIdx().equals("3")) {
			ApiRequest request = new ApiRequest();
			RequestParams params = new RequestParams();
			params.put("venderIdx", objProduct.getVenderIdx());
			request.request(this.adapter.activity.mContext, 282,
					params,
					this.adapter.activity.responseHandler);
		} else {
			Intent intent = new Intent(
					this.adapter.activity.mContext,
					ProductDetailActivity.class);

			// Extras pass the row's service, vendor and order indexes, its service name, order
			// count and spec to ProductDetailActivity.
			intent.putExtra("p_productidx",
					this.adapter.activity.products.get(index).getServiceIdx());
			intent.putExtra("p_shopidx",
					this.adapter.activity.products.get(index).getVenderIdx());
			intent.putExtra("p_title",
					this.adapter.activity.products.get(index)
							.getServiceName());

			intent.putExtra("shoppingBagIdx",
					this.adapter.activity.products.get(index)
							.getOrderIdx());

			intent.putExtra("orderCount",
					this.adapter.activity.products.get(index)
							.getOrderCount());

			intent.putExtra("arrayImg",
					this.adapter.activity.products.get(index)
							.getPrSpec());
			adapter.activity.startActivity(intent);
		}

	}
}
