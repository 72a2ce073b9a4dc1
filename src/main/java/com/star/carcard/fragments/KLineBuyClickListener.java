/*
 * Handles a click on the KLineFragment buy button. The click is ignored if a request is already
 * running or the activity has no parent. Otherwise it sets busy, sends request type 235 to the
 * fragment's dataHandler and shows the progress section until KLineMessageHandler handles the
 * reply.
 */
package com.star.carcard.fragments;

import android.view.View;

import org.selrivo.ApiRequest;

class KLineBuyClickListener implements View.OnClickListener {
    final KLineFragment fragment;

    KLineBuyClickListener(final KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isBusy()) return;

        // A request goes out only when this activity is embedded in a parent activity.
        if (fragment.getActivity() == null || fragment.getActivity().getParent() == null) {
            return;
        }

        fragment.setBusy(true);
        ApiRequest r = new ApiRequest();
        r.longitude = "";
        r.request(fragment.context, 235, null, fragment.dataHandler);
        if (fragment.progressSection != null) {
            fragment.progressSection.setVisibility(View.VISIBLE);
        }
    }
}
