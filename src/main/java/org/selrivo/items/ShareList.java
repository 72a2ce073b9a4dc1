/*
 * Holds five string fields, loads them from a JSON object and writes them to a Parcel. Fields
 * default to the empty string and setters ignore null. fromJson therefore only overwrites keys
 * that are present, and writeToParcel fixes the order the creator in CREATOR must read them back.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class ShareList implements Parcelable {
	String naIdx = "";
	String naTitle = "";
	String naOverview = "";
	String naImg = "";
	String naRegTime = "";
	
	public String getNaRegTime() {
		return naRegTime;
	}

	public void setNaRegTime(String naRegTime) {
		if (naRegTime != null) {
			this.naRegTime = naRegTime;
		}
	}

	public String getNaIdx() {
		return naIdx;
	}

	public void setNaIdx(String naIdx) {
		if (naIdx != null) {
			this.naIdx = naIdx;
		}
	}

	public String getNaTitle() {
		return naTitle;
	}

	public void setNaTitle(String naTitle) {
		if (naTitle != null) {
			this.naTitle = naTitle;
		}
	}

	public String getNaOverview() {
		return naOverview;
	}

	public void setNaOverview(String naOverview) {
		if (naOverview != null) {
			this.naOverview = naOverview;
		}
	}

	public String getNaImg() {
		return naImg;
	}

	public void setNaImg(String naImg) {
		if (naImg != null) {
			this.naImg = naImg;
		}
	}

	/**
	 * A missing key keeps the current value, for example {"naTitle":"T"} changes only naTitle. A
	 * non-string value fails the cast and stops the load midway.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			setNaIdx((String) json.get("naIdx"));
			setNaTitle((String) json.get("naTitle"));
			setNaOverview((String) json.get("naOverview"));
			setNaImg((String) json.get("naImg"));
			setNaRegTime((String) json.get("naRegTime"));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The five strings go out in declaration order; any reader must consume them in this same
		// sequence.
		dest.writeString(naIdx);
		dest.writeString(naTitle);
		dest.writeString(naOverview);
		dest.writeString(naImg);
		dest.writeString(naRegTime);
	}
	
	public static final Parcelable.Creator CREATOR = new ShareListCreator();
}
