/*
 * Holds one record keyed by vrIdx. It stores parent, vender and target indexes, the author's
 * index, name and type, and the record's content, type and registration time, all as strings. The
 * setters ignore null, so parse never erases a field. parse and writeToParcel handle the ten
 * fields in the same order, which differs from the declaration order.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class ReviewTalkListItem1 implements Parcelable{
    String vrIdx = "";
    String parentIdx = "";
    String venderIdx = "";
    String vrContent = "";
    String memberIdx = "";
    String memberName = "";
    String memberType = "";
    String vrType = "";
    String vrRegTime = "";
    String targetIdx = "";

    
	/**
	 * memberType, parentIdx, venderIdx, vrType and targetIdx have setters but no getters in this
	 * class.
	 */
	public void setMemberType(String memberType) {
		if(memberType != null){
			this.memberType = memberType;
		}
	}


	public String getVrContent() {
		return vrContent;
	}


	public void setVrContent(String vrContent) {
		if(vrContent != null){
			this.vrContent = vrContent;
		}
	}


	public String getVrIdx() {
		return vrIdx;
	}


	public void setVrIdx(String vrIdx) {
		if(vrIdx != null){
			this.vrIdx = vrIdx;
		}
	}


	public String getMemberIdx() {
		return memberIdx;
	}
	
	
	public String getMemberName() {
		return memberName;
	}


	public void setParentIdx(String parentIdx) {
		if(parentIdx != null){
			this.parentIdx = parentIdx;
		}
	}


	public String getVrRegTime() {
		return vrRegTime;
	}


	public void setVenderIdx(String venderIdx) {
		if(venderIdx != null){
			this.venderIdx = venderIdx;
		}
	}


	public void setMemberIdx(String memberIdx) {
		if(memberIdx != null){
			this.memberIdx = memberIdx;
		}
	}


	public void setMemberName(String memberName) {
		if(memberName != null){
			this.memberName = memberName;
		}
	}


	public void setVrType(String vrType) {
		if(vrType != null){
			this.vrType = vrType;
		}
	}


	public void setVrRegTime(String vrRegTime) {
		if(vrRegTime != null){
			this.vrRegTime = vrRegTime;
		}
	}


	public void setTargetIdx(String targetIdx) {
		if(targetIdx != null){
			this.targetIdx = targetIdx;
		}
	}


    /**
     * A key missing from the JSON leaves that field at its previous value, which is "" on a fresh
     * object. This class has no clear method, so reusing one object for several records carries
     * over values for absent keys.
     */
    public void parse(JSONObject obj) {
        if (obj != null) {
        	setVrIdx((String)obj.get("vrIdx"));
        	setParentIdx((String)obj.get("parentIdx"));
        	setVenderIdx((String)obj.get("venderIdx"));
        	setMemberIdx((String)obj.get("memberIdx"));
        	setMemberName((String)obj.get("memberName"));
        	setVrType((String)obj.get("vrType"));
        	setVrRegTime((String)obj.get("vrRegTime"));
        	setTargetIdx((String)obj.get("targetIdx"));
        	setVrContent((String)obj.get("vrContent"));
        	setMemberType((String)obj.get("memberType"));
        }
    }
    
    public static final Creator CREATOR = new ReviewTalkListItem1Creator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(vrIdx);
    	dest.writeString(parentIdx);
    	dest.writeString(venderIdx);
    	dest.writeString(memberIdx);
    	dest.writeString(memberName);
    	dest.writeString(vrType);
    	dest.writeString(vrRegTime);
    	dest.writeString(targetIdx);
    	dest.writeString(vrContent);
    	dest.writeString(memberType);
	}
}
