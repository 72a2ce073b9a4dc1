/*
 * Holds one talk entry with memberSex and cn, built from a JSON object and written to an Android
 * Parcel. Every setter skips null, so parse leaves the empty-string default, or an earlier value,
 * wherever a key is missing. setTalkImg is the only setter that changes more than one field: it
 * refreshes talkImgArray and talkImgList from the comma-separated image string. writeToParcel
 * emits fourteen strings in a fixed order ending with talkImg.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

/**
 * talkImgArray starts null, while every other field starts as an empty string or an empty list.
 */
public class TalkList_recentItem implements Parcelable {
	public String getMemberSex() {
		return memberSex;
	}

	public void setMemberSex(String memberSex) {
		if (memberSex == null)
			return;

		this.memberSex = memberSex;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		if (cn == null)
			return;

		this.cn = cn;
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
	 * "p1,p2" yields a two-element array, and an empty string still yields a one-element array
	 * holding "", since split on empty input returns the input itself; AppUtils.splitToList builds
	 * the list from the same string.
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

	public TalkList_recentItem() {
	}

	/**
	 * A null object is ignored. Present values must be JSON strings; anything else fails the cast
	 * with ClassCastException, and the fields set before that key stay changed.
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

		// memberSex is read before cn here, the reverse of their order in the parcel.
		setMemberSex((String) jsonObject.get("memberSex"));
		setCn((String) jsonObject.get("cn"));
	}

	public ArrayList talkImgList = new ArrayList();

	/**
	 * Returning 0 declares that no file descriptors are in the parcel.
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

		dest.writeString(cn);
		dest.writeString(memberSex);
		dest.writeString(talkImg);
	}

	public static final Parcelable.Creator CREATOR = new TalkListRecentItemCreator();

	/**
	 * Package-private, so classes in this package can set these fields without the null checks in
	 * the setters.
	 */
	String talkIdx = ""; // 交谈Idx 唯一标识
	String memberIdx = ""; // 作者会员Idx

	String memberName = ""; // 作者名
	String memberType = ""; // 作者类型

	String memberSex = "";

	String talkType = ""; // 类型

	String talkTitle = ""; // 题目
	String talkContent = "";

	public String talkImg = ""; // 交谈图片
	public String[] talkImgArray = null; // 交谈图片文件名

	String ratingNums = ""; // 点评(赞) 人数
	String evaluteNums = ""; // 评论数量
	String talkRegTime = ""; // 作成日时
	String isRating = ""; // 点评状态

	String cn = "";
}
