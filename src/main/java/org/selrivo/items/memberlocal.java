/*
 * Holds one member's profile: index, name, sex, signature, VIP grade, attraction, region name,
 * coordinates and age, all strings that start empty. parse fills them from a JSON row through
 * setters that ignore null, and writeToParcel flattens them for Android's Parcelable mechanism.
 * memberlocalCreator, held in CREATOR, rebuilds an object by reading the values back in the same
 * order. The fields are package-private so that creator can assign them directly.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class memberlocal implements Parcelable {
           
     String memberIdx  = "";
     String memberName = "";
     String memberSex  = "";
     String signature  = "";
     String vipGrade   = "";
     String attraction = "";
     String regionName = "";
     /**
      * Coordinates are kept as text, not numbers, and pass through the Parcel with writeString and
      * readString. They have setters but no getters.
      */
     String longitude  = "";
     String latitude   = "";
     String memberAge  = "";
    

     public String getMemberAge() {
         return this.memberAge;
     }
     public void setMemberAge(String megeAge) {
         if (megeAge != null)
             this.memberAge = megeAge;
     }
     public void setLongitude(String longitude) {
         if (longitude != null)
             this.longitude = longitude;
     }

    public String getMemberIdx() {
        return this.memberIdx;
    }
    public void setMemberIdx(String memberIdx) {
        if (memberIdx != null)
            this.memberIdx = memberIdx;
    }

    public String getMemberName() {
        return this.memberName;
    }
    public void setMemberName(String memberName) {
        if (memberName != null)
            this.memberName = memberName;
    }

    public String getMemberSex() {
        return this.memberSex;
    }
    public void setMemberSex(String memberSex) {
        if (memberSex != null)
            this.memberSex = memberSex;
    }

    public String getSignature() {
        return this.signature;
    }
    public void setSignature(String signature) {
        if (signature != null)
            this.signature = signature;
    }

    public String getVipGrade() {
        return this.vipGrade;
    }
    public void setVipGrade(String vipGrade) {
        if (vipGrade != null)
            this.vipGrade = vipGrade;
    }

    public String getAttraction() {
        return this.attraction;
    }
    public void setAttraction(String attraction) {
        if (attraction != null)
            this.attraction = attraction;
    }

    public String getRegionName() {
        return this.regionName;
    }
    public void setRegionName(String regionName) {
        if (regionName != null)
            this.regionName = regionName;
    }

    public void setLatitude(String latitude) {
        if (latitude != null)
            this.latitude = latitude;
    }

    public void parse(JSONObject rowData) {
        if (rowData == null) {
            return;
        }

        setMemberIdx((String)rowData.get("memberIdx"));
        setMemberName((String)rowData.get("memberName"));
        setMemberSex((String)rowData.get("memberSex"));
        setSignature((String)rowData.get("signature"));
        setVipGrade((String) rowData.get("vipGrade"));
        setAttraction((String)rowData.get("attraction"));
        // The region name comes from the JSON key "cn", the only key whose name differs from its
        // field; renaming either side breaks this mapping.
        setRegionName((String)rowData.get("cn"));
        setLongitude((String)rowData.get("longitude"));
        setLatitude((String)rowData.get("latitude"));
        setMemberAge((String)rowData.get("memberAge"));
        
    }


    /**
     * Android finds this field by the exact name CREATOR when reading a memberlocal from a Parcel,
     * so its name and its public static modifiers must stay as they are.
     */
    public static final Parcelable.Creator CREATOR = new memberlocalCreator();

    /** Describe the kinds of special objects contained in this Parcelable's
	 marshaled representation */
    @Override
    public int describeContents() {
        return 0;
    }
    /** Flatten this object in to a Parcel */
    @Override
    public void writeToParcel(Parcel destination, int flags) {
        // Ten strings are written in declaration order, and memberlocalCreator reads them back in
        // the same order. A field added here needs a read at the same position there.
        destination.writeString(memberIdx);
        destination.writeString(memberName);
        destination.writeString(memberSex);
        destination.writeString(signature);
        destination.writeString(vipGrade);
        destination.writeString(attraction);
        destination.writeString(regionName);
        destination.writeString(longitude);
        destination.writeString(latitude);
        destination.writeString(memberAge);
    }
}
