package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

/**
 * Apart from the two coordinates, every value is kept as the JSON string it was read from, counts,
 * prices and dates included.
 */
public class VenderShopList implements Parcelable {

	public String getShopKindIdx() {
		return shopKindIdx;
	}

	/**
	 * Each setter here drops null, so parse can pass absent keys straight through without
	 * overwriting an earlier value.
	 */
	public void setShopKindIdx(String shopKindIdx) {
		if (shopKindIdx == null)
			return;

		this.shopKindIdx = shopKindIdx;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		if (endDate == null)
			return;

		this.endDate = endDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		if (startDate == null)
			return;

		this.startDate = startDate;
	}

	/**
	 * The getter name differs from the field: it returns signMemberCount, the value parse reads
	 * from the signMemberCount key.
	 */
	public String getApplyCount() {
		return signMemberCount;
	}

	public void setSignMemberCount(String signMemberCount) {
		if (signMemberCount == null)
			return;

		this.signMemberCount = signMemberCount;
	}

	/**
	 * Returns remainDate, read from the remainDate key, although the getter is named getDays.
	 */
	public String getDays() {
		return remainDate;
	}

	public void setRemainDate(String remainDate) {
		if (remainDate == null)
			return;

		this.remainDate = remainDate;
	}

	/**
	 * Returns the signPercent string as stored, set from the signPercent key.
	 */
	public String getProgress() {
		return signPercent;
	}

	public void setSignPercent(String signPercent) {
		if (signPercent == null)
			return;

		this.signPercent = signPercent;
	}

	public String getShopExpense() {
		return shopExpense;
	}

	public void setShopExpense(String shopExpense) {
		if (shopExpense == null)
			return;

		this.shopExpense = shopExpense;
	}

	/**
	 * Holds 0 until a longitude string is parsed, and clear sets it back to 0, so a stored 0 looks
	 * the same as a missing value.
	 */
	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		if (longitude == null)
			return;

		this.longitude = AppUtils.toDouble(longitude);
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		if (latitude == null)
			return;

