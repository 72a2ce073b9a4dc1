/*
 * Handles replies to KLineFragment's requests. Each message bundle carries type (the request
 * code), state and content. When content is "666", the handler only sets the ta_logon preference
 * to 1. Otherwise it sets ta_logon to 0 and acts on type: 235 and 236 open the buy or sell screen
 * with figures taken from global, and the chart types rebuild global.costSummaryList and call
 * refreshQuote. State 1 shows a network-error toast and state 2 a cannot-receive toast; only state
 * 0 acts on the data.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.BuyFTBActivity;
import com.star.carcard.SellFTBActivity;

import org.selrivo.AppUtils;
import org.selrivo.items.CostSummary;

class KLineMessageHandler extends Handler {
    final KLineFragment fragment;

    KLineMessageHandler(final KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {

        int type = msg.getData().getInt("type");
        int value = msg.getData().getInt("state");
        String info = msg.getData().getString("content");

        // The progress section is hidden for every reply, before its content is checked.
        if (fragment.progressSection != null) {
            fragment.progressSection.setVisibility(View.GONE);
        }

        if (info.equals("666")) {
            fragment.global.setPref("ta_logon", "1");
        } else {
            fragment.global.setPref("ta_logon", "0");

            // With no context there is nothing to show, so the handler only releases busy.
            if (fragment.context == null) {
                fragment.setBusy(false);
                return;
            }

            switch (type) {
                case 235:
                    if (fragment.progressSection != null) {
                        fragment.progressSection.setVisibility(View.GONE);
                    }
                    fragment.setBusy(false);

                    if (value == 1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (value == 2) {
                        Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (value == 0) {

                        // This is the same parent check the click listeners use, so no screen
                        // starts once the activity has lost its parent.
                        if (fragment.getActivity() == null || fragment.getActivity().getParent() == null) {
                            break;
                        }

                        Intent i = new Intent(fragment.context, BuyFTBActivity.class);
                        // The content string becomes the recommended value. The other extras come
                        // from global.info1 to info7 as they stand when the reply arrives; note
                        // that the field numbers do not follow the order of the keys (info4 feeds
                        // percent, for example).
                        i.putExtra("recommend", AppUtils.toDouble(info));
                        i.putExtra("percent", AppUtils.toDouble(fragment.global.info4));
                        i.putExtra("lowAmount", AppUtils.toDouble(fragment.global.info1));
                        i.putExtra("lowPrice", AppUtils.toDouble(fragment.global.info2));
                        i.putExtra("lowTotal", AppUtils.toDouble(fragment.global.info3));
                        i.putExtra("highPrice", AppUtils.toDouble(fragment.global.info5));
                        i.putExtra("highTotal", AppUtils.toDouble(fragment.global.info6));
                        i.putExtra("highAmount", AppUtils.toDouble(fragment.global.info7));
                        // Both the buy launch and the sell launch pass tradeType 0; only the
                        // target activity class tells them apart.
                        i.putExtra("tradeType", 0);
                        fragment.startActivity(i);
                    }
                    break;

                case 236:
                    if (fragment.progressSection != null) {
                        fragment.progressSection.setVisibility(View.GONE);
                    }
                    fragment.setBusy(false);

                    if (value == 1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (value == 2) {
                        Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (value == 0) {
                        if (fragment.getActivity() == null || fragment.getActivity().getParent() == null) {
                            break;
                        }

                        // Works like the 235 branch but opens SellFTBActivity with the same
                        // extras.
                        Intent i = new Intent(fragment.context, SellFTBActivity.class);
                        i.putExtra("recommend", AppUtils.toDouble(info));
                        i.putExtra("percent", AppUtils.toDouble(fragment.global.info4));
                        i.putExtra("lowAmount", AppUtils.toDouble(fragment.global.info1));
                        i.putExtra("lowPrice", AppUtils.toDouble(fragment.global.info2));
                        i.putExtra("lowTotal", AppUtils.toDouble(fragment.global.info3));
                        i.putExtra("highPrice", AppUtils.toDouble(fragment.global.info5));
                        i.putExtra("highTotal", AppUtils.toDouble(fragment.global.info6));
                        i.putExtra("highAmount", AppUtils.toDouble(fragment.global.info7));
                        i.putExtra("tradeType", 0);
                        fragment.startActivity(i);
                    }
                    break;

                // These chart request types share one branch; unlike 235 and 236, it hides
                // progressBar rather than progressSection.
                case 242:
                case 267:
                case 268:
                case 269:
                case 270:
                    if (fragment.progressBar != null) {
                        fragment.progressBar.setVisibility(View.GONE);
                    }
                    fragment.setBusy(false);

                    if (value == 1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (value == 2) {
                        Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (value == 0) {

                        // For period "1" the list is left as delivered and only refreshQuote runs.
                        if (!fragment.global.chartPeriod.equals("1")) {
                            // process chart data, padding to at least 30 entries
                            fragment.dataList.clear();
                            // The fresh entries are moved into dataList and costSummaryList is
                            // emptied, so it can be rebuilt in reverse order.
                            fragment.dataList.addAll(fragment.global.costSummaryList);
                            fragment.global.costSummaryList.clear();
                            if (fragment.dataList.size() > 0) {
                                // Each add(0, …) inserts at the front. With 12 entries, 18 blank
                                // CostSummary items go in first, then entries 0 to 11 each go to
                                // index 0. The result is entry 11 … entry 0 followed by 18 blanks:
                                // 30 items in reversed order with the padding at the end. With 30
                                // or more entries there is no padding and the list is only
                                // reversed.
                                if (fragment.dataList.size() < 30) {
                                    for (int i = fragment.dataList.size(); i < 30; i++) {
                                        fragment.global.costSummaryList.add(0, new CostSummary());
                                    }
                                }

                                for (int i = 0; i < fragment.dataList.size(); i++) {
                                    fragment.global.costSummaryList.add(0, (CostSummary) fragment.dataList.get(i));
                                }
                            } else {
                                // An empty reply turns into 30 blank entries.
                                for (int i = 0; i < 30; i++) {
                                    fragment.global.costSummaryList.add(0, new CostSummary());
                                }
                            }
                        }
                        // Runs on every successful chart reply, whatever the period.
                        fragment.refreshQuote();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
