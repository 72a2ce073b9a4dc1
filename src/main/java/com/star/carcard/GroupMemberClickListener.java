/*
 * Handles taps on the group member list, whose cells are the members, then an add cell and, for
 * the group's creator only, an edit cell. Outside edit mode, a tap opens a member's info, opens
 * the friend picker or enters edit mode. In edit mode, a tap on another member sends a removal
 * request of type 68, which GroupEditHandler handles.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.items.MemberBriefItem;

class GroupMemberClickListener implements AdapterView.OnItemClickListener {
	final editGroupActivity activity;
	
	GroupMemberClickListener(editGroupActivity paramEditGroupActivity) {
		this.activity = paramEditGroupActivity;
	}
	
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramPosition, long paramLong) {
		// All taps are ignored while a request is in flight.
		if (!this.activity.getThread_flag()) {
			if (this.activity.changed) {
				// In edit mode, a tap on the user's own entry does nothing and a tap past the
				// members leaves edit mode. position is saved so the handler can remove the right
				// entry.
				if (paramPosition < this.activity.myglobal.groupMemberList.size()) {
					if (!this.activity.myglobal.member.getMemberIdx().equals(((MemberBriefItem)this.activity.myglobal.groupMemberList.get(paramPosition)).getMemberIdx())) {
						this.activity.position = paramPosition;
						this.activity.setThread_flag(true);
						this.activity.myglobal.requestId = this.activity.groupIdx;
						this.activity.myglobal.requestId2 = ((MemberBriefItem)this.activity.myglobal.groupMemberList.get(paramPosition)).getMemberIdx();
						new ApiRequest().request(this.activity.mContext, 68, null, this.activity.handler);
						this.activity.prog = ProgressDialog.show(this.activity.mContext, "", "请稍等!", true);
						this.activity.prog.setCancelable(true);
					}
				} else {
					this.activity.adapter.editMode = (this.activity.changed = false);
					this.activity.adapter.notifyDataSetChanged();
				}
			} else if (paramPosition < (this.activity.myglobal.member.getMemberIdx().equals(this.activity.creator)?(this.activity.myglobal.groupMemberList.size() + 2):(this.activity.myglobal.groupMemberList.size() + 1))) {
				if (paramPosition == (this.activity.myglobal.groupMemberList.size() + 1)) {
					this.activity.adapter.editMode = (this.activity.changed = true);
					this.activity.adapter.notifyDataSetChanged();
				} else if (paramPosition == this.activity.myglobal.groupMemberList.size()) {
					// Position size is the add cell; when the group already holds maxCount
					// members, a full-group toast is shown instead of opening the picker with
					// request code 69.
					if (this.activity.myglobal.groupMemberList.size() >= this.activity.maxCount) {
						Toast.makeText(this.activity.mContext, "该群已满！", Toast.LENGTH_SHORT).show();
					} else {
						Intent localIntent = new Intent(this.activity.mContext, selectFriend1Activity.class);
						localIntent.putExtra("groupIdx", this.activity.groupIdx);
						this.activity.startActivityForResult(localIntent, 69);
					}
				} else if (!((MemberBriefItem)this.activity.myglobal.groupMemberList.get(paramPosition)).getMemberIdx().equals(this.activity.myglobal.member.getMemberIdx())) {
					this.activity.setThread_flag(true);
					this.activity.myglobal.requestId = ((MemberBriefItem)this.activity.myglobal.groupMemberList.get(paramPosition)).getMemberIdx();
					new ApiRequest().request(this.activity.mContext, 80, null, this.activity.handler);
					this.activity.prog = ProgressDialog.show(this.activity.mContext, "", "请稍等!", true);
					this.activity.prog.setCancelable(true);
				}
			}
		}
	}
}
