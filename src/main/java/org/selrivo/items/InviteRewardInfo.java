/*
 * Describes one invite reward tier: an index, an order, a start and end condition, a reward
 * percent and a status, all kept as strings. parse maps JSON keys to setters that skip null, so
 * absent keys leave earlier values in place. writeToParcel emits the six fields in a fixed order.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class InviteRewardInfo implements Parcelable{
	
	String rewardIdx = "";
	String rewardOrder = "";
	String conditionStart = "";
	String conditionEnd = "";
	String rewardPercent = "";
	String status = "";
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		if(status != null){
			this.status = status;
		}
	}
	public String getRewardPercent() {
		return rewardPercent;
	}
	public void setRewardPercent(String rewardPercent) {
		if(rewardPercent != null){
			this.rewardPercent = rewardPercent;
		}
	}
	public String getRewardIdx() {
		return rewardIdx;
	}
	public void setRewardIdx(String rewardIdx) {
		if(rewardIdx != null){
			this.rewardIdx = rewardIdx;
		}
	}
	public String getRewardOrder() {
		return rewardOrder;
	}
	public void setRewardOrder(String rewardOrder) {
		if(rewardOrder != null){
			this.rewardOrder = rewardOrder;
		}
	}
	public String getConditionStart() {
		return conditionStart;
	}
	public void setConditionStart(String conditionStart) {
		if(conditionStart != null){
			this.conditionStart = conditionStart;
		}
	}
	public String getConditionEnd() {
		return conditionEnd;
	}
	public void setConditionEnd(String conditionEnd) {
		if(conditionEnd != null){
			this.conditionEnd = conditionEnd;
		}
	}

	public void parse(JSONObject obj) {
        if (obj != null) {
        	setRewardIdx((String)obj.get("rewardIdx"));
        	setRewardOrder((String)obj.get("rewardOrder"));
        	// The JSON keys for the two conditions use snake_case ("condition_start",
        	// "condition_end"), unlike the camelCase fields. Renaming either side breaks this
        	// mapping.
        	setConditionStart((String)obj.get("condition_start"));
        	setConditionEnd((String)obj.get("condition_end"));
        	setRewardPercent((String)obj.get("rewardPercent"));
        	setStatus((String)obj.get("status"));
        }
	}
	
	public static final Creator CREATOR = new InviteRewardInfoCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(rewardIdx);
		dest.writeString(rewardOrder);
		dest.writeString(conditionStart);
		dest.writeString(conditionEnd);
		dest.writeString(rewardPercent);
		dest.writeString(status);
	}
}
