/*
 * Keeps five counts as strings, loads them from a JSON object and writes them to a Parcel. Setters
 * skip null, so keys absent from the JSON leave the previous counts in place. reset() blanks all
 * five so that a reused instance can be refilled without stale numbers surviving.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class MyXiaoxiCount implements Parcelable {

	String reviewCount = "";
	String ratingCount = "";
	String customerCount = "";
	String allCount = "";
	String orderCount = "";
	
	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		if (orderCount != null) {
			this.orderCount = orderCount;
		}
	}

	public String getCustomerCount() {
		return customerCount;
	}

	public void setCustomerCount(String customerCount) {
		if (customerCount != null) {
			this.customerCount = customerCount;
		}
	}

	public String getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(String reviewCount) {
		if (reviewCount != null) {
			this.reviewCount = reviewCount;
		}
	}

	public String getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(String ratingCount) {
		if (ratingCount != null) {
			this.ratingCount = ratingCount;
		}
	}

	public String getAllCount() {
		return allCount;
	}

	public void setAllCount(String allCount) {
		if (allCount != null) {
			this.allCount = allCount;
		}
	}

	/**
	 * For example {"allCount":"4"} sets only allCount and keeps the other four. Every present
	 * value must be a JSON string, since a number or other type fails the String cast partway
	 * through.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			setReviewCount((String) json.get("reviewCount"));
			setRatingCount((String) json.get("ratingCount"));
			setAllCount((String) json.get("allCount"));
			setCustomerCount((String) json.get("customerCount"));
			setOrderCount((String) json.get("orderCount"));
		}
	}
	
	/**
	 * fromJson can only overwrite, so this is the one way here to put every count back to the
	 * empty string before a fresh load.
	 */
	public void reset() {
		reviewCount = "";
		ratingCount = "";
		allCount = "";
		customerCount = "";
		orderCount = "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is review, rating, all, customer, then order, which differs from the
		// declaration order; a reader must follow this sequence.
		dest.writeString(reviewCount);
		dest.writeString(ratingCount);
		dest.writeString(allCount);
		dest.writeString(customerCount);
		dest.writeString(orderCount);
	}
	
	public static final Parcelable.Creator CREATOR = new MyXiaoxiCountCreator();
}
