/*
 * Handles pull-to-refresh on AddFriendTXLActivity's matched-contacts list. While a load is busy,
 * either through the activity's thread flag or the global contactsLoading, it only ends the pull
 * through AppUtils.refreshListDelayed. Otherwise it marks the activity busy, empties the list,
 * shows progress and broadcasts the GetPhoneInformation action to start a reload.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.AppUtils;

class AddFriendRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final AddFriendTXLActivity activity;

    AddFriendRefreshListener(AddFriendTXLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (activity.getThread_flag() || activity.myglobal.contactsLoading) {
            AppUtils.refreshListDelayed(activity.pullList);
        } else {
            // Set before the broadcast, so a second pull that arrives before the flag is cleared
            // takes the first branch and starts no second reload.
            activity.setThread_flag(true);
            activity.matchedContacts.clear();
            // Notify right after clearing, so the list view stops showing rows the adapter no
            // longer holds.
            activity.contactAdapter.notifyDataSetChanged();
            activity.progressLayout.setVisibility(View.VISIBLE);
            Intent intent = new Intent("com.star.carcard.action.GetPhoneInformation");
            activity.mContext.sendBroadcast(intent);
        }
    }
}
