/*
 * Holds one system-info record (index, title, content, registration time) parsed from JSON and
 * parceled. The setters ignore null, so parse keeps earlier values for missing keys. writeToParcel
 * writes the four strings in parse order.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class SystemInfoList implements Parcelable{
	
	String siIdx = "";
	String siTitle = "";
	String siContent = "";
	String regTime = "";
	
	public String getSiIdx() {
		return siIdx;
	}

	public void setSiIdx(String siIdx) {
		if(siIdx != null){
			this.siIdx = siIdx;
		}
	}

	public String getSiTitle() {
		return siTitle;
	}

	public void setSiTitle(String siTitle) {
		if(siTitle != null){
			this.siTitle = siTitle;
		}
	}

	public String getSiContent() {
		return siContent;
	}

	public void setSiContent(String siContent) {
		if(siContent != null){
			this.siContent = siContent;
		}
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		if(regTime != null){
			this.regTime = regTime;
		}
	}
	
	public void parse(JSONObject obj) {
        // Keys must match exactly, e.g. "siIdx", and a non-String value throws ClassCastException
        // at the cast.
        if (obj != null) {
        	setSiIdx((String)obj.get("siIdx"));
        	setSiTitle((String)obj.get("siTitle"));
        	setSiContent((String)obj.get("siContent"));
        	setRegTime((String)obj.get("regTime"));
        }
	}
	
	public static final Creator CREATOR = new SystemInfoListCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(siIdx);
		dest.writeString(siTitle);
		dest.writeString(siContent);
		dest.writeString(regTime);
	}
}
