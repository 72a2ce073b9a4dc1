/*
 * Models one chat message or friend request read from a JSON object, keeping each text field as a
 * String that starts as "" rather than null. parse copies values through setters that ignore null,
 * so keys missing from the JSON leave earlier values in place and the object can be filled in
 * several passes. Several server keys feed the same field, and the later call in parse wins. The
 * int friendRequest also serves as the message kind that getType and setType read and write.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

import org.selrivo.AppUtils;

public class ChatMessage {
	private String msgIdx; // 消息ID
	private String msgContent; // 消息内容
	/**
	 * parse never fills detail, so it only changes through setDetail.
	 */
	private String detail;
	private String msgDate; // 消息时间日期
	private String senderName; // 消息发送人
	private String senderMemberIdx; // 消息发送人ID
	private String recverName; // 消息接收人
	private String recverMemberIdx; // 消息接收人ID
	/**
	 * Holds the parsed isFriendRequest value. getType and setType use this same field, so a change
	 * through either pair shows in the other.
	 */
	private int friendRequest; // 是否是好友申请
	/**
	 * parse touches neither flagged nor hidden; both change only through their setters and start
	 * false.
	 */
	private boolean flagged;
	private boolean hidden;
	private String aliasName; // 发送人备注名称
	private String msgType; // 消息类型
	private String activeIdx;
	private String senderIdx;
	private String state;
	private String teacherIdx;
	private String studentIdx;
	private String allowState;
	private String successState;
	private String readCount;

	

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		if (readCount != null) {
			this.readCount = readCount;
		}
	}

	public String getSuccessState() {
		return successState;
	}

	public void setSuccessState(String successState) {
		if (successState != null) {
			this.successState = successState;
		}
	}

	public String getAllowState() {
		return allowState;
	}

	public void setAllowState(String allowState) {
		if (allowState != null) {
			this.allowState = allowState;
		}
	}

	public String getStudentIdx() {
		return studentIdx;
	}

	public void setStudentIdx(String studentIdx) {
		if (studentIdx != null) {
			this.studentIdx = studentIdx;
		}
	}

	public String getTeacherIdx() {
		return teacherIdx;
	}

	public void setTeacherIdx(String teacherIdx) {
		if (teacherIdx != null) {
			this.teacherIdx = teacherIdx;
		}
	}

	public void setState(String state) {
		if (state != null) {
			this.state = state;
		}
	}

	public void setSenderIdx(String senderIdx) {
		if (senderIdx != null) {
			this.senderIdx = senderIdx;
		}
	}

	public void setActiveIdx(String activeIdx) {
		if (activeIdx != null) {
			this.activeIdx = activeIdx;
		}
	}

	public String getMsgIdx() {
		return msgIdx;
	}

	public void setMsgIdx(String msgIdx) {
		if (msgIdx != null) {
			this.msgIdx = msgIdx;
		}
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		if (msgContent != null) {
			this.msgContent = msgContent;
		}
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		if (detail != null) {
			this.detail = detail;
		}
	}

	public String getMsgDate() {
		return msgDate;
	}

	public void setMsgDate(String msgDate) {
		if (msgDate != null) {
			this.msgDate = msgDate;
		}
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		if (senderName != null) {
			this.senderName = senderName;
		}
	}

	public String getSenderMemberIdx() {
		return senderMemberIdx;
	}

	public void setSenderMemberIdx(String senderMemberIdx) {
		if (senderMemberIdx != null) {
			this.senderMemberIdx = senderMemberIdx;
		}
	}

	public String getRecverName() {
		return recverName;
	}

	public void setRecverName(String recverName) {
		if (recverName != null) {
			this.recverName = recverName;
		}
	}

	public String getRecverMemberIdx() {
		return recverMemberIdx;
	}

	public void setRecverMemberIdx(String recverMemberIdx) {
		if (recverMemberIdx != null) {
			this.recverMemberIdx = recverMemberIdx;
		}
	}

	public int getFriendRequest() {
		return friendRequest;
	}

	/**
	 * Converts the text with AppUtils.toInt. A null argument leaves the previous kind in place.
	 */
	public void setFriendRequest(String friendRequest) {
		if (friendRequest != null) {
			this.friendRequest = AppUtils.toInt(friendRequest);
		}
	}

	/**
	 * For callers that already hold the number. It writes the same field as setType.
	 */
	public void setFriendRequest(int friendRequest) {
		this.friendRequest = friendRequest;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		if (aliasName != null) {
			this.aliasName = aliasName;
		}
	}

	private String localPath = "";	// file a message being sent was made from

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		if (localPath != null)
			this.localPath = localPath;
	}

	/** The message's kind (isFriendRequest): 0 text, 1 name card, 2 picture, 3 voice, 4 location, 5 video, 6 to 10 links and gifts. msgType "1" marks a group chat. */
	public int getType() {
		return friendRequest;
	}

	public void setType(int type) {
		this.friendRequest = type;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		if (msgType != null) {
			this.msgType = msgType;
		}
	}

	/**
	 * Every String starts as "" and every setter rejects null, so the String getters never return
	 * null.
	 */
	public ChatMessage() {
		msgIdx = "";
		msgContent = "";
		detail = "";
		msgDate = "";
		senderName = "";
		senderMemberIdx = "";
		recverName = "";
		recverMemberIdx = "";
		friendRequest = 0;
		flagged = false;
		hidden = false;
		aliasName = "";
		msgType = "";
		activeIdx = "";
		senderIdx = "";
		state = "";
		teacherIdx = "";
		studentIdx = "";
		allowState = "";
		successState = "";
		readCount = "";
	}

	/**
	 * Where two keys share a field, call order decides the value: content comes after msgContent,
	 * and memberName/memberIdx come after recverName/recverMemberIdx. For example,
	 * {msgContent:"hi", content:"yo"} leaves msgContent as "yo", while {msgContent:"hi"} alone
	 * keeps "hi".
	 */
	public void parse(JSONObject json) {
		if (json != null) {
			// Each value must be a JSON string or absent, since a JSON number would fail the
			// String cast with ClassCastException.
			setMsgIdx((String) json.get("msgIdx"));
			setMsgContent((String) json.get("msgContent"));
			setMsgContent((String) json.get("content"));
			setMsgDate((String) json.get("msgDate"));
			setSenderName((String) json.get("senderName"));
			setSenderMemberIdx((String) json.get("senderMemberIdx"));
			// The senderIdx key is read twice: here it overwrites senderMemberIdx, and further
			// down it also fills the separate senderIdx field.
			setSenderMemberIdx((String) json.get("senderIdx"));
			setRecverName((String) json.get("recverName"));
			setRecverMemberIdx((String) json.get("recverMemberIdx"));
			// When present, these keys overwrite the receiver name and id set just above.
			setRecverName((String) json.get("memberName"));
			setRecverMemberIdx((String) json.get("memberIdx"));
			setFriendRequest((String) json.get("isFriendRequest"));
			setAliasName((String) json.get("aliasName"));
			setMsgType((String) json.get("msgType"));
			setActiveIdx((String) json.get("activeIdx"));
			setSenderIdx((String) json.get("senderIdx"));
			setState((String) json.get("state"));
			setTeacherIdx((String) json.get("teacherIdx"));
			setStudentIdx((String) json.get("studentIdx"));
			setAllowState((String) json.get("allowState"));
			setSuccessState((String) json.get("successState"));
			setReadCount((String) json.get("readCount"));
		}
	}

}
