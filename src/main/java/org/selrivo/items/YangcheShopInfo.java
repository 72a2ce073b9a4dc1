/*
 * Holds a shop's full record as strings read from JSON: vendor and member ids, name, address
 * parts, photos, telephone, coordinates, a sign-up price and status with start and end dates, and
 * a kind id. Setters ignore null, so parse merges the keys it finds onto the current values. clear
 * resets every field to "", so one instance can be reused for another shop. writeToParcel writes
 * the 19 fields in declaration order for the CREATOR to read back.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class YangcheShopInfo implements Parcelable {
	String venderIdx;// 商家的id号
	String venderName;// 商家名称
	String memberIdx;// 会员的id号
	String shopName;// 店铺名称
	String prov;// 店铺所在省
	String city;// 店铺所在市
	String qu;// 店铺所在区
	String shopDetailAddress;// 店铺详细地址
	String shopPhotoPath;// 店铺门头
	String shopContent;// 店铺介绍
	String shopTelephone;// 店铺电话
	String shopImages;// 店铺图片
	String signPrice;// 报名费用
	/**
	 * The coordinates stay as text here. Nothing in this class converts longitude or latitude to
	 * numbers.
	 */
	String longitude;// 经度
	String signStatus;// 报名审核状态
	String latitude;// 纬度
	String startDate;// 开始时间
	String endDate;// 结束时间
	String shopKindIdx;

	public void setShopKindIdx(String shopKindIdx) {
		if (shopKindIdx != null)
			this.shopKindIdx = shopKindIdx;
	}

	public void setEndDate(String endDate) {
		if (endDate != null)
			this.endDate = endDate;
	}

	public void setStartDate(String startDate) {
		if (startDate != null)
			this.startDate = startDate;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		if (latitude != null)
			this.latitude = latitude;
	}

	public void setSignStatus(String signStatus) {
		if (signStatus != null) {
			this.signStatus = signStatus;
		}
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		if (longitude != null) {
			this.longitude = longitude;
		}
	}

	public void setSignPrice(String signPrice) {
		if (signPrice != null) {
			this.signPrice = signPrice;
		}
	}

	public String getShopImages() {
		return shopImages;
	}

	public void setShopImages(String shopImages) {
		if (shopImages != null) {
			this.shopImages = shopImages;
		}
	}

	public String getShopTelephone() {
		return shopTelephone;
	}

	public void setShopTelephone(String shopTelephone) {
		if (shopTelephone != null) {
			this.shopTelephone = shopTelephone;
		}
	}

	public String getShopContent() {
		return shopContent;
	}

	public void setShopContent(String shopContent) {
		if (shopContent != null) {
			this.shopContent = shopContent;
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

	public String getVenderIdx() {
		return venderIdx;
	}

	public void setVenderIdx(String venderIdx) {
		if (venderIdx != null) {
			this.venderIdx = venderIdx;
		}
	}

	public void setVenderName(String venderName) {
		if (venderName != null) {
			this.venderName = venderName;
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

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		if (shopName != null) {
			this.shopName = shopName;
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

	/**
	 * Every field starts as "" and every setter rejects null, so the getters never return null.
	 */
	public YangcheShopInfo() {
		venderIdx = "";
		venderName = "";
		memberIdx = "";
		shopName = "";
		prov = "";
		city = "";
		qu = "";
		shopDetailAddress = "";
		shopPhotoPath = "";
		shopContent = "";
		shopTelephone = "";
		shopImages = "";
		signPrice = "";
		longitude = "";
		signStatus = "";
		latitude = "";
		startDate = "";
		endDate = "";
		shopKindIdx = "";
	}

	/**
	 * Null values are skipped, so parsing a second JSON over a filled instance keeps the fields
	 * the new JSON lacks. For example, parse({shopName:"A", city:"X"}) followed by
	 * parse({shopName:"B"}) leaves city as "X". Call clear first to start fresh. Each value must
	 * be a JSON string or absent.
	 */
	public void parse(JSONObject json) {
		if (json != null) {
			setVenderIdx((String) json.get("venderIdx"));
			setVenderName((String) json.get("venderName"));
			setMemberIdx((String) json.get("memberIdx"));
			setShopName((String) json.get("shopName"));
			setProv((String) json.get("prov"));
			setCity((String) json.get("city"));
			setQu((String) json.get("qu"));
			setShopDetailAddress((String) json.get("shopDetailAddress"));
			setShopPhotoPath((String) json.get("shopPhotoPath"));
			setShopContent((String) json.get("shopContent"));
			setShopTelephone((String) json.get("shopTelephone"));
			setShopImages((String) json.get("shopImages"));
			setSignPrice((String) json.get("signPrice"));
			setLongitude((String) json.get("longitude"));
			setSignStatus((String) json.get("signStatus"));
			setLatitude((String) json.get("latitude"));
			setStartDate((String) json.get("startDate"));
			setEndDate((String) json.get("endDate"));
			setShopKindIdx((String) json.get("shopKindIdx"));
		}
	}

	/**
	 * Sets the same 19 fields to "" as the constructor does, which returns the object to its
	 * freshly built state.
	 */
	public void clear() {
		venderIdx = "";
		venderName = "";
		memberIdx = "";
		shopName = "";
		prov = "";
		city = "";
		qu = "";
		shopDetailAddress = "";
		shopPhotoPath = "";
		shopContent = "";
		shopTelephone = "";
		signPrice = "";
		shopImages = "";
		longitude = "";
		signStatus = "";
		latitude = "";
		startDate = "";
		endDate = "";
		shopKindIdx = "";
	}

	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all 19 strings in declaration order. The reader must consume them in exactly this
	 * order, because a Parcel stores no field names.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(venderIdx);
		dest.writeString(venderName);
		dest.writeString(memberIdx);
		dest.writeString(shopName);
		dest.writeString(prov);
		dest.writeString(city);
		dest.writeString(qu);
		dest.writeString(shopDetailAddress);
		dest.writeString(shopPhotoPath);
		dest.writeString(shopContent);
		dest.writeString(shopTelephone);
		dest.writeString(shopImages);
		dest.writeString(signPrice);
		dest.writeString(longitude);
		dest.writeString(signStatus);
		dest.writeString(latitude);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeString(shopKindIdx);

	}

	/**
	 * The platform uses this raw Parcelable.Creator to rebuild instances, and it returns them as
	 * Object.
	 */
	public static final Parcelable.Creator CREATOR = new YangcheShopInfoCreator();
}
