/*
 * Runs when an ApiRequest made with this handler finishes, reading type, state and content from
 * the bundle and updating the oderFragment it was built with. A content of "666" only sets the
 * ta_logon preference to "1". Any other reply sets ta_logon to "0" and is dispatched on type. Type
 * 138 opens txtdetailActivity. Type 200 loads a page of members from global.membersByProfitList,
 * and OderFragmentRefreshListener requests that page. Both cases hide the progress layout and
 * clear busy first, and any other type is ignored.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.txtdetailActivity;

class OderFragmentHandler extends Handler {
    /**
     * The fragment whose members list, paging fields, views and busy flag the replies update.
     */
    final oderFragment fragment;

    OderFragmentHandler(oderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int type = msg.getData().getInt("type");
        int state = msg.getData().getInt("state");
        String description = msg.getData().getString("content");
        // The content string decides the ta_logon preference before any type is handled.
        String session = description;
        if (session.equals("666")){
            fragment.global.setPref("ta_logon","1");
        }
        else
        {
            fragment.global.setPref("ta_logon","0");
            switch (type) {

                // For type 138, only state 0 opens txtdetailActivity. States 1 and 2 show a toast.
                case 138:
                    if (fragment.progressLayout != null)
                    {
                        fragment.progressLayout.setVisibility(View.GONE);
                    }

                    fragment.setBusy(false);
                    if (state == 1)
                    {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    }
                    else if (state == 2)
                    {
                        Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();

                    }
                    else if (state == 0) {
                        Intent intent = new Intent(fragment.context,
                                txtdetailActivity.class);
                        fragment.startActivity(intent);

                    }

                    break;
                // Type 200 is the paged member list. The first page is requested with isLoading
                // set, and later pages without it.
                case 200:
                    if (fragment.progressLayout != null)
                    {
                        fragment.progressLayout.setVisibility(View.GONE);
                    }

                    fragment.setBusy(false);
                    if (state == 1)
                    {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        // Only a failed pull-up lowers the page, and never below 1. For example,
                        // currentPage 3 after a pull-up falls back to 2, while currentPage 1 stays
                        // at 1.
                        if (!fragment.isLoading && fragment.currentPage > 1)
                        {
                            fragment.currentPage--;
                        }
                        fragment.isLoading = false;
                        fragment.pullRefreshList.onRefreshComplete();
                    }
                    else if (state == 2)
                    {
                        Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        if (!fragment.isLoading && fragment.currentPage > 1)
                        {
                            fragment.currentPage--;
                        }
                        fragment.isLoading = false;
                        fragment.pullRefreshList.onRefreshComplete();
                    }
                    else if (state == 0) {
                        // Copied from global.hasMorePage. The refresh listener sends a pull-up
                        // request only while this is true.
                        fragment.canLoadMore = fragment.global.hasMorePage;

                        fragment.pullRefreshList.onRefreshComplete();
                        // refreshHeader is called before the members list changes in this reply.
                        fragment.refreshHeader();

                        // A first-page reply replaces all members and resets currentPage to 1. A
                        // pull-up reply appends to the list.
                        if (fragment.isLoading)
                        {
                            fragment.isLoading = false;
                            fragment.members.clear();
                            fragment.members.addAll(fragment.global.membersByProfitList);
                            // The shared global list is emptied after copying so the next reply
                            // does not add the same members again.
                            fragment.global.membersByProfitList.clear();
                            fragment.currentPage = 1;
                        }
                        else
                        {
                            fragment.members.addAll(fragment.global.membersByProfitList);
                            fragment.global.membersByProfitList.clear();
                        }

                        // Busy is cleared a second time here, after the list has been rebuilt.
                        fragment.setBusy(false);

                        // The adapter may not exist yet; when it does, it redraws from the updated
                        // members.
                        if (fragment.adapter != null) {
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }

                    break;

            }
        }
    }
}
