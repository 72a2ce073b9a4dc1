/*
 * Handles the secondary button on an order row in dingdanFrag1's list. The row index comes from
 * the view's tag, and the button's current label decides whether the order is cancelled or
 * deleted. Either choice sends an ApiRequest whose reply goes to the fragment's handler. The
 * fragment's busy flag gates every click, so only one action runs at a time.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;
import com.loopj.android.http.RequestParams;

class CancelDeleteClickListener implements View.OnClickListener {
    /**
     * Holder whose cancelButton label is read on each click; the order itself is picked by the tag
     * position, not by the holder.
     */
    private final dingdanFrag1.ViewHolder holder;
    final dingdanFrag1.OrderAdapter adapter;

    CancelDeleteClickListener(dingdanFrag1.OrderAdapter adP, dingdanFrag1.ViewHolder holderP) {
        adapter = adP;
        holder = holderP;
    }

    @Override
    public void onClick(View v) {
        final int position = AppUtils.toInt((String) v.getTag());

        // Tags are stored as strings; a parsed value outside 0..size-1 is ignored rather than used
        // to index the list.
        if (position >= 0 && position< adapter.products.size()) {
            final WoderProduct item = adapter.products.get(position);
            String strText = holder.cancelButton.getText().toString().trim();
            if (!adapter.fragment.isBusy()) {
                // Busy is set before any branch so repeat taps are dropped; it is cleared here
                // only on the status "6" path below, because that path sends no request.
                adapter.fragment.setBusy(true);

                if (strText.equals("取消订单")) {
                    ApiRequest postData = new ApiRequest();

                    RequestParams params = new RequestParams();
                    // Cancel sends the key orderIdxs, while delete below sends orderIdx.
                    params.put("orderIdxs", item.getOrderIdx());

                    postData.request(adapter.fragment.context, 287, params,
                            adapter.fragment.handler);
                }
                else if (strText.equals("删除订单")) {
                    // Status "6" blocks deletion with a toast instead of a request.
                    if(item.getOrderStatus().equals("6"))
                    {
                        Toast.makeText(adapter.fragment.context, "现在退款中，等一下。", Toast.LENGTH_SHORT).show();
                        adapter.fragment.setBusy(false);
                    }
                    else
                    {
                        ApiRequest postData = new ApiRequest();

                        RequestParams params = new RequestParams();
                        params.put("orderIdx", item.getOrderIdx());

                        postData.request(adapter.fragment.context, 288, params,
                                adapter.fragment.handler);
                    }
                }
            }
        }
    }
}
