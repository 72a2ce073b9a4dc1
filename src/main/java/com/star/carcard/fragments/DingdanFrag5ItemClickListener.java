/*
 * Handles a tap on an order row in dingdanFrag5's list. The row index comes from the clicked
 * view's tag, and the order's index is stored in global.selectedOrderIdx on both branches. An
 * order whose shop kind is "3" sends request 282 with its vendor index, and DingdanFrag5Handler
 * opens the detail screen on the reply. Any other order opens ProductDetailActivity at once, with
 * its fields passed as extras.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.star.carcard.ProductDetailActivity;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;

class DingdanFrag5ItemClickListener implements View.OnClickListener {
	final dingdanFrag5.ProductAdapter adapter;
	
	DingdanFrag5ItemClickListener(dingdanFrag5.ProductAdapter productAdapter)
	{
		adapter = productAdapter;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		// The tag holds the row position as a string. A position outside the adapter's items is
		// ignored.
		int position = AppUtils.toInt((String)v.getTag());
		if (position < 0 || position >= adapter.items.size())
			return;
		
		WoderProduct item = adapter.items.get(position);
		adapter.fragment.global.selectedOrderIdx = item.getOrderIdx();
		if(item.getShopKindIdx().equals("3")){
			ApiRequest api = new ApiRequest();
			RequestParams params = new RequestParams();
			params.put("venderIdx", item.getVenderIdx());
			// Busy is not set here. DingdanFrag5Handler case 282 sets busy to false when the reply
			// comes.
			api.request(adapter.fragment.context, 282,
					params, adapter.fragment.handler);
		}else{
			Intent intent = new Intent(adapter.fragment.context,
					ProductDetailActivity.class);
			// The extras are read from fragment.products at the same position as the tapped row.
			intent.putExtra("p_productidx",
					adapter.fragment.products.get(position).getServiceIdx());
			intent.putExtra("p_shopidx",
					adapter.fragment.products.get(position).getVenderIdx());
			intent.putExtra("p_title", adapter.fragment.products
					.get(position).getServiceName());

			intent.putExtra("shoppingBagIdx",
					adapter.fragment.products.get(position).getOrderIdx());
			intent.putExtra("orderCount", adapter.fragment.products
					.get(position).getOrderCount());
			intent.putExtra("arrayImg", adapter.fragment.products
					.get(position).getPrSpec());
			adapter.fragment.startActivity(intent);
		}
	}
}
