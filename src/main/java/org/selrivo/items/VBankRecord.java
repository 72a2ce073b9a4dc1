/*
 * Holds one record with an amount and a start and end time, decoded from JSON and written to an
 * Android Parcel; the setters ignore null, so absent keys leave the empty-string defaults.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class VBankRecord implements Parcelable {

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		if (startTime == null)
			return;

		this.startTime = startTime;
	}

	public void setRecordIdx(String recordIdx) {
		if (recordIdx == null)
			return;

		this.recordIdx = recordIdx;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		if (amount == null)
			return;

		this.amount = amount;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		if (endTime == null)
			return;

		this.endTime = endTime;
	}

	public VBankRecord() {
	}

	/**
	 * A null object is ignored; each value must be a JSON string or absent, because any other type
	 * makes the cast throw ClassCastException.
	 */
	public void parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return;

		setRecordIdx((String) jsonObject.get("recordIdx"));
		setAmount((String) jsonObject.get("amount"));
		setEndTime((String) jsonObject.get("endTime"));
		setStartTime((String) jsonObject.get("startTime"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		dest.writeString(recordIdx);
		dest.writeString(amount);
		dest.writeString(endTime);
		dest.writeString(startTime);
	}

	public static final Parcelable.Creator CREATOR = new VBankRecordCreator();

	String recordIdx = "";
	String amount = "";
	String startTime = "";
	String endTime = "";
}
