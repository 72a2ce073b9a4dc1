package com.star.carcard.fragments;

import android.view.View;
import android.widget.AdapterView;

class OderFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final oderFragment fragment;

    OderFragmentItemClickListener(oderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> vParent, View v, int vPosition,
                            long vId) {
        // vPosition runs one ahead of members. For example, vPosition 1 is members.get(0), and
        // vPosition 0 is ignored.
        int grp = vPosition - 1;
        if (grp >= 0 && grp < fragment.members.size() && !fragment.isBusy())
        {
            // Taps while busy are ignored. Busy and the progress view are set together here.
            fragment.setBusy(true);
            fragment.global.requestId = fragment.members.get(grp).getMemberIdx();
            if (fragment.progressLayout != null)
            {
                fragment.progressLayout.setVisibility(View.VISIBLE);
            }
            // No request goes out for a member row and no reply would clear them, so busy and
            // the progress view are released here.
            fragment.setBusy(false);
            if (fragment.progressLayout != null)
            {
                fragment.progressLayout.setVisibility(View.GONE);
            }
        }
    }
}
