package com.star.carcard.fragments;

import android.view.View;
import android.widget.AdapterView;

import org.selrivo.ApiRequest;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final chattingfrag fragment;

    ItemClickListener(chattingfrag fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> items, View view, int index, long id) {
        // index counts the header row, so the rows run from 1 to size inclusive. A tap while a
        // request is in flight is ignored, since its reply reads refreshing.
        if (index < 0 || index > fragment.filteredItems.size() || fragment.isBusy()) {
            return;
        }
        // the list's first row is the pull-to-refresh header
        index--;
        // refreshing stays set so the replies to requests 50 and 60 know which row was chosen. The
        // header row becomes -1 and fails the check below.
        fragment.refreshing = index;
        if (fragment.refreshing >= 0 && fragment.refreshing < fragment.filteredItems.size()) {
            fragment.setBusy(true);
            // Cleared before the request so no details from a previous conversation remain.
            fragment.global.messageList.clear();
            fragment.global.requestId = fragment.filteredItems.get(fragment.refreshing).getRecverMemberIdx();
            fragment.global.requestId2 = "-1";
            fragment.global.requestId3 = fragment.filteredItems.get(fragment.refreshing).getMsgType();
            // Message type "1" marks the row as a group for the reply handler.
            if (fragment.filteredItems.get(fragment.refreshing).getMsgType().equals("1")) {
                fragment.hasLoaded = true;
            } else {
                fragment.hasLoaded = false;
            }
            (new ApiRequest()).request(fragment.context, 50, null, fragment.handler);
            if (fragment.progressLayout != null) {
                fragment.progressLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
