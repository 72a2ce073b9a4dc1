/*
 * Handles replies to request 243 for TradeListFragment2. It hides the progress overlay and sets
 * ta_logon to 1 when content is "666", otherwise to 0. For type 243 it then releases busy. On
 * state 1 or 2 it shows a toast; on state 0 it moves global.sellList into the fragment's items,
 * recomputes maxAmount and refreshes the adapter. States 0, 1 and 2 each end the pull-to-refresh
 * animation.
 */
package com.star.carcard.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;
import org.selrivo.items.TradeRecord;

class TradeListHandler extends Handler {
    final TradeListFragment2 owner;

    TradeListHandler(final TradeListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {

        int type = msg.getData().getInt("type");
        int value = msg.getData().getInt("state");
        String info = msg.getData().getString("content");

        if (owner.progressLayout != null) {
            owner.progressLayout.setVisibility(View.GONE);
        }

        if (info.equals("666")) {
            owner.global.setPref("ta_logon", "1");
        } else {
            owner.global.setPref("ta_logon", "0");

            // Busy is released even without a context, so later loads are not blocked.
            if (owner.context == null) {
                owner.setBusy(false);
                return;
            }

            switch (type) {
                case 243:
                    if (owner.progressLayout != null) {
                        owner.progressLayout.setVisibility(View.GONE);
                    }
                    owner.setBusy(false);
                    if (value == 1) {
                        Toast.makeText(owner.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        owner.pullListView.onRefreshComplete();
                    } else if (value == 2) {
                        Toast.makeText(owner.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        owner.pullListView.onRefreshComplete();
                    } else if (value == 0) {
                        owner.items.clear();
                        // sellList is emptied after the copy, so each reply's rows are taken only
                        // once.
                        owner.items.addAll(owner.global.sellList);
                        owner.global.sellList.clear();

                        // Reset before the scan so a smaller new list does not keep the old
                        // maximum. Amounts 3, 7.5 and 2 give a maxAmount of 7.5.
                        owner.maxAmount = 0;
                        for (int i = 0; i < owner.items.size(); i++) {
                            if (AppUtils.toFloat(((TradeRecord) owner.items.get(i)).getAmount()) > owner.maxAmount) {
                                owner.maxAmount = AppUtils.toFloat(((TradeRecord) owner.items.get(i)).getAmount());
                            }
                        }

                        owner.adapter.notifyDataSetChanged();

                        owner.pullListView.onRefreshComplete();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
