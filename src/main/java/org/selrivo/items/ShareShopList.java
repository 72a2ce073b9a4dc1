/*
 * Holds six string fields and follows the same pattern as ShareList, with an extra venderIdx that
 * is written second in the parcel. Empty-string defaults and null-ignoring setters mean that
 * fromJson changes only the fields whose keys carry a value. writeToParcel sets the read order for
 * the creator in CREATOR.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class ShareShopList implements Parcelable {
	String naIdx = "";
	String venderIdx = "";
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

	/**
	 * venderIdx has a setter but no getter, so outside this package its value is reachable only
	 * through fromJson input and the parcel.
	 */
	public void setVenderIdx(String venderIdx) {
		if (venderIdx != null) {
			this.venderIdx = venderIdx;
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
	 * {"venderIdx":"7"} alone sets only venderIdx. Each present value has to be a JSON string or
	 * the cast throws partway through.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			setNaIdx((String) json.get("naIdx"));
			setVenderIdx((String) json.get("venderIdx"));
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
		// venderIdx sits between naIdx and naTitle in this layout, so a reader has to take it
		// second.
		dest.writeString(naIdx);
		dest.writeString(venderIdx);
		dest.writeString(naTitle);
		dest.writeString(naOverview);
		dest.writeString(naImg);
		dest.writeString(naRegTime);
	}
	
	public static final Parcelable.Creator CREATOR = new ShareShopListCreator();
}
