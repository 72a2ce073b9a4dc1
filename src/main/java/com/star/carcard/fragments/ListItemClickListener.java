/*
 * Turns a tap on a talk list row into an asynchronous request for that talk. The talk's index is
 * stored in the shared global object before the request is sent, with the result going to the
 * fragment's handler.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.AdapterView;

import org.selrivo.ApiRequest;
import org.selrivo.items.TalkList_localItem;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final txtlocalFragement fragment;

    ListItemClickListener(txtlocalFragement fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list has a header row, so item indices are shifted by one
        int pos = position - 1;
        // The busy flag blocks a second request while one is pending. The header row, which gives
        // pos -1, and any position past the end of the list are ignored.
        if(pos >= 0 && pos < this.fragment.items.size() && !this.fragment.isBusy()) {
            this.fragment.setBusy(true);
            this.fragment.global.requestId = ((TalkList_localItem)this.fragment.items.get(pos)).getTalkIdx();
            (new ApiRequest()).request(this.fragment.context, 138, null, this.fragment.handler);
            if(this.fragment.progressLayout != null) {
                this.fragment.progressLayout.setVisibility(View.VISIBLE);
            }
        }

    }
}
