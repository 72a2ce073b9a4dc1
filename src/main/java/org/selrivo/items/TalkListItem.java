/*
 * Holds one entry of a talk list, filled from a JSON object and written to an Android Parcel.
 * parse sends each key through a setter that skips null, so missing keys keep the empty-string
 * defaults or an earlier value. setTalkImg also rebuilds talkImgArray and talkImgList from the
 * comma-separated image string, and writeToParcel flattens the string fields in a fixed order that
 * ends with talkImg.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

public class TalkListItem implements Parcelable {
	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		if (isShow == null)
			return;

		this.isShow = isShow;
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

	public String getTalkIdx() {
		return talkIdx;
	}

	public void setTalkIdx(String talkIdx) {
		if (talkIdx == null)
			return;

		this.talkIdx = talkIdx;
	}

	/**
	 * Splits the same string two ways: "x.png,y.png" gives a two-element array, and
	 * AppUtils.splitToList supplies the list. Because talkImg is public, assigning it directly
	 * instead of through here leaves the array and list describing the old value.
	 */
	public void setTalkImg(String talkImg) {
		if (talkImg == null)
			return;

		this.talkImg = talkImg;
		talkImgArray = talkImg.split(",");
		talkImgList = AppUtils.splitToList(talkImg);
	}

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

	public TalkListItem() {
	}

	/**
	 * Unlike the other talk items, this one reads isShow and no location, status or cn keys. A
	 * null object is ignored; each present value must be a JSON string, since any other type makes
	 * the String cast throw ClassCastException.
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
		setTalkImg((String) jsonObject.get("talkImg"));
		setRatingNums((String) jsonObject.get("ratingNums"));
		setEvaluteNums((String) jsonObject.get("evaluteNums"));
		setTalkRegTime((String) jsonObject.get("talkRegTime"));
		setIsRating((String) jsonObject.get("isRating"));

		setIsShow((String) jsonObject.get("isShow"));
	}

	/**
	 * Typed as a list of String here, while the sibling talk items declare a raw ArrayList.
	 */
	public ArrayList<String> talkImgList = new ArrayList<String>();

	/**
	 * Returning 0 means the parcel holds no file descriptors.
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

		dest.writeString(isShow);
		dest.writeString(talkImg);

	}

	public static final Parcelable.Creator CREATOR = new TalkListItemCreator();

	/**
	 * All fields are public, so callers can write them directly and skip the null checks the
	 * setters apply.
	 */
	public String talkIdx = ""; // 交谈Idx 唯一标识
	public String memberIdx = ""; // 作者会员Idx

	public String memberName = ""; // 作者名
	public String memberType = ""; // 作者类型

	public String talkType = ""; // 类型

	public String talkTitle = ""; // 题目
	public String talkContent = "";

	public String talkImg = ""; // 交谈图片
	public String[] talkImgArray = null; // 交谈图片文件名

	public String ratingNums = ""; // 点评(赞) 人数
	public String evaluteNums = ""; // 评论数量
	public String talkRegTime = ""; // 作成日时
	public String isRating = ""; // 点评状态

	public String isShow = "";
}
