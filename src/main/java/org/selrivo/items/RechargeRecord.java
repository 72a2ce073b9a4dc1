/*
 * Holds one recharge entry (type, amount, date and status) as strings read from JSON. Values start
 * as "", and setters ignore null, so keys missing from the JSON stay "".
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class RechargeRecord {
	private String rechargeType;
	private String rechargeMoney;
	private String rechargeDate;
	private String rechargeStatus;

	public void setRechargeType(String rechargeType) {
		if (rechargeType != null) {
			this.rechargeType = rechargeType;
		}
	}

	public void setRechargeMoney(String rechargeMoney) {
		if (rechargeMoney != null) {
			this.rechargeMoney = rechargeMoney;
		}
	}

	public void setRechargeDate(String rechargeDate) {
		if (rechargeDate != null) {
			this.rechargeDate = rechargeDate;
		}
	}

	public void setRechargeStatus(String rechargeStatus) {
		if (rechargeStatus != null) {
			this.rechargeStatus = rechargeStatus;
		}
	}

	public RechargeRecord() {
		rechargeType = "";
		rechargeMoney = "";
		rechargeDate = "";
		rechargeStatus = "";
	}

	/**
	 * Each value is cast to String, so the amount and the other fields must arrive as JSON
	 * strings. A JSON number would throw ClassCastException.
	 */
	public void parse(JSONObject json) {
		if (json != null) {
			setRechargeType((String) json.get("rechargeType"));
			setRechargeMoney((String) json.get("rechargeMoney"));
			setRechargeDate((String) json.get("rechargeDate"));
			setRechargeStatus((String) json.get("rechargeStatus"));
		}
	}
}
