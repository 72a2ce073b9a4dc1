/*
 * Holds one member row in a profit ranking: call count, member index, name, ranking and profit,
 * each stored as the raw JSON string. parse routes the keys through setters that ignore null, and
 * writeToParcel writes the five values in the same order parse reads them.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class MembersByProfit implements Parcelable{
	String callCount = "";
	String memberIdx = "";
	String memberName ="";
	/**
	 * Ranking and profit stay strings, e.g. "1" and "250.00", so any sorting or arithmetic must
	 * convert them first.
	 */
	String ranking = "";
	String memberProfit = "";
	
	public String getMemberProfit() {
		return memberProfit;
	}

	public void setMemberProfit(String memberProfit) {
		if(memberProfit != null){
			this.memberProfit = memberProfit;
		}
	}

	public String getCallCount() {
		return callCount;
	}

	public void setCallCount(String callCount) {
		if(callCount != null){
			this.callCount = callCount;
		}
	}

	public String getMemberIdx() {
		return memberIdx;
	}

	public void setMemberIdx(String memberIdx) {
		if(memberIdx != null){
			this.memberIdx = memberIdx;
		}
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		if(memberName != null){
			this.memberName = memberName;
		}
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		if(ranking != null){
			this.ranking = ranking;
		}
	}


	public void parse(JSONObject obj) {
        // A non-String JSON value, such as a bare number for callCount, makes the cast throw
        // ClassCastException. A null obj leaves the object unchanged.
        if (obj != null) {
        	setCallCount((String)obj.get("callCount"));
        	setMemberIdx((String)obj.get("memberIdx"));
        	setMemberName((String)obj.get("memberName"));
        	setRanking((String)obj.get("ranking"));
        	setMemberProfit((String)obj.get("memberProfit"));
        }
	}
	
	public static final Creator CREATOR = new MembersByProfitCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(callCount);
		dest.writeString(memberIdx);
		dest.writeString(memberName);
		dest.writeString(ranking);
		dest.writeString(memberProfit);
	}
}
