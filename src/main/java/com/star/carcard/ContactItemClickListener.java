/*
 * Toggles a contact's selection when it is tapped in createGroupActivity. The item's selected
 * flag, its check icon and the selectedMembers list are kept in step, and then refreshSelection is
 * called.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

import org.selrivo.items.MemberItem;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final createGroupActivity activity;

	ContactItemClickListener(createGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is bounds-checked against filteredContacts, so a position outside that list
		// is ignored.
		if (position >= 0 && position < activity.filteredContacts.size()) {
			MemberItem item = (MemberItem) activity.filteredContacts
					.get(position);
			if (item.isSelected()) {
				item.setSelected(false);
				if (item.getAvatarView() != null) {
					item.getAvatarView().setImageResource(
							R.drawable.btn_check_off_normal);
				}
				// indexOf finds the first matching member idx, and remove(int) then drops only
				// that one entry by position.
				int idx = activity.selectedMembers.indexOf(item.getMemberIdx());
				if (idx >= 0 && idx < activity.selectedMembers.size()) {
					activity.selectedMembers.remove(idx);
				}
			} else {
				item.setSelected(true);
				if (item.getAvatarView() != null) {
					item.getAvatarView().setImageResource(
							R.drawable.btn_check_on_normal);
				}
				activity.selectedMembers.add(item.getMemberIdx());
			}
			activity.refreshSelection();
		}
	}

}
