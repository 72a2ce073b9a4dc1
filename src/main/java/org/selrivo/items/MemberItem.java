/*
 * Holds one member's id, name and alias read from JSON, plus UI state: a selection flag and a
 * reference to the ImageView that shows the avatar. Setters ignore null, so parse only overwrites
 * keys present in the JSON.
 */
package org.selrivo.items;

import android.widget.ImageView;

import org.json.simple.JSONObject;

public class MemberItem {
	private String memberIdx;
	private String memberName;
	private String aliasName;
	private boolean selected;
	/**
	 * A live view reference kept for the UI. It is null until setAvatarView is called, and parse
	 * never sets it.
	 */
	private ImageView avatarView;

	public String getMemberIdx() {
		return memberIdx;
	}

	public void setMemberIdx(String memberIdx) {
		if (memberIdx != null) {
			this.memberIdx = memberIdx;
		}
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		if (memberName != null) {
			this.memberName = memberName;
		}
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		if (aliasName != null) {
			this.aliasName = aliasName;
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public ImageView getAvatarView() {
		return avatarView;
	}

	public void setAvatarView(ImageView avatarView) {
		this.avatarView = avatarView;
	}

	public MemberItem() {
		memberIdx = "";
		memberName = "";
		aliasName = "";
		selected = false;
		avatarView = null;
	}

	public void parse(JSONObject json) {
		if (json != null) {
			setMemberIdx((String) json.get("memberIdx"));
			setMemberName((String) json.get("memberName"));
			setAliasName((String) json.get("aliasName"));
		}
	}
}
