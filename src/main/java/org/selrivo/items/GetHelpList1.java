/*
 * Holds one help entry (index, title, content, type, registration time) read from JSON and passed
 * between components as a Parcelable. parse feeds each key to a setter that ignores null, and
 * writeToParcel writes the five strings in the same order parse reads them.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class GetHelpList1 implements Parcelable {
	String helpIdx = "";
	String helpTitle = "";
	String helpContent = "";
	String helpType = "";
	String regTime = "";
	
	public String getHelpIdx() {
		return helpIdx;
	}

	public void setHelpIdx(String helpIdx) {
		if(helpIdx != null){
			this.helpIdx = helpIdx;
		}
	}

	public String getHelpTitle() {
		return helpTitle;
	}

	public void setHelpTitle(String helpTitle) {
		if(helpTitle != null){
			this.helpTitle = helpTitle;
		}
	}

	public String getHelpContent() {
		return helpContent;
	}

	public void setHelpContent(String helpContent) {
		if(helpContent != null){
			this.helpContent = helpContent;
		}
	}

	/**
	 * helpType and regTime have setters but no getters in this class. They are still parsed and
	 * parceled.
	 */
	public void setHelpType(String helpType) {
		if(helpType != null){
			this.helpType = helpType;
		}
	}

	public void setRegTime(String regTime) {
		if(regTime != null){
			this.regTime = regTime;
		}
	}

	public void parse(JSONObject obj) {
        if (obj != null) {
        	setHelpIdx((String)obj.get("helpIdx"));
        	setHelpTitle((String)obj.get("helpTitle"));
        	setHelpContent((String)obj.get("helpContent"));
        	setHelpType((String)obj.get("helpType"));
        	setRegTime((String)obj.get("regTime"));
        }
	}
	
	public static final Creator CREATOR = new GetHelpList1Creator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(helpIdx);
		dest.writeString(helpTitle);
		dest.writeString(helpContent);
		dest.writeString(helpType);
		dest.writeString(regTime);
	}
}
