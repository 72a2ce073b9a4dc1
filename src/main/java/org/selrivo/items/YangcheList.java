/*
 * Holds one entry of a shop list as strings read from JSON: vendor id, province, city, district
 * field qu, name, address, photo, description, price, images, eval and distance. Values start as
 * "", and setters ignore null, so parse only overwrites keys the JSON carries. writeToParcel
 * writes the twelve fields in declaration order for the CREATOR to read back.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class YangcheList implements Parcelable {
	String venderIdx;
	String prov;
	String city;
	String shopName;
	String qu;
	String shopDetailAddress;
	String shopPhotoPath;
	String shopContent;
	String servicePrice;
	String shopImages;
	String eval;
	/**
	 * Kept as the text the server sends; nothing here converts it to a number.
	 */
	String distance;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		if (distance != null) {
			this.distance = distance;
		}
	}

	public String getEval() {
		return eval;
	}

	public void setEval(String eval) {
		if (eval != null) {
			this.eval = eval;
		}
	}

	public void setShopImages(String shopImages) {
		if (shopImages != null) {
			this.shopImages = shopImages;
		}
	}

	public String getServicePrice() {
		return servicePrice;
	}

	public void setServicePrice(String servicePrice) {
		if (servicePrice != null) {
			this.servicePrice = servicePrice;
		}
	}

	public String getVenderIdx() {
		return venderIdx;
	}

	public void setVenderIdx(String venderIdx) {
		if (venderIdx != null) {
			this.venderIdx = venderIdx;
		}
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		if (prov != null) {
			this.prov = prov;
		}
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		if (city != null) {
			this.city = city;
		}
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		if (shopName != null) {
			this.shopName = shopName;
		}
	}

	public String getQu() {
		return qu;
	}

	public void setQu(String qu) {
		if (qu != null) {
			this.qu = qu;
		}
	}

	public String getShopDetailAddress() {
		return shopDetailAddress;
	}

	public void setShopDetailAddress(String shopDetailAddress) {
		if (shopDetailAddress != null) {
			this.shopDetailAddress = shopDetailAddress;
		}
	}

	public String getShopPhotoPath() {
		return shopPhotoPath;
	}

	public void setShopPhotoPath(String shopPhotoPath) {
		if (shopPhotoPath != null) {
			this.shopPhotoPath = shopPhotoPath;
		}
	}

	public void setShopContent(String shopContent) {
		if (shopContent != null) {
			this.shopContent = shopContent;
		}
	}

	/**
	 * Every field starts as "" and every setter rejects null, so the getters never return null.
	 */
	public YangcheList() {
		venderIdx = "";
		prov = "";
		city = "";
		shopName = "";
		qu = "";
		shopDetailAddress = "";
		shopPhotoPath = "";
		shopContent = "";
		servicePrice = "";
		shopImages = "";
		eval = "";
		distance = "";
	}

	/**
	 * Each value must be a JSON string or absent. A JSON number for servicePrice or distance would
	 * fail the String cast with ClassCastException.
	 */
	public void parse(JSONObject json) {
		if (json != null) {
			setVenderIdx((String) json.get("venderIdx"));
			setProv((String) json.get("prov"));
			setCity((String) json.get("city"));
			setShopName((String) json.get("shopName"));
			setQu((String) json.get("qu"));
			setShopDetailAddress((String) json.get("shopDetailAddress"));
			setShopPhotoPath((String) json.get("shopPhotoPath"));
			setShopContent((String) json.get("shopContent"));
			setServicePrice((String) json.get("servicePrice"));
			setShopImages((String) json.get("shopImages"));
			setEval((String) json.get("eval"));
			setDistance((String) json.get("distance"));
		}
	}

	/**
	 * Returns 0 because only strings are written and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in the same order as the field declarations and parse. The reader must take the
	 * twelve strings back in this order, because a Parcel stores no field names.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(venderIdx);
		dest.writeString(prov);
		dest.writeString(city);
		dest.writeString(shopName);
		dest.writeString(qu);
		dest.writeString(shopDetailAddress);
		dest.writeString(shopPhotoPath);
		dest.writeString(shopContent);
		dest.writeString(servicePrice);
		dest.writeString(shopImages);
		dest.writeString(eval);
		dest.writeString(distance);
	}

	/**
	 * The platform uses this raw Parcelable.Creator to rebuild instances, and it returns them as
	 * Object.
	 */
	public static final Parcelable.Creator CREATOR = new YangcheListCreator();
}
