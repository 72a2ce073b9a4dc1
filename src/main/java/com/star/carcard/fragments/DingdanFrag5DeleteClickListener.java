/*
 * Handles the delete button on a dingdanFrag5 row. The view's tag gives the row index, and when
 * the fragment is not busy it marks it busy and sends request 288 with that order's index.
 * DingdanFrag5Handler clears busy, and on content "0" it broadcasts a list refresh.
 */
package com.star.carcard.fragments;

import android.view.View;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;

class DingdanFrag5DeleteClickListener implements View.OnClickListener {
	final dingdanFrag5.ProductAdapter adapter;
	
	DingdanFrag5DeleteClickListener(dingdanFrag5.ProductAdapter productAdapter)
	{
		adapter = productAdapter;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onClick(View v) {

		// A tag outside the range of adapter items is ignored.
		int position = AppUtils.toInt((String)v.getTag());
		if (position < 0 || position >= adapter.items.size())
			return;
		
		WoderProduct item = adapter.items.get(position);
		// Taps made while busy are dropped, so only one delete request is pending at a time.
		if (!adapter.fragment.isBusy()) {
			adapter.fragment.setBusy(true);

			ApiRequest api = new ApiRequest();
			RequestParams params = new RequestParams();
			params.put("orderIdx", item.getOrderIdx());
			api.request(adapter.fragment.context, 288,
					params, adapter.fragment.handler);

		}

	}

}
