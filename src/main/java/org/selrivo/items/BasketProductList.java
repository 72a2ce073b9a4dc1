/*
 * Represents one shopping-bag line parsed from a JSON object: service data, bag-specific fields
 * such as the order count, and shop details. parse passes sixteen string keys through setters that
 * ignore null, and writeToParcel writes the same sixteen strings in the order parse reads them.
 * The selected flag is separate. It is neither parsed nor parceled, so it lives only on this
 * instance and defaults to false.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class BasketProductList implements Parcelable{
	
	/**
	 * String fields default to "", so a getter never returns null.
	 */
	String serviceIdx = "";
	String venderIdx = "";
	String serviceName = "";
	String prePrice = "";
	String serviceOverview = "";
	String servicePrice = "";
	String serviceFtb = "";
	String isStore = "";
	String shoppingBagIdx = "";
	String orderCount = "";
	String makeTime = "";
	String prSpec = "";
	String shopPhotoPath = "";
	String shopName ="";
	String shopKindIdx="";
	String userSpeak = "";
	
	/**
	 * Held only in memory: parse does not read it and writeToParcel does not write it.
	 */
	private boolean selected = false; // 선택된 상품 태그
	
	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getUserSpeak() {
		return userSpeak;
	}

	public void setUserSpeak(String userSpeak) {
		if(userSpeak != null){
			this.userSpeak = userSpeak;
		}
	}

	public String getShopPhotoPath() {
		return shopPhotoPath;
	}

	public void setShopPhotoPath(String shopPhotoPath) {
		if(shopPhotoPath != null){
			this.shopPhotoPath = shopPhotoPath;
		}
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		if(shopName != null){
			this.shopName = shopName;
		}
	}

	public String getShopKindIdx() {
		return shopKindIdx;
	}

	public void setShopKindIdx(String shopKindIdx) {
		if(shopKindIdx != null){
			this.shopKindIdx = shopKindIdx;
		}
	}

	public String getPrSpec() {
		return prSpec;
	}

	public void setPrSpec(String prSpec) {
		if(prSpec != null){
			this.prSpec = prSpec;
		}
	}

	/**
	 * Stores into makeTime, which has no getter in this class. A null argument leaves the previous
	 * value.
	 */
	public void setMakeTime(String max_make_time) {
		if(max_make_time != null){
			this.makeTime = max_make_time;
		}
	}

	public String getOrderCount() {
		return orderCount;
	}

	/**
	 * The order count is kept as the raw string from JSON, e.g. "3". No numeric parsing is done
	 * here.
	 */
	public void setOrderCount(String count) {
		if(count != null){
			this.orderCount = count;
		}
	}

	public String getShoppingBagIdx() {
		return shoppingBagIdx;
	}

	public void setShoppingBagIdx(String shoppingBagIdx) {
		if(shoppingBagIdx != null ){
			this.shoppingBagIdx = shoppingBagIdx;
		}
	}

	public void setIsStore(String isStore) {
		if(isStore != null) {
			this.isStore = isStore;
		}
	}

	/**
	 * The parameter and the JSON key are spelled serviceFTB, while the field is serviceFtb. parse
	 * reads the key "serviceFTB", so the exact case matters.
	 */
	public void setServiceFtb(String serviceFTB) {
		if(serviceFTB != null){
			this.serviceFtb = serviceFTB;
		}
	}

	public String getServicePrice() {
		return servicePrice;
	}

	public void setServicePrice(String servicePrice) {
		if(servicePrice != null){
			this.servicePrice = servicePrice;
		}
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		if(serviceName != null){
			this.serviceName = serviceName;
		}
	}

	public String getServiceIdx() {
		return serviceIdx;
	}

	public void setServiceIdx(String serviceIdx) {
		if(serviceIdx != null){
			this.serviceIdx = serviceIdx;
		}
	}

	public String getVenderIdx() {
		return venderIdx;
	}

	public void setVenderIdx(String venderIdx) {
		if(venderIdx != null){
			this.venderIdx = venderIdx;
		}
	}

	public String getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(String prePrice) {
		if(prePrice != null){
			this.prePrice = prePrice;
		}
	}

	public String getServiceOverview() {
		return serviceOverview;
	}

	public void setServiceOverview(String serviceOverview) {
		if(serviceOverview != null){
			this.serviceOverview = serviceOverview;
		}
	}

	/**
	 * Copies each key through its setter, so absent or null keys keep their current values. A
	 * non-String JSON value, such as a bare number, throws ClassCastException at the cast.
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
        	setShoppingBagIdx((String)obj.get("shoppingBagIdx"));
        	setOrderCount((String)obj.get("orderCount"));
        	setMakeTime((String)obj.get("makeTime"));
        	setPrSpec((String)obj.get("prSpec"));
        	setShopName((String)obj.get("shopName"));
        	setShopKindIdx((String)obj.get("shopKindIdx"));
        	setShopPhotoPath((String)obj.get("shopPhotoPath"));
        	setUserSpeak((String)obj.get("userSpeak"));
        }
    }
	
	/**
	 * Static creator that Android's Parcelable mechanism uses to rebuild this type.
	 */
	public static final Creator CREATOR = new BasketProductListCreator();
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
		dest.writeString(shoppingBagIdx);
		dest.writeString(orderCount);
		dest.writeString(makeTime);
		dest.writeString(prSpec);
		dest.writeString(shopName);
		dest.writeString(shopKindIdx);
		dest.writeString(shopPhotoPath);
		dest.writeString(userSpeak);
	}
	

}
