/*
 * Holds a member's profile and balances, filled from a JSON object by parse and reset by clear.
 * Text fields start empty. Numeric text such as nuts, rmb or integral is converted with AppUtils
 * helpers, and the sex, VIP and tianshi flags treat "0" as false and any other text as true. Every
 * string setter ignores null, so keys missing from the JSON leave the previous value. parse does
 * not read rank, score, friendState or likeState; they are set through their own setters, and
 * clear leaves these four unchanged.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

/** 会员信息 **/
public class MemberInfo {
	
	private String memberIdx;	 /** 用户编号 **/
	private String memberName;	 /** 用户名称 **/
	private String emailAddress; /** 邮箱地址 **/
	private String phoneNumber;	 /** 电话号码 **/
	private boolean memberSex;	 /** 会员性别 **/
	private String address;		 /** 地址 **/
	private String memberBirthday;/** 生日 **/
	private String signature;	/** 签名 **/
	private String gradeName;	 /** 等级名称 **/
	private String aliasName;	/** Alias Name **/
	private double nuts;		/** 种子数目 **/
	private long integral;		/** 积分 **/
	private double rmb;			/** RMB **/
	private double lockNuts;	/** 锁定种子数目 **/
	private double lockRmb;		/** 锁定RMB **/
	/**
	 * This is the like count, read back through getLikeCount and set either from the "attraction"
	 * text or directly as a long.
	 */
	private long attraction;
	private int cardStatus;		/** 会员卡状态 **/
	private boolean vipStatus;  /** VIP用户状态 **/   
	private int vipGrade;		/** VIP等级 **/
	private boolean tianshi;	/** 天使会员 **/
	private int rank;
	private int score;
	private String  memberAge;
	private String  memberType;
	private String  currentAddress;
	private int     friendState;	/** 好友状态 (request 80 "isFriend") **/
	private int     likeState;		/** 1 when the viewer likes this member (request 80 "isAttraction") **/

	/**
	 * Accepts only an all-digit string, so "2" sets 2, while null, "" or "-1" leave friendState as
	 * it was. A digit string beyond int range, such as "99999999999", makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public void setIsFriend(String value) {
		if (value != null && value.matches("\\d+"))
			this.friendState = Integer.parseInt(value);
	}

	public void setFriendState(int value) {
		this.friendState = value;
	}

	public int getFriendState() {
		return friendState;
	}

	public void setLikeState(int value) {
		this.likeState = value;
	}

	/**
	 * Only the exact text "1" sets likeState to 1. Any other non-null text, such as "true" or
	 * "01", sets 0, and null changes nothing.
	 */
	public void setIsAttraction(String value) {
		if (value != null)
			this.likeState = value.equals("1") ? 1 : 0;
	}

	public int getLikeState() {
		return likeState;
	}
	
	public MemberInfo() {
		this.memberIdx = "";
		this.memberName = "";
		this.emailAddress = "";
		this.phoneNumber = "";
		// isMale reports memberSex, so a new member counts as male until setMemberSex receives
		// "0".
		this.memberSex = true;
		this.address = "";
		this.memberBirthday = "";
		this.signature = "";
		this.gradeName = "";
		this.aliasName = "";
		this.nuts = 0.0;
		this.integral = 0;
		this.rmb = 0.0;
		this.lockNuts = 0.0;
		this.lockRmb = 0.0;
		this.attraction = 0;
		this.cardStatus = 0;
		this.vipStatus = false;
		this.vipGrade = 0;
		this.tianshi = false;
		this.rank = 0;
		this.score = 0;
		this.memberAge = "";
		this.memberType = "";
		this.currentAddress = "";
	}
	
	/**
	 * Returns currentAddress, filled from the "currentAddress" key, not the separate address
	 * field.
	 */
	public String getArea() {
		return currentAddress;
	}
	
	/** Set current address **/
	public void setCurrentAddress(String value) {
		if (null != value) {
			this.currentAddress = value;
		}
	}
	
	public void setMemberType(String value) {
		if(null != value)
		this.memberType = value;
	}
	
	public String getAge(){
		return this.memberAge;
	}
	
	public void setMemberAge(String value){
		
		if(null != value){
		     this.memberAge = value;
		}
	}
	
	
	public String getNickname(){
		return this.memberName;
	}
	
	
	public void setMemberName(String value){
		if(null != value){
		     this.memberName = value;
		}
	}
	

	public String getAccount(){
		return this.memberIdx;
	}
	
	/** Set signature **/
	public void setSignature(String st) {
		if (null != st) {
			signature = st;
		}
	}
	
	public void setMemberIdx(String value){
		if(null != value){
		     this.memberIdx = value;
		}
	}
	
	public String getSignature() {
		return signature;
	}
	
	public void setEmailAddress(String value){
		if(null != value){
		  this.emailAddress = value;
		}
	}
	
	public void setPhoneNumber(String value){
		if (null != value) {
			this.phoneNumber = value;
		}
	}
	
	
	public void setAddress(String value){
		if (null != value) {
			this.address = value;
		}
	}
	
	
	
	public void setMemberBirthday(String value){
		
		if (null != value) {
			this.memberBirthday = value;
		}
	}
	
	
	
	public void setGradeName(String value){
		
		if (null != value) {
			this.gradeName = value;
		}
	}
	
	public void setAliasName(String value){
		if ( null!=value) {
			this.aliasName = value;
		}
	}
	
	
	
