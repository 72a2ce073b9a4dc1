/*
 * Holds one talk post decoded from a JSON object and lets it be written to an Android Parcel.
 * parse passes each JSON key through a setter that ignores null, so absent keys keep the
 * empty-string defaults or whatever an earlier parse stored. setTalkImg is the one setter with
 * side effects: it also rebuilds talkImgArray and talkImgList from the same comma-separated
 * string. writeToParcel flattens the string fields in a fixed order with talkImg last, and clear
 * resets the fields so the instance can be refilled.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

/**
 * Every field starts as an empty string or an empty list, except talkImgArray, which stays null
 * until setTalkImg receives a non-null value.
 */
public class TalkInfoItem implements Parcelable {

	public String getIsStore() {
		return isStore;
	}

	/**
	 * Like every setter in this class, a null argument is ignored rather than stored, which is
	 * what lets parse pass missing JSON keys straight through.
	 */
	public void setIsStore(String isStore) {
		if (isStore == null)
			return;

		this.isStore = isStore;
	}

	public String getMemberSex() {
		return memberSex;
	}

	public void setMemberSex(String memberSex) {
		if (memberSex == null)
			return;

		this.memberSex = memberSex;
	}

	public void setStatus(String status) {
		if (status == null)
			return;

		this.status = status;
	}

	public void setLatitude(String latitude) {
		if (latitude == null)
			return;

		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		if (longitude == null)
			return;

		this.longitude = longitude;
	}

	public String getIsRating() {
		return isRating;
	}

	public void setIsRating(String isRating) {
		if (isRating == null)
			return;

		this.isRating = isRating;
	}

	public String getTalkRegTime() {
		return talkRegTime;
	}

	public void setTalkRegTime(String talkRegTime) {
		if (talkRegTime == null)
			return;

		this.talkRegTime = talkRegTime;
	}

	public String getEvaluteNums() {
		return evaluteNums;
	}

	public void setEvaluteNums(String evaluteNums) {
		if (evaluteNums == null)
			return;

		this.evaluteNums = evaluteNums;
	}

	/**
	 * Keeps three views of one value in step. For "a.jpg,b.jpg" the array becomes
	 * {"a.jpg","b.jpg"}, while an empty string yields a one-element array holding "", because
	 * split on empty input returns the input itself.
	 */
	public void setTalkImg(String talkImg) {
		if (talkImg == null)
			return;

		this.talkImg = talkImg;
		talkImgArray = talkImg.split(",");
		talkImgList = AppUtils.splitToList(talkImg);
	}

	public String getTalkIdx() {
		return talkIdx;
	}

	public void setTalkIdx(String talkIdx) {
		if (talkIdx == null)
			return;

		this.talkIdx = talkIdx;
	}

	/**
	 * These fields are package-private, so classes in this package can assign them directly and
	 * bypass the null checks in the setters.
	 */
	String talkIdx = ""; // 交谈Idx 唯一标识
	String memberIdx = ""; // 作者会员Idx
	String memberName = ""; // 作者名
	String memberType = ""; // 作者类型
	String talkType = ""; // 类型
	String talkTitle = ""; // 题目
	String talkContent = "";
	public String talkImg = ""; // 交谈图片
	public String[] talkImgArray = null; // 交谈图片文件名
	String ratingNums = ""; // 点评(赞) 人数
	String evaluteNums = ""; // 评论数量
	String talkRegTime = ""; // 作成日时
	String isRating = ""; // 点评状态
	String longitude = ""; // 经纬度
	String latitude = "";

	String status = "";
	String memberSex = "";
	String isStore = "";

	public String getMemberIdx() {
		return memberIdx;
	}

	public void setMemberIdx(String memberIdx) {
		if (memberIdx == null)
			return;

		this.memberIdx = memberIdx;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		if (memberName == null)
			return;

		this.memberName = memberName;
	}

	public void setMemberType(String memberType) {
		if (memberType == null)
			return;

		this.memberType = memberType;
	}

	public void setTalkType(String talkType) {
		if (talkType == null)
			return;

		this.talkType = talkType;
	}

	public String getTalkTitle() {
		return talkTitle;
	}

	public void setTalkTitle(String talkTitle) {
		if (talkTitle == null)
			return;

		this.talkTitle = talkTitle;
	}

	public String getTalkContent() {
		return talkContent;
	}

	public void setTalkContent(String talkContent) {
		if (talkContent == null)
			return;

		this.talkContent = talkContent;
	}

	public String getRatingNums() {
		return ratingNums;
	}

	public void setRatingNums(String ratingNums) {
		if (ratingNums == null)
			return;

		this.ratingNums = ratingNums;
	}

	public TalkInfoItem() {
	}

	/**
	 * A null object is a no-op. Each value is cast to String, so a key whose JSON value is a
	 * number, boolean or nested object throws ClassCastException, and the fields set before that
	 * key stay changed.
	 */
	public void parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return;

		setTalkIdx((String) jsonObject.get("talkIdx"));
		setMemberIdx((String) jsonObject.get("memberIdx"));
		setMemberName((String) jsonObject.get("memberName"));
		setMemberType((String) jsonObject.get("memberType"));
		setTalkType((String) jsonObject.get("talkType"));
		setTalkTitle((String) jsonObject.get("talkTitle"));
		setTalkContent((String) jsonObject.get("talkContent"));
		// Goes through setTalkImg rather than assigning the field, so talkImgArray and talkImgList
		// are derived during parsing.
		setTalkImg((String) jsonObject.get("talkImg"));
		setRatingNums((String) jsonObject.get("ratingNums"));
		setEvaluteNums((String) jsonObject.get("evaluteNums"));
		setTalkRegTime((String) jsonObject.get("talkRegTime"));
		setIsRating((String) jsonObject.get("isRating"));
		setLongitude((String) jsonObject.get("longitude"));
		setLatitude((String) jsonObject.get("latitude"));

		setStatus((String) jsonObject.get("status"));
		setMemberSex((String) jsonObject.get("memberSex"));
		setIsStore((String) jsonObject.get("isStore"));
	}

	/**
	 * talkImgList is emptied in place instead of being replaced, so any other holder of that same
	 * list object sees it empty too.
	 */
	public void clear() {
		talkIdx = "";
		memberIdx = "";
		memberName = "";
		memberType = "";
		talkType = "";
		talkTitle = "";
		talkContent = "";
		talkImgList.clear();
		ratingNums = "";
		evaluteNums = "";
		talkRegTime = "";
		isRating = "";
		latitude = "";
		longitude = "";

		status = "";
		memberSex = "";
		isStore = "";
	}

	public ArrayList talkImgList = new ArrayList();

	/**
	 * Returning 0 declares that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		dest.writeString(talkIdx);
		dest.writeString(memberIdx);
		dest.writeString(memberName);
		dest.writeString(memberType);
		dest.writeString(talkType);
		dest.writeString(talkTitle);
		dest.writeString(talkContent);
		dest.writeString(ratingNums);
		dest.writeString(evaluteNums);
		dest.writeString(talkRegTime);
		dest.writeString(isRating);
		dest.writeString(longitude);
		dest.writeString(latitude);

		dest.writeString(status);
		dest.writeString(memberSex);
		dest.writeString(isStore);
		dest.writeString(talkImg);
	}

	public static final Parcelable.Creator CREATOR = new TalkInfoItemCreator();
}
