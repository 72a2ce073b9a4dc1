/*
 * Holds one profit entry (recordIdx, profit, regTime) read from JSON and written to an Android
 * Parcel; the setters ignore null, so missing keys keep the empty-string defaults.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class VBankProfitRecord implements Parcelable {

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		if (regTime == null)
			return;

		this.regTime = regTime;
	}

	public void setRecordIdx(String recordIdx) {
		if (recordIdx == null)
			return;

		this.recordIdx = recordIdx;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		if (profit == null)
			return;

		this.profit = profit;
	}

	public VBankProfitRecord() {
	}

	/**
	 * Each present value must be a JSON string, or the cast throws ClassCastException.
	 */
	public void parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return;

		setRecordIdx((String) jsonObject.get("recordIdx"));
		setProfit((String) jsonObject.get("profit"));
		setRegTime((String) jsonObject.get("regTime"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		dest.writeString(recordIdx);
		dest.writeString(profit);
		dest.writeString(regTime);
	}

	public static final Parcelable.Creator CREATOR = new VBankProfitRecordCreator();

	String recordIdx = "";
	String profit = "";
	String regTime = "";
}
