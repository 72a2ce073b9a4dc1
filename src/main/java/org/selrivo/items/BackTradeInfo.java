/*
 * Holds one record of string fields read from a JSON object and moves it between Android
 * components as a Parcelable. parse copies each known key through setters that ignore null, so a
 * missing key leaves the field's current value in place. clear resets all eleven fields to "",
 * which lets one object be reused for another record without carrying over old values.
 * writeToParcel emits the eleven fields in a fixed order that any reader of the parcel has to
 * follow.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class BackTradeInfo implements Parcelable{
	
	/**
	 * Every field starts as "" rather than null, so getters return an empty string until a value
	 * is set.
	 */
	String idx ="";
	String backAllFTB="";
	String backRemainFTB="";
	String startDate="";
	String endDate="";
	String maxLimit="";
	String minLimit="";
	String exchangeRate="";
	String percent = "";
	/** What a product exchange is paid with ("0" experience, else RMB) and its amount (ProductDetailActivity). */
	String exchangeType = "", amount = "";

	public String getExchangeType() {
		return exchangeType;
	}

	public String getAmount() {
		return amount;
	}
	
	
	public String getPercent() {
		return percent;
	}


	/**
	 * A null argument is ignored rather than stored, so the field keeps its last value; every
	 * setter in this class follows the same rule.
	 */
	public void setPercent(String percent) {
		if(percent != null){
			this.percent = percent;
		}
	}


	public String getIdx() {
		return idx;
	}


	public void setIdx(String idx) {
		if(idx != null){
			this.idx = idx;
		}
	}


	public String getBackAllFTB() {
		return backAllFTB;
	}


	public void setBackAllFTB(String backAllFTB) {
		if(backAllFTB != null){
			this.backAllFTB = backAllFTB;
		}
	}


	public String getBackRemainFTB() {
		return backRemainFTB;
	}


	public void setBackRemainFTB(String backRemainFTB) {
		if(backRemainFTB != null){
			this.backRemainFTB = backRemainFTB;
		}
	}


	public String getStartDate() {
		return startDate;
	}


	public void setStartDate(String startDate) {
		if(startDate != null){
			this.startDate = startDate;
		}
	}


	public String getEndDate() {
		return endDate;
	}


	public void setEndDate(String endDate) {
		if(endDate != null){
			this.endDate = endDate;
		}
	}


	public String getMaxLimit() {
		return maxLimit;
	}


	public void setMaxLimit(String maxLimit) {
		if(maxLimit != null){
			this.maxLimit = maxLimit;
		}
	}


	public String getMinLimit() {
		return minLimit;
	}


	public void setMinLimit(String minLimit) {
		if(minLimit != null){
			this.minLimit = minLimit;
		}
	}


	public String getExchangeRate() {
		return exchangeRate;
	}


	public void setExchangeRate(String exchangeRate) {
		if(exchangeRate != null){
			this.exchangeRate = exchangeRate;
		}
	}


	/**
	 * Each value is cast to String, so a key whose JSON value is a number or another type throws
	 * ClassCastException instead of being skipped. A null obj does nothing.
	 */
	public void parse(JSONObject obj) {
        if (obj != null) {
        	setIdx((String)obj.get("idx"));
        	setBackAllFTB((String)obj.get("backAllFTB"));
        	setBackRemainFTB((String)obj.get("backRemainFTB"));
        	setStartDate((String)obj.get("startDate"));
        	setEndDate((String)obj.get("endDate"));
        	setMaxLimit((String)obj.get("maxLimit"));
        	setMinLimit((String)obj.get("minLimit"));
        	setExchangeRate((String)obj.get("exchangeRate"));
        	setPercent((String)obj.get("percent"));
        	// exchangeType and amount have no setters, so the explicit null checks give them the
        	// same keep-the-old-value behaviour that the setters give the other fields.
        	if (obj.get("exchangeType") != null)
        		exchangeType = (String) obj.get("exchangeType");
        	if (obj.get("amount") != null)
        		amount = (String) obj.get("amount");
        }
	}
	
	public void clear() {
		idx ="";
		backAllFTB="";
		backRemainFTB="";
		startDate="";
		endDate="";
		maxLimit="";
		minLimit="";
		exchangeRate="";
		percent = "";
		exchangeType = "";
		amount = "";
	}
	
	/**
	 * Android looks up this static field by name when it rebuilds instances from a Parcel.
	 */
	public static final Creator CREATOR = new BackTradeInfoCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(idx);
		dest.writeString(backAllFTB);
    	dest.writeString(backRemainFTB);
    	dest.writeString(startDate);
    	dest.writeString(endDate);
    	dest.writeString(maxLimit);
    	dest.writeString(minLimit);
    	dest.writeString(exchangeRate);
    	dest.writeString(percent);
    	dest.writeString(exchangeType);
    	dest.writeString(amount);
		
	}
}
