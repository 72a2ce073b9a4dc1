/*
 * Holds a forum page's HTML, two shop counts and a result string, all parsed from JSON. The
 * setters and parse skip null values, and clear blanks all four fields. writeToParcel writes html
 * and the two counts, in that order.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class ForumDetail implements Parcelable{

	String html = "";
	String shopInterestCount = "";
	String shopEvaluteCount = "";
	String result = "";

	public String getResult() {
		return result;
	}
	
	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		if(html != null){
			this.html = html;
		}
	}
	public String getShopInterestCount() {
		return shopInterestCount;
	}
	public void setShopInterestCount(String shopInterestCount) {
		if(shopInterestCount != null){
			this.shopInterestCount = shopInterestCount;
		}
	}
	public String getShopEvaluteCount() {
		return shopEvaluteCount;
	}
	public void setShopEvaluteCount(String shopEvaluteCount) {
		if(shopEvaluteCount != null){
			this.shopEvaluteCount = shopEvaluteCount;
		}
	}
	
	public void parse(JSONObject obj) {
        if (obj != null) {
        	setHtml((String)obj.get("html"));
        	setShopInterestCount((String)obj.get("shopInterestCount"));
        	setShopEvaluteCount((String)obj.get("shopEvaluteCount"));
        	// result has no setter, so this null check keeps an earlier value when the key is
        	// absent, just as the setters do for the other fields.
        	if (obj.get("result") != null)
        		result = (String)obj.get("result");
        }
	}
	
	
	/**
	 * Resetting matters before the object is reused, because parse never overwrites a field with
	 * null.
	 */
	public void clear() {
		html = "";
		shopInterestCount = "";
		shopEvaluteCount = "";
		result = "";
	}
	
	public static final Creator CREATOR = new ForumDetailCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(html);
    	dest.writeString(shopInterestCount);
    	dest.writeString(shopEvaluteCount);
	}
}
