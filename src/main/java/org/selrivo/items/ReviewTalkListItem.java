/*
 * Holds one record keyed by trIdx. It links to a parent, talk, blog and target record, stores the
 * author's index, name and type, and keeps content, type, time and review text. parse fills the
 * twelve fields through setters that leave a field unchanged when its JSON value is null.
 * writeToParcel writes the fields in the same order parse reads them.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class ReviewTalkListItem implements Parcelable{
    /**
     * The fields are declared in a different order from the one parse and writeToParcel use. A
     * parcel reader depends on the writeToParcel order, not this one.
     */
    String trIdx = "";
    String parentIdx = "";
    String talkIdx = "";
    String blogIdx = "";
    String memberIdx = "";
    String memberName = "";
    String memberType = "";
    String trContent = "";
    String trType = "";
    String targetIdx = "";
    String trRegTime = "";
    String trReview = "";


	public String getTrReview() {
		return trReview;
	}

	public void setTrReview(String trReview) {
		if(trReview != null){
			this.trReview = trReview;
		}
	}

	/**
	 * memberType, blogIdx, parentIdx, talkIdx, trType and targetIdx have setters but no getters
	 * here. Their values leave this object only through the parcel or through same-package field
	 * access.
	 */
	public void setMemberType(String memberType) {
		if(memberType != null){
			this.memberType = memberType;
		}
	}

	public void setBlogIdx(String blogIdx) {
		if(blogIdx != null){
			this.blogIdx = blogIdx;
		}
	}

	public String getTrRegTime() {
		return trRegTime;
	}

	public void setTrRegTime(String trRegTime) {
		if(trRegTime != null){
			this.trRegTime = trRegTime;
		}
	}

	public String getTrIdx() {
		return trIdx;
	}

	public void setTrIdx(String trIdx) {
		if(trIdx != null){
			this.trIdx = trIdx;
		}
	}

	public String getMemberIdx() {
		return memberIdx;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getTrContent() {
		return trContent;
	}

	public void setParentIdx(String parentIdx) {
		if(parentIdx != null){
			this.parentIdx = parentIdx;
		}
	}

	public void setTalkIdx(String talkIdx) {
		if(talkIdx != null){
			this.talkIdx = talkIdx;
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

	public void setTrContent(String trContent) {
		if(trContent != null){
			this.trContent = trContent;
		}
	}

	public void setTrType(String trType) {
		if(trType != null){
			this.trType = trType;
		}
	}

	public void setTargetIdx(String targetIdx) {
		if(targetIdx != null){
			this.targetIdx = targetIdx;
		}
	}

    /**
     * Keys must match the field names exactly, including case. A null obj is a no-op, and a
     * non-String value throws ClassCastException.
     */
    public void parse(JSONObject obj) {
        if (obj != null) {
        	setTrIdx((String)obj.get("trIdx"));
        	setParentIdx((String)obj.get("parentIdx"));
        	setTalkIdx((String)obj.get("talkIdx"));
        	setMemberIdx((String)obj.get("memberIdx"));
        	setMemberName((String)obj.get("memberName"));
        	setTrContent((String)obj.get("trContent"));
        	setTrType((String)obj.get("trType"));
        	setTargetIdx((String)obj.get("targetIdx"));
        	setTrRegTime((String)obj.get("trRegTime"));
        	setBlogIdx((String)obj.get("blogIdx"));
        	setMemberType((String)obj.get("memberType"));
        	setTrReview((String)obj.get("trReview"));
        }
    }
    
    public static final Creator CREATOR = new ReviewTalkListItemCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(trIdx);
    	dest.writeString(parentIdx);
    	dest.writeString(talkIdx);
    	dest.writeString(memberIdx);
    	dest.writeString(memberName);
    	dest.writeString(trContent);
    	dest.writeString(trType);
    	dest.writeString(targetIdx);
    	dest.writeString(trRegTime);
    	dest.writeString(blogIdx);
    	dest.writeString(memberType);
    	dest.writeString(trReview);
	}
}
