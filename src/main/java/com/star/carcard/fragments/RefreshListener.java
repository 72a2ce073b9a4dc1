/*
 * Pages the chat list through request 54: a pull-down reloads from page 1, a pull-up asks for the
 * next page, and ChattingMessageHandler applies each reply.
 */
package com.star.carcard.fragments;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final chattingfrag fragment;

    RefreshListener(chattingfrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // While a request is in flight no new one is sent; the list goes to refreshListDelayed
        // instead.
        if (fragment.isBusy()) {
            AppUtils.refreshListDelayed(fragment.refreshList);
            return;
        }
        fragment.idle = false;
        fragment.setBusy(true);
        fragment.hasMore = true;
        fragment.global.requestId = "1";
        (new ApiRequest()).request(fragment.context, 54, null, fragment.handler);
        fragment.hasMore = true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment.idle && !fragment.isBusy()) {
            fragment.setBusy(true);
            // pageStart is raised before sending, and the reply handler lowers it again on
            // failure. Example: pageStart 1 sends page "2".
            fragment.pageStart = fragment.pageStart + 1;
            fragment.global.requestId = Integer.toString(fragment.pageStart);
            (new ApiRequest()).request(fragment.context, 54, null, fragment.handler);
        } else {
            AppUtils.refreshListDelayed(fragment.refreshList);
            return;
        }
    }
}
