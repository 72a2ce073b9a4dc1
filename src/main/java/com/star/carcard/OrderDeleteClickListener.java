/*
 * Delete action for an order row in dingdanBackPayActivity's list. The clicked view's tag holds
 * the row index as a string; the listener acts only when no request is running and the captured
 * holder's cancel button shows the delete label. Orders with status "6" get a toast instead, and
 * others are sent as request 288, whose reply OrderPayHandler handles.
 */
package com.star.carcard;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;

class OrderDeleteClickListener implements View.OnClickListener {

	final dingdanBackPayActivity.OrderProductAdapter adapter;
	private final dingdanBackPayActivity.OrderItemHolder holder;

	OrderDeleteClickListener(dingdanBackPayActivity.OrderProductAdapter orderProductAdapter,
			dingdanBackPayActivity.OrderItemHolder orderItemHolder) {
		this.adapter = orderProductAdapter;
		this.holder = orderItemHolder;
	}

	@Override
	public void onClick(View v) {
		int index = AppUtils.toInt((String) v.getTag());
		if (index < 0 || index >= this.adapter.products.size()) {
			return;
		}

		WoderProduct objProduct = this.adapter.products.get(index);
		String text = this.holder.cancelButton.getText().toString().trim();
		if (!this.adapter.activity.getThread_flag()) {
			if (text.equals("删除订单")) {
				// thread_flag is set before branching and cleared at once on the status "6" path;
				// on the request path OrderPayHandler clears it.
				this.adapter.activity.setThread_flag(true);
				if (objProduct.getOrderStatus().equals("6")) {
					Toast.makeText(
							this.adapter.activity.mContext, "现在退款中，等一下。",
							Toast.LENGTH_SHORT).show();

					this.adapter.activity.setThread_flag(false);
				}
				else {
					ApiRequest request = new ApiRequest();
					RequestParams params = new RequestParams();

					params.put("orderIdx",
							objProduct.getOrderIdx());
					request.request(
							this.adapter.activity.mContext,
							288, params,
							adapter.activity.responseHandler);
				}
			}
		}

	}
}
