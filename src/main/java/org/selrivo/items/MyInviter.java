/*
 * Holds one member record (sex, registerTime, index, regTime, name) parsed from JSON and passed as
 * a Parcelable. The setters ignore null, so parse keeps earlier values for missing keys.
 * writeToParcel writes the fields in parse order.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class MyInviter implements Parcelable{
	String memberSex = "";
	/**
	 * registerTime and regTime are separate fields filled from separate JSON keys. Only
	 * registerTime has a getter here.
	 */
	String registerTime = "";
	String memberIdx = "";
	String regTime = "";
	String memberName = "";
	
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		if(memberName != null){
			this.memberName = memberName;
		}
	}
	/**
	 * memberSex has no getter in this class, but it is still parsed and is written first to the
	 * parcel.
	 */
	public void setMemberSex(String memberSex) {
		if(memberSex != null){
			this.memberSex = memberSex;
		}
	}
	public String getRegisterTime() {
		return registerTime;
	}
	public void setRegisterTime(String registerTime) {
		if(registerTime != null){
			this.registerTime = registerTime;
		}
	}
	public String getMemberIdx() {
		return memberIdx;
	}
	public void setMemberIdx(String memberIdx) {
		if(memberIdx != null){
			this.memberIdx = memberIdx;
		}
	}
	public void setRegTime(String regTime) {
		if(regTime != null){
			this.regTime = regTime;
		}
	}

	public void parse(JSONObject obj) {
        if (obj != null) {
        	setMemberSex((String)obj.get("memberSex"));
        	setRegisterTime((String)obj.get("registerTime"));
        	setMemberIdx((String)obj.get("memberIdx"));
        	setRegTime((String)obj.get("regTime"));
        	setMemberName((String)obj.get("memberName"));
        }
	}
	public static final Creator CREATOR = new MyInviterCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(memberSex);
		dest.writeString(registerTime);
		dest.writeString(memberIdx);
		dest.writeString(regTime);
		dest.writeString(memberName);
	}
}
