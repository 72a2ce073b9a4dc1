/*
 * Handles the action button on a dingdanFrag4 order row. The tagged row index picks the order, and
 * the busy flag drops taps while a request is pending. An order with status "1" only shows a
 * waiting toast. Any other status sends request 289 with the order index, and DingdanFrag4Handler
 * turns that reply into a list-refresh broadcast.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;

class DingdanFrag4OrderClickListener implements View.OnClickListener {
	final dingdanFrag4.ProductAdapter adapter;
	
	DingdanFrag4OrderClickListener(dingdanFrag4.ProductAdapter productAdapter)
	{
		adapter = productAdapter;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onClick(View v) {

		// A tag outside the range of adapter items leaves the tap unhandled.
		int position = AppUtils.toInt((String)v.getTag());
		if (position < 0 || position >= adapter.items.size())
			return;
		
		WoderProduct item = adapter.items.get(position);
		if (!adapter.fragment.isBusy()) {
			adapter.fragment.setBusy(true);
			if(item.getOrderStatus().equals("1")){
				Toast.makeText(adapter.fragment.context, "现在等待发货中，等一下。",
						Toast.LENGTH_SHORT).show();
				// Nothing is sent on this branch, so busy is released at once.
				adapter.fragment.setBusy(false);
			}else{
				ApiRequest api = new ApiRequest();
				RequestParams params = new RequestParams();
				params.put("orderIdx", item.getOrderIdx());
				// Busy stays set until DingdanFrag4Handler case 289 clears it.
				api.request(adapter.fragment.context, 289,
						params, adapter.fragment.handler);
			}

		}

	}	
}
