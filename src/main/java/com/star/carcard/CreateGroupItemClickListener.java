/*
 * Handles taps on the strip of selected members in createGroupActivity by deselecting the tapped
 * member. The tapped position indexes selectedMembers, not the contact list, so the matching
 * MemberItem is looked up by memberIdx in filteredContacts before its checkmark is cleared.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

import org.selrivo.items.MemberItem;

class CreateGroupItemClickListener implements AdapterView.OnItemClickListener {

	final createGroupActivity activity;

	CreateGroupItemClickListener(createGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.selectedMembers.size()) {
			return;
		}
		String memberIdx = activity.selectedMembers.get(position);
		int listIdx = -1;
		for (int i = 0; i < activity.filteredContacts.size(); i++) {
			if (activity.filteredContacts.get(i).getMemberIdx().equals(memberIdx)) {
				listIdx = i;
				break;
			}
		}
		// Removal from selectedMembers happens only when the member is found in filteredContacts;
		// refreshSelection runs in both cases.
		if (listIdx >= 0 && listIdx < activity.filteredContacts.size()) {
			MemberItem me = activity.filteredContacts.get(listIdx);
			me.setSelected(false);
			if (me.getAvatarView() != null) {
				me.getAvatarView().setImageResource(R.drawable.btn_check_off_normal);
			}
			activity.selectedMembers.remove(position);
		}
		activity.refreshSelection();
	}
}
