/*
 * Holds only a member's index and name. Both start empty and are filled from the "memberIdx" and
 * "memberName" JSON keys by parse, and null or missing values leave the current text unchanged.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

/** 用户基本信息 **/
public class MemberSummary {
	
	private String memberIdx;	/** 用户编号 **/
	private String memberName;	/** 用户名称 **/
	
	public MemberSummary() {
		
		this.memberIdx = "";
		this.memberName = "";
	}
	
	public String getMemberIdx() {
		return memberIdx;
	}
	
	public void setMemberIdx(String value) {
		if (null != value) {
			this.memberIdx = value;
		}
	}
	
	public String getMemberName() {
		return memberName;
	}
	
	public void setMemberName(String value) {
		if (null != value) {
			this.memberName = value;
		}
	}
	
	/** 从JSON读取 **/
	public void parse(JSONObject obj) {
		if (null != obj) {
			
			setMemberIdx((String)obj.get("memberIdx"));
			setMemberName((String)obj.get("memberName"));
		}
	}
}