	public void setNuts(String value){
		if (null != value) {
			try {
				this.nuts = AppUtils.toDouble(value);
			} catch (NumberFormatException ex) {
				this.nuts = 0;
			}
		}
	}
	
	/**
	 * Works like setNuts but produces a long through AppUtils.toLong; a NumberFormatException sets
	 * integral to 0.
	 */
	public void setIntegral(String value){
		if (null != value) {
			try {
				this.integral = AppUtils.toLong(value);
			} catch (NumberFormatException ex) {
				this.integral = 0;
			}
		}
	}
	
	public void setRmb(String value){
		if (null != value) {
			this.rmb = AppUtils.toDouble(value);
		}
	}
	
	
	public void setLockNuts(String value){
		
		if (null != value) {
			this.lockNuts = AppUtils.toDouble(value);
		}
	}
	
	
	public void setLockRmb(String value){
		if (null != value) {
			this.lockRmb = AppUtils.toDouble(value);
		}
	}
	
	
	public long getLikeCount() {
		return this.attraction;
	}
	
	/**
	 * Converts the "attraction" text with AppUtils.toLong; the long overload below sets the count
	 * directly.
	 */
	public void setAttraction(String value) {
		if (null != value) {
			this.attraction = AppUtils.toLong(value);
		}
	}
	
	public void setAttraction(long value) {
			this.attraction = value;
	}
	public int getRank() {
		return this.rank;
	}
	
	public void setRank(String value) {
		if (null != value) {
			this.rank = AppUtils.toInt(value);
		}
	}
	
	public void setRank(int value) {
			this.rank = value;
	}
	public int getScore()
	{
		return score;
	}
	public void setScore(String value)
	{
		if (null != value) {
			this.score = AppUtils.toInt(value);
		}
	}
	public void setScore(int value)
	{
			this.score = value;
	}
	
	public void setCardStatus(String value){
		if (null != value) {
			this.cardStatus = AppUtils.toInt(value);
		}
	}
	/**
	 * "0" clears the flag and any other non-null text sets it, so "1", "2" and even "" all mean
	 * VIP; null keeps the current value.
	 */
	public void setVipStatus(String value)
	{
		if ( null!=value) {
			if (value.equals("0")) {
				vipStatus = false;
			} else {
				vipStatus = true;
			}
		}
	}
	
	public int getVipLevel()
	{
		return vipGrade;
	}
	
	public void setVipGrade(String value)
	{
		if (null != value) {
			this.vipGrade = AppUtils.toInt(value);
		}
	}
	
	public void setTianshi(String value)
	{
		if (null != value) {
			if (value.equals("0")) {
				tianshi = false;
			} else {
				tianshi = true;
			}
		}
	}
	
	
	public boolean isMale()
	{
		return memberSex;
	}
	/** 设置用户性别 **/
	public void setMemberSex(String value){
		
		// "0" means not male and any other text means male, matching the default of true; for
		// example, "1" or "M" both make isMale return true.
		if (null != value) {
			if (value.equals("0")) {
				memberSex = false;
			} else {
				memberSex = true;
			}
		}
	}
	
	/**
	 * Each value must be a JSON string or absent; a number stored without quotes makes its cast
	 * throw ClassCastException. The locked balances use the keys "lock_nuts" and "lock_rmb",
	 * unlike the camel-case keys used elsewhere.
	 */
	public void parse(JSONObject obj){
		
		if (null != obj) {
			
			setMemberIdx((String)obj.get("memberIdx"));
			setMemberName((String)obj.get("memberName"));
			setMemberSex((String)obj.get("memberSex"));
			setSignature((String)obj.get("signature"));
			
			setEmailAddress((String)obj.get("emailAddress"));
			setPhoneNumber((String)obj.get("phoneNumber"));
			setAddress((String)obj.get("address"));
			setMemberBirthday((String)obj.get("memberBirthday"));
			
			setGradeName((String)obj.get("gradeName"));
			setAliasName((String)obj.get("aliasName"));
			setNuts((String)obj.get("nuts"));
			setRmb((String)obj.get("rmb"));
			
			setIntegral((String)obj.get("integral"));
			setLockNuts((String)obj.get("lock_nuts"));
			setLockRmb((String)obj.get("lock_rmb"));
			setAttraction((String)obj.get("attraction"));
			setCardStatus((String)obj.get("cardStatus"));
			setVipStatus((String)obj.get("vipStatus"));
			setVipGrade((String)obj.get("vipGrade"));
			setTianshi((String)obj.get("tianshi"));
			setMemberAge((String)obj.get("memberAge"));
			setMemberType((String)obj.get("memberType"));
			setCurrentAddress((String)obj.get("currentAddress"));
		}
	}
	
	/** Clear (rank and score are kept) **/
	public void clear() {
		// Restores the constructor defaults field by field, with memberSex back to true and every
		// balance at zero, so a later parse starts from empty values.
		this.memberIdx = "";
		this.memberName = "";
		this.emailAddress = "";
		this.phoneNumber = "";
		this.memberSex = true;
		this.address = "";
		this.memberBirthday = "";
		this.signature = "";
		this.gradeName = "";
		this.aliasName = "";
		this.nuts = 0.0;
		this.integral = 0;
		this.rmb = 0;
		this.lockNuts = 0.0;
		this.lockRmb = 0.0;
		this.attraction = 0;
		this.cardStatus = 0;
		this.vipStatus = false;
		this.vipGrade = 0;
		this.tianshi = false;
		this.memberAge = "";
		this.memberType = "";
		this.currentAddress = "";
	}
}
