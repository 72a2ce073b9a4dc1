/*
 * Holds ten string fields, loads them from a JSON object and flattens them into a Parcel. Every
 * field starts as an empty string and each setter ignores null. As a result fromJson overwrites
 * only the fields whose keys arrive with a value, and the rest keep what they held. writeToParcel
 * writes memberName last, although it is declared third. Whatever rebuilds the object through
 * CREATOR must follow the write order, not the declaration order.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class VenderBlogList implements Parcelable{
	String blogIdx = "";
	String memberIdx = "";
	String memberName = "";
	String venderIdx = "";
	String blogTitle = "";
	String blogOverview = "";
	String blogRegTime = "";
	/**
	 * ratingNums and evaluteNums are kept as text, so any arithmetic or sorting on them needs a
	 * conversion and must handle the empty default.
	 */
	String ratingNums = "";
	String evaluteNums = "";
	String blogImg = "";
	
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		if (memberName != null) {
			this.memberName = memberName;
		}
	}
	public String getBlogImg() {
		return blogImg;
	}
	public void setBlogImg(String blogImg) {
		if (blogImg != null) {
			this.blogImg = blogImg;
		}
	}
	public String getBlogOverview() {
		return blogOverview;
	}
	public void setBlogOverview(String blogOverview) {
		if (blogOverview != null) {
			this.blogOverview = blogOverview;
		}
	}
	public String getBlogIdx() {
		return blogIdx;
	}
	public void setBlogIdx(String blogIdx) {
		if (blogIdx != null) {
			this.blogIdx = blogIdx;
		}
	}
	/**
	 * memberIdx and venderIdx have setters but no getters, so their values leave the object only
	 * through writeToParcel.
	 */
	public void setMemberIdx(String memberIdx) {
		if (memberIdx != null) {
			this.memberIdx = memberIdx;
		}
	}
	public String getBlogTitle() {
		return blogTitle;
	}
	public String getBlogRegTime() {
		return blogRegTime;
	}
	public void setVenderIdx(String venderIdx) {
		if (venderIdx != null) {
			this.venderIdx = venderIdx;
		}
	}
	public String getRatingNums() {
		return ratingNums;
	}
	public void setBlogTitle(String blogTitle) {
		if (blogTitle != null) {
			this.blogTitle = blogTitle;
		}
	}
	public String getEvaluteNums() {
		return evaluteNums;
	}
	public void setBlogRegTime(String blogRegTime) {
		if (blogRegTime != null) {
			this.blogRegTime = blogRegTime;
		}
	}
	public void setRatingNums(String ratingNums) {
		if (ratingNums != null) {
			this.ratingNums = ratingNums;
		}
	}
	public void setEvaluteNums(String evaluteNums) {
		if (evaluteNums != null) {
			this.evaluteNums = evaluteNums;
		}
	}
	
	/**
	 * For example {"blogTitle":"T","blogImg":null} sets blogTitle and keeps the old blogImg,
	 * because the setter drops null. A present value of any type other than a JSON string fails
	 * the String cast and ends the load with earlier fields already changed.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			setBlogIdx((String) json.get("blogIdx"));
			setMemberIdx((String) json.get("memberIdx"));
			setVenderIdx((String) json.get("venderIdx"));
			setBlogTitle((String) json.get("blogTitle"));
			setBlogRegTime((String) json.get("blogRegTime"));
			setRatingNums((String) json.get("ratingNums"));
			setEvaluteNums((String) json.get("evaluteNums"));
			setBlogOverview((String) json.get("blogOverview"));
			setBlogImg((String) json.get("blogImg"));
			setMemberName((String) json.get("memberName"));
			
		}
	}

	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel layout is these ten strings in this order, ending with blogImg then memberName.
		// Adding or reordering a write needs the matching change wherever the parcel is read.
		dest.writeString(blogIdx);
		dest.writeString(memberIdx);
		dest.writeString(venderIdx);
		dest.writeString(blogTitle);
		dest.writeString(blogRegTime);
		dest.writeString(ratingNums);
		dest.writeString(evaluteNums);
		dest.writeString(blogOverview);
		dest.writeString(blogImg);
		dest.writeString(memberName);
	}
	
	/**
	 * Android finds this public static field by its exact name when unparcelling, so renaming it
	 * breaks reconstruction.
	 */
	public static final Parcelable.Creator CREATOR = new VenderBlogListCreator();
}
