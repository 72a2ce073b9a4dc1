/*
 * Opens a nearby member's details: a row tap records that member's id as the request id and sends
 * request type 80, whose reply FeelMainHandler handles.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import org.selrivo.ApiRequest;
import org.selrivo.items.memberlocal;

class FeelItemClickListener implements AdapterView.OnItemClickListener {
	final feelMainActivity activity;
	
	FeelItemClickListener(feelMainActivity paramFeelMainActivity) {
		this.activity = paramFeelMainActivity;
	}
	
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramPosition, long paramLong) {
		// the list has a header row, so item positions are shifted by one
		int n = paramPosition - 1;
		// Taps on the header row (position 0) or past the end of the list are ignored, as are taps
		// while a request is in flight; e.g. position 1 selects members[0].
		if (((n >= 0) && (n < this.activity.members.size())) && (!this.activity.getThread_flag())) {
			this.activity.setThread_flag(true);
			this.activity.myglobal.requestId = ((memberlocal)this.activity.members.get(n)).getMemberIdx();
			new ApiRequest().request(this.activity.mContext, 80, null, this.activity.handler);
			this.activity.prog = ProgressDialog.show(this.activity.mContext, "", "请稍等!", true);
		}
	}
}
