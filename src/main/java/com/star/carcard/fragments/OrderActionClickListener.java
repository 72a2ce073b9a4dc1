/*
 * Handles the primary action button on a dingdanFrag1 order row and picks the action from the
 * button's current label. Paying opens a ConfirmDialog for the pay password, with the fragment as
 * both listeners. Confirming receipt or use sends a type-289 request to the fragment's handler.
 * Evaluate and refund open activities for a result, with request codes 66 and 67. The fragment's
 * busy flag is set first, so taps during any of these actions are dropped.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.ConfirmDialog;
import com.star.carcard.R;
import com.star.carcard.dingdanBackActivity;
import com.star.carcard.dingdanEvaluteActivity;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;
import com.loopj.android.http.RequestParams;

class OrderActionClickListener implements View.OnClickListener {
    /**
     * Source of the label compared below; the order itself is chosen by the tag position.
     */
    private final dingdanFrag1.ViewHolder holder;
    final dingdanFrag1.OrderAdapter adapter;

    OrderActionClickListener(dingdanFrag1.OrderAdapter adP, dingdanFrag1.ViewHolder holderP) {
        adapter = adP;
        holder = holderP;
    }

    @Override
    public void onClick(View v) {
        final int position = AppUtils.toInt((String) v.getTag());

        // A tag that parses outside 0..size-1 is ignored.
        if (position >= 0 && position < adapter.products.size()) {
            final WoderProduct item = adapter.products.get(position);
            String strText = holder.confirmButton.getText().toString().trim();

            if (!adapter.fragment.isBusy()) {
                adapter.fragment.setBusy(true);

                if (strText.equals("付款")) {
                    // The order index is stored on the fragment before the dialog opens, because
                    // the dialog is given only the fragment, not the order.
                    adapter.fragment.orderIds = item.getOrderIdx();
                    adapter.fragment.payDialog= new ConfirmDialog(adapter.fragment.context, R.style.Theme_Transparent, "pay_password", adapter.fragment, adapter.fragment);
                    adapter.fragment.payDialog.show();
                }
                else if (strText.equals("使用服务") || strText.equals("确认收货")) {
                    // Status "1" blocks this action with a toast and clears busy, because no
                    // request is made.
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
                                adapter.fragment.handler);
                    }
                }
                else if (strText.equals("评价订单")) {
                    // On the evaluate and refund paths busy is not cleared here; it stays set
                    // while the started activity runs.
                    Intent i = new Intent(adapter.fragment.context, dingdanEvaluteActivity.class);
                    i.putExtra("orderIdx", item.getOrderIdx());
                    adapter.fragment.startActivityForResult(i, 66);
                }
                else if (strText.equals("退款")) {
                    Intent i = new Intent(adapter.fragment.context, dingdanBackActivity.class);
                    i.putExtra("orderIdx", item.getOrderIdx());
                    adapter.fragment.startActivityForResult(i, 67);
                }
            }
        }
    }
}
