package org.selrivo.items;

import org.json.simple.JSONObject;

import org.selrivo.AppUtils;

public class MemberMessage {
	private String memberIdx;
	private String memberName;
	private boolean male;
	private double longitude;
	private double latitude;
	private String msgIdx;
	private String msgContent;
	private String msgDate;
	private String senderIdx;
	private String recvIdx;
	private int msgType;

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

	public boolean isMale() {
		return male;
	}

	/**
	 * Only the exact string "1" sets male to false. Any other non-null text, such as "0" or "",
	 * sets it to true. Null keeps the current value, which starts as true.
	 */
	public void setMale(String male) {
		if (male != null) {
			if (male.equals("1")) {
				this.male = false;
			} else {
				this.male = true;
			}
		}
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		if (longitude != null) {
			this.longitude = AppUtils.toDouble(longitude);
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		if (latitude != null) {
			this.latitude = AppUtils.toDouble(latitude);
		}
	}

	public void setMsgIdx(String msgIdx) {
		if (msgIdx != null) {
			this.msgIdx = msgIdx;
		}
	}

	public void setMsgContent(String msgContent) {
		if (msgContent != null) {
			this.msgContent = msgContent;
		}
	}

	public void setMsgDate(String msgDate) {
		if (msgDate != null) {
			this.msgDate = msgDate;
		}
	}

	public void setSenderIdx(String senderIdx) {
		if (senderIdx != null) {
			this.senderIdx = senderIdx;
		}
	}

	public void setRecvIdx(String recvIdx) {
		if (recvIdx != null) {
			this.recvIdx = recvIdx;
		}
	}

	/**
	 * Stored as an int through AppUtils.toInt. A missing key keeps 0.
	 */
	public void setMsgType(String msgType) {
		if (msgType != null) {
			this.msgType = AppUtils.toInt(msgType);
		}
	}

	public MemberMessage() {
		memberIdx = "";
		memberName = "";
		male = true;
		longitude = 0;
		latitude = 0;
		msgIdx = "";
		msgContent = "";
		msgDate = "";
		senderIdx = "";
		recvIdx = "";
		msgType = 0;
	}

	/**
	 * Every value is cast to String, so the sex code, the coordinates and the type must all arrive
	 * as JSON strings, not JSON numbers.
	 */
	public void parse(JSONObject json) {
		if (json != null) {
			setMemberIdx((String) json.get("memberIdx"));
			setMemberName((String) json.get("memberName"));
			setMale((String) json.get("memberSex"));
			setLongitude((String) json.get("longitude"));
			setLatitude((String) json.get("latitude"));
			setMsgIdx((String) json.get("msgIdx"));
			setMsgContent((String) json.get("msgContent"));
			setMsgDate((String) json.get("msgDate"));
			setSenderIdx((String) json.get("senderIdx"));
			setRecvIdx((String) json.get("recvIdx"));
			setMsgType((String) json.get("msgType"));
		}
	}
}
