/*
 * Holds one service listing parsed from JSON: indexes, name, overview, two prices, a store flag,
 * an FTB value and a spec string. parse routes nine keys through setters that ignore null, and
 * clear resets every field to "" so the object can be reused. writeToParcel writes the nine
 * strings in parse order.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class ServiceListItem implements Parcelable{
	
	String serviceIdx = "";
	String venderIdx = "";
	String serviceName = "";
	String prePrice = "";
	String serviceOverview = "";
	String servicePrice = "";
	String serviceFtb = "";
	/**
	 * Holds the raw JSON string; nothing in this class interprets it as a boolean.
	 */
	String isStore = "";
	String prSpec = "";
	
	public String getPrSpec() {
		return prSpec;
	}
	public void setPrSpec(String prSpec) {
		if(prSpec != null){
			this.prSpec = prSpec;
		}
	}
	public String getIsStore() {
		return isStore;
	}
	public void setIsStore(String isStore) {
		if(isStore != null){
			this.isStore = isStore;
		}
	}
	public String getServicePrice() {
		return servicePrice;
	}
	/**
	 * The field serviceFtb is filled from the JSON key "serviceFTB". It has no getter but is still
	 * parceled.
	 */
	public void setServiceFtb(String serviceFTB) {
		if(serviceFTB != null){
			this.serviceFtb = serviceFTB;
		}
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServicePrice(String servicePrice) {
		if(servicePrice != null){
			this.servicePrice = servicePrice;
		}
	}
	public String getServiceIdx() {
		return serviceIdx;
	}
	public void setServiceName(String serviceName) {
		if(serviceName != null){
			this.serviceName = serviceName;
		}
	}
	public String getVenderIdx() {
		return venderIdx;
	}
	public void setServiceIdx(String serviceIdx) {
		if(serviceIdx != null){
			this.serviceIdx = serviceIdx;
		}
	}
	/**
	 * Returns prePrice; this class has no getter named after that field.
	 */
	public String getOriginalPrice() {
		return prePrice;
	}
	public void setVenderIdx(String venderIdx) {
		if(venderIdx != null){
			this.venderIdx = venderIdx;
		}
	}
	public String getServiceOverview() {
		return serviceOverview;
	}
	public void setPrePrice(String prePrice) {
		if(prePrice != null){
			this.prePrice = prePrice;
		}
	}
	
	/**
	 * Needed before parsing a different record into the same object, because the setters skip
	 * nulls and would otherwise keep the old values.
	 */
	public void clear() {
		serviceIdx = "";
		venderIdx = "";
		prePrice = "";
		serviceOverview = "";
		serviceName = "";
		servicePrice = "";
		serviceFtb = "";
		isStore = "";
		prSpec = "";
	}
	public void setServiceOverview(String serviceOverview) {
		if(serviceOverview != null){
			this.serviceOverview = serviceOverview;
		}
	}
	/**
	 * Casts each value to String, so a numeric JSON value throws ClassCastException. A null obj
	 * leaves the object untouched.
	 */
	public void parse(JSONObject obj) {
        if (obj != null) {
        	setServiceIdx((String)obj.get("serviceIdx"));
        	setVenderIdx((String)obj.get("venderIdx"));
        	setPrePrice((String)obj.get("prePrice"));
        	setServiceOverview((String)obj.get("serviceOverview"));
        	setServiceName((String)obj.get("serviceName"));
        	setServicePrice((String)obj.get("servicePrice"));
        	setServiceFtb((String)obj.get("serviceFTB"));
        	setIsStore((String)obj.get("isStore"));
        	setPrSpec((String)obj.get("prSpec"));

        }
	}
	
	public static final Creator CREATOR = new ServiceListItemCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(serviceIdx);
    	dest.writeString(venderIdx);
    	dest.writeString(prePrice);
    	dest.writeString(serviceOverview);
    	dest.writeString(serviceName);
    	dest.writeString(servicePrice);
    	dest.writeString(serviceFtb);
    	dest.writeString(isStore);
    	dest.writeString(prSpec);
	}
}
