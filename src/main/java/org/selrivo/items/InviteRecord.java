/*
 * Holds one invite record parsed from JSON. parse sets only the phone number and the status, while
 * code and the three boolean flags keep their constructor defaults.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

/** 邀请记录 **/
public class InviteRecord {
	private String code;
	private String phoneNumber;	/** 电话号码 **/
	private int inviteStatus;	/** 邀请状态 **/
	private boolean inviteAccepted;
	private boolean inviteRewarded;
	private boolean inviteCompleted;
	
	public InviteRecord() {
		this.code = "";
		this.phoneNumber = "";
		
		this.inviteStatus = 0;
		this.inviteAccepted = false;
		this.inviteRewarded = false;
		this.inviteCompleted = false;
	}
	
	public void setPhoneNumber(String value) {
		if (null != value) {
			this.phoneNumber = value;
		}
	}
	
	public void setInviteStatus(String value) {
		if (null != value) {
			// The status arrives as text and is converted with AppUtils.toInt; a null value leaves
			// the previous status, which starts at 0.
			this.inviteStatus = AppUtils.toInt(value);
		}
	}
	public void parse(JSONObject obj) {
		if (null != obj) {
			setPhoneNumber((String)obj.get("phoneNumber"));
			setInviteStatus((String)obj.get("inviteStatus"));
		}
	}
}
