/*
 * Holds one shop category: an index, a name, an icon path and an extra-info string. parse sets the
 * first three from JSON and skips nulls. writeToParcel writes all four, with extraInfo last.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class ShopKind implements Parcelable{

	String shopKindIdx = "";
	String shopKindName = "";
	String iconPath ="";
	/**
	 * Neither parse nor any setter in this class assigns this field, so it is written as "" unless
	 * same-package code sets it.
	 */
	String extraInfo = "";
	
	public String getShopKindIdx() {
		return shopKindIdx;
	}
	public void setShopKindIdx(String shopKindIdx) {
		if(shopKindIdx != null){
			this.shopKindIdx = shopKindIdx;
		}
	}
	public String getShopKindName() {
		return shopKindName;
	}
	public void setShopKindName(String shopKindName) {
		if(shopKindName != null){
			this.shopKindName = shopKindName;
		}
	}
	/**
	 * iconPath has no getter here; it leaves this object only through the parcel.
	 */
	public void setIconPath(String iconPath) {
		if(iconPath != null){
			this.iconPath = iconPath;
		}
	}
	public void parse(JSONObject obj) {
        if (obj != null) {
        	setShopKindIdx((String)obj.get("shopKindIdx"));
        	setShopKindName((String)obj.get("shopKindName"));
        	setIconPath((String)obj.get("iconPath"));
        }
	}
	public static final Creator CREATOR = new ShopKindCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shopKindIdx);
    	dest.writeString(shopKindName);
    	dest.writeString(iconPath);
    	dest.writeString(extraInfo);
	}
}