		this.latitude = AppUtils.toDouble(latitude);
	}

	public String getIsStore() {
		return isStore;
	}

	public void setIsStore(String isStore) {
		if (isStore == null)
			return;

		this.isStore = isStore;
	}

	public String getIsRating() {
		return isRating;
	}

	public void setIsRating(String isRating) {
		if (isRating == null)
			return;

		this.isRating = isRating;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		if (signStatus == null)
			return;

		this.signStatus = signStatus;
	}

	public String getSignPrice() {
		return signPrice;
	}

	public void setSignPrice(String signPrice) {
		if (signPrice == null)
			return;

		this.signPrice = signPrice;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		if (updateTime == null)
			return;

		this.updateTime = updateTime;
	}

	public String getShopEvaluteCount() {
		return shopEvaluteCount;
	}

	public void setShopEvaluteCount(String shopEvaluteCount) {
		if (shopEvaluteCount == null)
			return;

		this.shopEvaluteCount = shopEvaluteCount;
	}

	public String getShopInterestCount() {
		return shopInterestCount;
	}

	public void setShopInterestCount(String shopInterestCount) {
		if (shopInterestCount == null)
			return;

		this.shopInterestCount = shopInterestCount;
	}

	public String getShopImages() {
		return shopImages;
	}

	/**
	 * Unlike setTalkImg in the talk items, this keeps the image string whole without splitting it.
	 */
	public void setShopImages(String shopImages) {
		if (shopImages == null)
			return;

		this.shopImages = shopImages;
	}

	public String getShopTelephone() {
		return shopTelephone;
	}

	public void setShopTelephone(String shopTelephone) {
		if (shopTelephone == null)
			return;

		this.shopTelephone = shopTelephone;
	}

	public String getVenderIdx() {
		return venderIdx;
	}

	public void setVenderIdx(String venderIdx) {
		if (venderIdx == null)
			return;

		this.venderIdx = venderIdx;
	}

	public String getVenderName() {
		return venderName;
	}

	public void setVenderName(String venderName) {
		if (venderName == null)
			return;

		this.venderName = venderName;
	}

	public String getMemberIdx() {
		return memberIdx;
	}

	public void setMemberIdx(String memberIdx) {
		if (memberIdx == null)
			return;

		this.memberIdx = memberIdx;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		if (shopName == null)
			return;

		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		if (shopAddress == null)
			return;

		this.shopAddress = shopAddress;
	}

	public String getShopDetailAddress() {
		return shopDetailAddress;
	}

	public void setShopDetailAddress(String shopDetailAddress) {
		if (shopDetailAddress == null)
			return;

		this.shopDetailAddress = shopDetailAddress;
	}

	public String getShopPhotoPath() {
		return shopPhotoPath;
	}

	public void setShopPhotoPath(String shopPhotoPath) {
		if (shopPhotoPath == null)
			return;

		this.shopPhotoPath = shopPhotoPath;
	}

	public String getShopContent() {
		return shopContent;
	}

	public void setShopContent(String shopContent) {
		if (shopContent == null)
			return;

		this.shopContent = shopContent;
	}

	public VenderShopList() {
	}

	public void parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return;

		setVenderIdx((String) jsonObject.get("venderIdx"));
		setVenderName((String) jsonObject.get("venderName"));
		setMemberIdx((String) jsonObject.get("memberIdx"));
		setShopName((String) jsonObject.get("shopName"));
		setShopAddress((String) jsonObject.get("shopAddress"));
		setShopDetailAddress((String) jsonObject.get("shopDetailAddress"));
		setShopPhotoPath((String) jsonObject.get("shopPhotoPath"));
		setShopContent((String) jsonObject.get("shopContent"));
		setShopTelephone((String) jsonObject.get("shopTelephone"));
		setShopImages((String) jsonObject.get("shopImages"));

		setShopInterestCount((String) jsonObject.get("shopInterestCount"));
		setShopEvaluteCount((String) jsonObject.get("shopEvaluteCount"));
		setUpdateTime((String) jsonObject.get("updateTime"));

		setSignPrice((String) jsonObject.get("signPrice"));
		setSignStatus((String) jsonObject.get("signStatus"));
		setIsRating((String) jsonObject.get("isRating"));
		setIsStore((String) jsonObject.get("isStore"));
		setLongitude((String) jsonObject.get("longitude"));
		setLatitude((String) jsonObject.get("latitude"));

		setShopExpense((String) jsonObject.get("shopExpense"));
		setSignPercent((String) jsonObject.get("signPercent"));
		setRemainDate((String) jsonObject.get("remainDate"));
		setSignMemberCount((String) jsonObject.get("signMemberCount"));
		setStartDate((String) jsonObject.get("startDate"));
		setEndDate((String) jsonObject.get("endDate"));
		setShopKindIdx((String) jsonObject.get("shopKindIdx"));
	}

	/**
	 * Resets all strings to empty and both coordinates to 0, matching the field initializers, so a
	 * cleared instance reads the same as a newly built one.
	 */
	public void clear() {
		venderIdx = "";
		venderName = "";
		memberIdx = "";
		shopName = "";
		shopAddress = "";
		shopDetailAddress = "";
		shopPhotoPath = "";
		shopContent = "";
		shopTelephone = "";
		shopImages = "";

		shopInterestCount = "";
		updateTime = "";
		shopEvaluteCount = "";

		signPrice = "";
		signStatus = "";
		isRating = "";
		isStore = "";
		latitude = 0;
		longitude = 0;

		shopExpense = "";
		signPercent = "";
		remainDate = "";
		signMemberCount = "";
		startDate = "";
		endDate = "";
		shopKindIdx = "";
	}

	/**
	 * Returning 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		dest.writeString(venderIdx);
		dest.writeString(venderName);
		dest.writeString(memberIdx);
		dest.writeString(shopName);
		dest.writeString(shopAddress);
		dest.writeString(shopDetailAddress);
		dest.writeString(shopPhotoPath);
		dest.writeString(shopContent);

		dest.writeString(shopTelephone);

		dest.writeString(shopImages);

		dest.writeString(shopInterestCount);
		dest.writeString(shopEvaluteCount);
		dest.writeString(updateTime);

		dest.writeString(signPrice);
		dest.writeString(signStatus);
		dest.writeString(isRating);
		dest.writeString(isStore);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);

		dest.writeString(shopExpense);
		dest.writeString(signPercent);
		dest.writeString(remainDate);
		dest.writeString(signMemberCount);
		dest.writeString(startDate);

		dest.writeString(endDate);
		dest.writeString(shopKindIdx);
	}

	public static final Parcelable.Creator CREATOR = new VenderShopListCreator();

	/**
	 * Package-private fields can be assigned by classes in this package without the null checks
	 * the setters apply.
	 */
	String venderIdx = "";
	String venderName = "";
	String memberIdx = "";
	String shopName = "";
	String shopAddress = "";
	String shopDetailAddress = "";
	String shopPhotoPath = "";
	String shopContent = "";

	String shopTelephone = "";
	String shopImages = "";
	String shopInterestCount = "";
	String shopEvaluteCount = "";
	String updateTime = "";
	String signPrice = "";
	String signStatus = "";
	String isRating = "";
	String isStore = "";

	/**
	 * Stored as double, unlike the JSON strings they are parsed from.
	 */
	double longitude = 0;
	double latitude = 0;

	String shopExpense = "";
	String signPercent = "";
	String remainDate = "";
	String signMemberCount = "";
	String startDate = "";

	String endDate = "";
	String shopKindIdx = "";

}
