/*
 * Holds twelve string fields, including a longitude and latitude kept as plain text. fromJson
 * fills them from a JSON object and writeToParcel flattens them into a Parcel. Every field
 * defaults to the empty string, and each setter drops null. A field therefore only changes when
 * its key arrives with a non-null value, and one missing from the JSON keeps its previous value.
 * The creator stored in CREATOR must rebuild the object by reading the twelve strings in exactly
 * the order writeToParcel writes them.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class NeighboardCustomer implements Parcelable {
	String attraction = "";
	String memberIdx = "";
	String memberName = "";
	String memberType = "";
	String memberAge = "";
	String memberSex = "";
	String signature = "";
	String vipGrade = "";
	String regTime = "";
	String cn = "";
	/**
	 * Coordinates are never parsed here, so code that needs numbers must convert them itself and
	 * handle the empty string left when no value arrived.
	 */
	String longitude = "";
	String latitude = "";
	
	public void setLatitude(String latitude) {
		if (latitude != null) {
			this.latitude = latitude;
		}
	}
	public void setLongitude(String longitude) {
		if (longitude != null) {
			this.longitude = longitude;
		}
	}
	public String getCn() {
		return cn;
	}
	public void setCn(String cn) {
		if (cn != null) {
			this.cn = cn;
		}
	}
	public String getRegTime() {
		return regTime;
	}
	public void setRegTime(String regTime) {
		if (regTime != null) {
			this.regTime = regTime;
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
	public String getSignature() {
		return signature;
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
	 * Each key goes through its setter, so {"cn":"x"} alone changes only cn. A present value that
	 * is not a JSON string makes the cast throw, leaving the fields set before it already changed.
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
			setRegTime((String) json.get("regTime"));
			setCn((String) json.get("cn"));
			setLongitude((String) json.get("longitude"));
			setLatitude((String) json.get("latitude"));
		}
	}

	/**
	 * 0 means no file descriptors are carried, which fits since every field is written as a
	 * string.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel layout is these twelve strings in this order, ending with longitude then
		// latitude. A reader that swapped those two would raise no error, because both are
		// strings, and would silently exchange the coordinates.
		dest.writeString(attraction);
		dest.writeString(memberIdx);
		dest.writeString(memberName);
		dest.writeString(memberType);
		dest.writeString(memberSex);
		dest.writeString(signature);
		dest.writeString(vipGrade);
		dest.writeString(memberAge);
		dest.writeString(regTime);
		dest.writeString(cn);
		dest.writeString(longitude);
		dest.writeString(latitude);
		
	}
	
	public static final Parcelable.Creator CREATOR = new NeighboardCustomerCreator();
}
