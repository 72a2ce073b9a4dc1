/*
 * Processes replies for TradeListFragment. For type 241 it hides the progress layout and clears
 * busy. On success it replaces the fragment's items with global.tradeOrderList, empties that
 * global list and recomputes totalAmount before refreshing the adapter.
 */
package com.star.carcard.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;

class ProductListHandler extends Handler {
    final TradeListFragment fragment;

    ProductListHandler(TradeListFragment fg) {
        fragment = fg;
    }

    @Override
    public void handleMessage(Message msg) {
        int type = msg.getData().getInt("type");
        int state = msg.getData().getInt("state");
        String content = msg.getData().getString("content");

        if(fragment.progressLayout != null)
            fragment.progressLayout.setVisibility(View.GONE);

        // Content "666" sets ta_logon to "1" and returns before busy is cleared; other replies set
        // it to "0".
        if (content.equals("666") == true)
        {
            fragment.global.setPref("ta_logon", "1");
            return ;
        }
        fragment.global.setPref("ta_logon", "0");

        // Without a context no toast or list update is attempted; only busy is reset.
        if (fragment.context == null) {
            fragment.setBusy(false);
            return;
        }

        switch (type) {
            case 241:
                if(fragment.progressLayout != null)
                    fragment.progressLayout.setVisibility(View.GONE);

                fragment.setBusy(false);

                if (state == 1) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                    fragment.pullList.onRefreshComplete();
                }
                else if (state == 2) {
                    Toast.makeText(fragment.context, "不能收取数据。",
                            Toast.LENGTH_SHORT).show();
                    fragment.pullList.onRefreshComplete();
                }
                else if (state == 0) {
                    fragment.items.clear();
                    fragment.items.addAll(fragment.global.tradeOrderList);
                    fragment.global.tradeOrderList.clear();

                    // totalAmount ends as the largest amount parsed with AppUtils.toFloat: items
                    // of 3, 8 and 5 give 8; with no items it stays 0.
                    fragment.totalAmount = 0.0f;

                    for (int i = 0; i < fragment.items.size(); i++) {
                        if(AppUtils.toFloat(fragment.items.get(i).getAmount()) > fragment.totalAmount)
                            fragment.totalAmount = AppUtils.toFloat(fragment.items.get(i).getAmount());
                    }

                    fragment.adapter.notifyDataSetChanged();

                    fragment.pullList.onRefreshComplete();
                }
                break;
        }
    }
}
