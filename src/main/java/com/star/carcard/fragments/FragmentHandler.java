/*
 * Handles reply messages for the fragment, reading an int type, an int state and a String content
 * from the message's data bundle. A content of "666" only stores ta_logon as "1" and skips all
 * other handling; any other content stores "0" and then switches on type. In most branches, state
 * 1 and state 2 show an error toast, and state 0 applies the result: it opens an activity, merges
 * a fetched page into items, replaces kinds or reloads the list. Type 215 replies answer the page
 * requests that PullRefreshListener2 sends through fragment.handler, and both classes share
 * currentPage, loading and initialLoad.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.chattingActivity;
import com.star.carcard.txtdetailActivity;
import com.star.carcard.yangcheDetailActivity;

import org.selrivo.items.VenderShopList;

class FragmentHandler extends Handler
{
    final suoFragment1 fragment;

    FragmentHandler(suoFragment1 fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        // Bundle.getInt returns 0 for a missing key, so a message without a state value takes the
        // state==0 success path of its case.
        int type=msg.getData().getInt("type");
        int state=msg.getData().getInt("state");
        String content=msg.getData().getString("content");

        // This check runs before the type switch, so a "666" reply neither hides the progress
        // layout nor clears the busy flag here.
        if (content.equals("666")) {
            fragment.global.setPref("ta_logon","1");
        } else {

            fragment.global.setPref("ta_logon","0");

            switch (type) {
                case 50:
                    // The progress layout is hidden and busy is cleared before state is checked,
                    // so failures also unlock further requests.
                    if (fragment.progressLayout!=null) fragment.progressLayout.setVisibility(View.GONE);
                    fragment.setBusy(false);
                    if (state==1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (state==2) {
                        Toast.makeText(fragment.context,"不能收取数据！", Toast.LENGTH_SHORT).show();
                    } else if (state==0) {
                        // selectedIndex was set by ItemClickListener2 when the row was tapped, so
                        // the chat opens for that row's member idx and shop name, with call_type
                        // as the int 2.
                        Intent intent=new Intent(fragment.context,chattingActivity.class);
                        intent.putExtra("selectedMemberIdx",((VenderShopList) fragment.items.get(fragment.selectedIndex)).getMemberIdx());
                        intent.putExtra("selectedMemberName",((VenderShopList) fragment.items.get(fragment.selectedIndex)).getShopName());
                        intent.putExtra("call_type",2);
                        fragment.startActivity(intent);


                    }
                    break;
                case 138:
                    if (fragment.progressLayout!=null) fragment.progressLayout.setVisibility(View.GONE);
                    fragment.setBusy(false);
                    if (state==1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (state==2) {
                        Toast.makeText(fragment.context,"不能收取数据！", Toast.LENGTH_SHORT).show();
                    } else if (state==0) {
                        // Success opens the text detail screen with no extras.
                        Intent intent=new Intent(fragment.context,txtdetailActivity.class);
                        fragment.startActivity(intent);
                    }
                    break;
                case 215:
                    if (fragment.progressLayout!=null) fragment.progressLayout.setVisibility(View.GONE);
                    fragment.setBusy(false);
                    if (state==1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        // loading is false only for a pull-up, whose page counter
                        // onPullUpToRefresh had already advanced, so it is rolled back and the
                        // next pull-up asks for the same page again. For example, currentPage 3
                        // becomes 4 on the pull-up and returns to 3 on this error. A failed
                        // pull-down only resets loading.
                        if (fragment.loading==false) fragment.currentPage--;
                        fragment.loading=false;
                        fragment.pullListView.onRefreshComplete();
                    } else if (state==2) {
                        Toast.makeText(fragment.context,"不能收取数据。", Toast.LENGTH_SHORT).show();
                        // Same rollback as the network-error branch, for the second failure state.
                        if (fragment.loading==false) fragment.currentPage--;
                        fragment.loading=false;
                        fragment.pullListView.onRefreshComplete();
                    } else if (state==0) {
                        // A successful page reply decides whether loading more is allowed:
                        // initialLoad takes global.hasMorePage2.
                        fragment.initialLoad=fragment.global.hasMorePage2;

                        // The pull gesture is ended on both the reload path and the append path.
                        fragment.pullListView.onRefreshComplete();

                        // loading is true for a pull-down reload, so items are replaced and
                        // currentPage returns to 1; otherwise the page is appended.
                        // global.venderShopList is cleared after copying on both paths, so a later
                        // reply does not add the same rows again.
                        if (fragment.loading==true) {
                            fragment.loading=false;
                            fragment.items.clear();    // 下拉后清空原有数据
                            fragment.items.addAll(fragment.global.venderShopList);
                            fragment.global.venderShopList.clear();
                            fragment.currentPage=1;    // 当前页为一
                        } else {
                            fragment.items.addAll(fragment.global.venderShopList);
                            fragment.global.venderShopList.clear();
                        }

                        fragment.setBusy(false);
                        // adapter can be null, so the list is notified only once one exists.
                        if (fragment.adapter!=null) fragment.adapter.notifyDataSetChanged();

                    }
                    break;
                case 218:
                    fragment.setBusy(false);
                    if (fragment.progressLayout!=null) fragment.progressLayout.setVisibility(View.GONE);
                    if (state==1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。",Toast.LENGTH_SHORT).show();
                    } else if (state==2) {
                        Toast.makeText(fragment.context,"不能收取数据。",Toast.LENGTH_SHORT).show();
                    } else if (state==0) {
                        // kinds is replaced with the fetched shop kinds, and the global list is
                        // emptied before buildKindArrays derives its arrays from kinds.
                        fragment.kinds.clear();
                        fragment.kinds.addAll(fragment.global.shopKindList);
                        fragment.global.shopKindList.clear();

                        fragment.buildKindArrays();
                    }
                    break;
                case 209:
                    if (fragment.progressLayout!=null) fragment.progressLayout.setVisibility(View.GONE);
                    fragment.setBusy(false);
                    if (state==1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (state==2) {
                        Toast.makeText(fragment.context,"不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (state==0) {
                        // For type 209, content carries the result code: "0" reloads the list
                        // through loadItems, "-1" shows a failure toast, and any other value does
                        // nothing.
                        if (content.equals("0")) {
                            // 成功，刷新列表
                            fragment.loadItems();
                        } else if (content.equals("-1")) {
                            Toast.makeText(fragment.context,"失败。",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case 282:
                    // Unlike the other cases, this one leaves progressLayout as it is.
                    fragment.setBusy(false);
                    if (state==1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (state==2) {
                        Toast.makeText(fragment.context,"不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (state==0) {
                        Intent intent=new Intent(fragment.context,yangcheDetailActivity.class);
                        // call_type is put as the string "0" here, whereas case 50 puts an int.
                        intent.putExtra("call_type","0");
                        fragment.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
