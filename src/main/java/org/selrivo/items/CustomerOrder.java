/*
 * Holds nine string fields that are filled from a parsed JSON object and flattened into an Android
 * Parcel. Every field starts as an empty string. Each setter ignores null, so a field keeps its
 * earlier value rather than becoming null through a setter. fromJson feeds each key through those
 * setters. writeToParcel emits the fields in one fixed sequence, which the separate creator object
 * held in CREATOR has to read back in the same sequence.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class CustomerOrder implements Parcelable {
	String attraction = "";
	String memberIdx = "";
	String memberName = "";
	String memberType = "";
	String memberAge = "";
	String memberSex = "";
	String signature = "";
	String vipGrade = "";
	String ranking = "";
	
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		if (ranking != null) {
			this.ranking = ranking;
		}
	}
	public void setMemberAge(String memberAge) {
		if (memberAge != null) {
			this.memberAge = memberAge;
		}
	}
	public void setAttraction(String attraction) {
		if (attraction != null) {
			this.attraction = attraction;
		}
	}
	public String getMemberIdx() {
		return memberIdx;
	}
	public void setMemberIdx(String memberIdx) {
		if (memberIdx != null) {
			this.memberIdx = memberIdx;
		}
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		if (memberName != null) {
			this.memberName = memberName;
		}
	}
	public void setMemberType(String memberType) {
		if (memberType != null) {
			this.memberType = memberType;
		}
	}
	public void setMemberSex(String memberSex) {
		if (memberSex != null) {
			this.memberSex = memberSex;
		}
	}
	public void setSignature(String signature) {
		if (signature != null) {
			this.signature = signature;
		}
	}
	public void setVipGrade(String vipGrade) {
		if (vipGrade != null) {
			this.vipGrade = vipGrade;
		}
	}
	/**
	 * A missing key makes get return null, so that field is left as it was; for example
	 * {"memberName":"A"} changes only memberName. Each present value must be a JSON string,
	 * because any other type fails the String cast and stops the method with the earlier fields
	 * already changed.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			setAttraction((String) json.get("attraction"));
			setMemberIdx((String) json.get("memberIdx"));
			setMemberName((String) json.get("memberName"));
			setMemberType((String) json.get("memberType"));
			setMemberSex((String) json.get("memberSex"));
			setSignature((String) json.get("signature"));
			setVipGrade((String) json.get("vipGrade"));
			setMemberAge((String) json.get("memberAge"));
			setRanking((String) json.get("ranking"));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returning 0 declares that the flattened data holds no file descriptors, which fits because
	 * only strings are written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These nine writeString calls define the parcel layout, so reordering, adding or removing
		// one needs the same change in whatever reads it back.
		dest.writeString(attraction);
		dest.writeString(memberIdx);
		dest.writeString(memberName);
		dest.writeString(memberType);
		dest.writeString(memberSex);
		dest.writeString(signature);
		dest.writeString(vipGrade);
		dest.writeString(memberAge);
		dest.writeString(ranking);
		
	}
	
	public static final Parcelable.Creator CREATOR = new CustomerOrderCreator();
}
