/*
 * Processes network replies for dingdanFrag3, the shipped-order list. Type 255 merges a page from
 * global.orderSentList into products, 282 opens yangcheDetailActivity, and 289 broadcasts the
 * order-list refresh when content is "0". Each of these types clears busy. State 1 or 2 only shows
 * an error toast, plus paging cleanup for 255.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.yangcheDetailActivity;

class ShippedOrderListHandler extends Handler {
    final dingdanFrag3 fragment;

    ShippedOrderListHandler(dingdanFrag3 fg) {
        fragment = fg;
    }

    @Override
    public void handleMessage(Message msg) {
        int type = msg.getData().getInt("type");
        int state = msg.getData().getInt("state");
        String content = msg.getData().getString("content");
        // Content "666" sets ta_logon to "1" and returns at once, leaving busy set; any other
        // content sets it to "0".
        if (content.equals("666") == true)
        {
            fragment.global.setPref("ta_logon", "1");
            return ;
        }
        fragment.global.setPref("ta_logon", "0");

        switch (type) {
            case 255: {
                if(fragment.progressLayout != null)
                    fragment.progressLayout.setVisibility(View.GONE);

                fragment.setBusy(false);

                if (state == 1) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                    // A failed pull-up page rolls pageNumber back: 4 becomes 3, so the next
                    // pull-up retries page 4. When requesting is true the counter is left as is.
                    if(fragment.requesting == false)
                        fragment.pageNumber--;
                    fragment.requesting = false;
                    fragment.pullRefreshList.onRefreshComplete();
                }
                else if (state == 2) {
                    Toast.makeText(fragment.context, "不能收取数据。",
                            Toast.LENGTH_SHORT).show();
                    if(fragment.requesting == false)
                        fragment.pageNumber--;
                    fragment.requesting = false;
                    fragment.pullRefreshList.onRefreshComplete();
                }
                else if (state == 0) {
                    fragment.pullRefreshList.onRefreshComplete();

                    // A full reload replaces products and restarts at page 1, while a page append
                    // keeps the existing rows. global.orderSentList is emptied either way, so the
                    // next reply starts from an empty list.
                    if(fragment.requesting == true)
                    {
                        fragment.requesting = false;
                        fragment.products.clear();
                        fragment.products.addAll(fragment.global.orderSentList);
                        fragment.global.orderSentList.clear();
                        fragment.pageNumber = 1;
                    }
                    else
                    {
                        fragment.products.addAll(fragment.global.orderSentList);
                        fragment.global.orderSentList.clear();
                    }

                    if(fragment.adapter != null)
                        fragment.adapter.notifyDataSetChanged();
                    // Uses global.hasMorePage, a different flag from dingdanFrag2's hasMorePage3;
                    // it gates ShippedOrderRefreshListener's pull-up.
                    fragment.firstLoad = fragment.global.hasMorePage;
                    fragment.setBusy(false);
                }
                break;
            }
            case 282:
                fragment.setBusy(false);
                if (state == 1) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (state == 2) {
                    Toast.makeText(fragment.context, "不能收取数据。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (state == 0) {
                    // Only call_type is passed here; the vender index went with the request, and
                    // the order index sits in global.selectedOrderIdx.
                    Intent subIntent1 = new Intent(fragment.context, yangcheDetailActivity.class);
                    subIntent1.putExtra("call_type", "1");
                    fragment.startActivity(subIntent1);
                }
                break;
            case 289:
                fragment.setBusy(false);
                if (state == 1) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (state == 2) {
                    Toast.makeText(fragment.context, "不能收取数据。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (state == 0) {
                    // Only "0" is success; any other content gets the generic failure toast.
                    if (content.equals("0") == true) {
                        Intent intent1 = new Intent("com.star.carcard.action.dingdanList");
                        fragment.context.sendBroadcast(intent1);
                    }
                    else
                        Toast.makeText(fragment.context, "失败。", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
