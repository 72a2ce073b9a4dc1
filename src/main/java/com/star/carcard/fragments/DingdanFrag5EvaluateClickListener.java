/*
 * Opens dingdanEvaluteActivity for the tapped dingdanFrag5 row, passing its order index as
 * orderIdx. The fixed request code 66 routes the result back to the fragment's onActivityResult.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.view.View;

import com.star.carcard.dingdanEvaluteActivity;

import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;

class DingdanFrag5EvaluateClickListener implements View.OnClickListener {
	final dingdanFrag5.ProductAdapter adapter;
	
	DingdanFrag5EvaluateClickListener(dingdanFrag5.ProductAdapter productAdapter)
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
		if (!adapter.fragment.isBusy()) {
			// Busy is set before launching, so further taps on any row are ignored until busy is
			// cleared.
			adapter.fragment.setBusy(true);

			Intent intent = new Intent(adapter.fragment.context,
					dingdanEvaluteActivity.class);
			intent.putExtra("orderIdx", item.getOrderIdx());
			adapter.fragment.startActivityForResult(intent,
					66);

		}

	}

}
