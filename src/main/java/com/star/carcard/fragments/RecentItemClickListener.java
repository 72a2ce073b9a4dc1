/*
 * Handles taps on the rows of a txtrecentFragement list. A valid tap on an idle fragment stores
 * the tapped item's talk index in the shared global.requestId and marks the fragment busy. It then
 * sends API request 138, whose reply goes to the fragment's requestHandler, and shows the progress
 * overlay.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.AdapterView;

import org.selrivo.ApiRequest;
import org.selrivo.items.TalkList_recentItem;

class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final txtrecentFragement fragment;
    
    RecentItemClickListener(txtrecentFragement f) {
        super();
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int idx, long id) {
        // The list has a header row, so positions are shifted by one
        --idx;
        // Taps on the header row (index -1 after the shift), positions past the end and taps while
        // a request is pending are ignored. For example, list position 3 selects talkList.get(2).
        if ((idx >= 0) && (idx < fragment.talkList.size()) && 
                (!fragment.isBusy())) {
            // Busy is set before the request is sent, so a repeated tap fails the isBusy check
            // above.
            fragment.setBusy(true);
            fragment.global.requestId = 
                    ((TalkList_recentItem) fragment.talkList.get(idx)).getTalkIdx();
            ApiRequest req = new ApiRequest();
            req.request(fragment.context, 138, null, 
                    fragment.requestHandler);
            if (fragment.progressLayout != null) {
                fragment.progressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
