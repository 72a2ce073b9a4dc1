/*
 * Holds one account log entry as seven strings filled from a JSON object by parse. The constructor
 * sets every field to an empty string, and each setter ignores null. A key missing from the JSON
 * therefore yields null from get, the setter skips it, and the field keeps its earlier value.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class AccountLog {
	private String memberIdx;	/** 用户编号 **/
	private String logDate;		/** 记录时间 **/
	private String ioCheck;		/** 收支标记 **/
	private String logType; 	/** 记录类型 **/
	private String logAmount;	/** 金额 **/
	private String logContent;	/** 记录内容 **/
	private String productIdx;	/** 商品编号 **/
	
	public AccountLog() {
		
		this.memberIdx = "";
		this.logDate = "";
		this.ioCheck = "";
		this.logType = "";
		this.logAmount = "";
		this.logContent = "";
		this.productIdx = "";
	}
	
	public String getLogDate() {
		return logDate;
	}
	
	/** 设置用户IDX **/
	public void  setMemberIdx(String value) {
		if (null != value) {
			this.memberIdx = value;
		}
	}
	
	public String getIoCheck() {
		return ioCheck;
	}
	
	/** 设置记录时间 **/
	public void setLogDate(String value) {
		if (null != value) {
			this.logDate = value;
		}
	}
	
	public String getLogType() {
		return logType;
	}
	
	public void setIoCheck(String value) {
		if (null != value) {
			this.ioCheck = value;
		}
	}
	
	public String getLogAmount() {
		return logAmount;
	}
	
	public void setLogType(String str) {
		if (null != str) {
			this.logType = str;
		}
	}
	
	public String getLogContent() {
		return logContent;
	}
	
	public void setLogAmount(String str) {
		if (null != str) {
			this.logAmount = str;
		}
	}
	
	public void setLogContent(String str) {
		if (null != str) {
			this.logContent = str;
		}
	}
	
	public void setProductIdx(String str) {
		if (null != str) {
			this.productIdx = str;
		}
	}
	
	/**
	 * Each key must be absent or hold a JSON string; a number or other value type stored under a
	 * key makes its cast throw ClassCastException. Keys match the field names exactly, so
	 * "logAmount" fills logAmount and "productIdx" fills productIdx.
	 */
	public void parse(JSONObject obj) {
		if (null != obj) {
			setMemberIdx((String)obj.get("memberIdx"));
			setLogDate((String)obj.get("logDate"));
			setIoCheck((String)obj.get("ioCheck"));
			setLogType((String)obj.get("logType"));
			setLogAmount((String)obj.get("logAmount"));
			setLogContent((String)obj.get("logContent"));
			setProductIdx((String)obj.get("productIdx"));
		}
	}
}
