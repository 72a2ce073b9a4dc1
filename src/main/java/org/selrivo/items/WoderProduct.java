/*
 * Holds one order for a shop's service as strings read from JSON: prices, item count, status, the
 * time of each step, the review and the shop's details. Values start as "", and setters skip null,
 * so parse only overwrites keys the JSON carries. writeToParcel writes all 23 string fields in a
 * fixed order, and the CREATOR's reader must follow that order. The checked flag holds UI
 * selection and is part of neither the JSON nor the parcel.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

/**
 * 我的订单
 * 
 * */

public class WoderProduct implements Parcelable {
	/**
	 * The fields have package access, so a creator in this package can assign them directly after
	 * reading a parcel.
	 */
	String orderNum;// 订单ID
	String memberIdx;// 用户ID
	String serviceName;// 服务简称
	String serviceOverview;// 服务简介
	String servicePrice;// 服务价格
	String prePrice;// 服务原价
	String serviceFTB;// 服务FB价格
	String orderCount;// 订单共n件
	String orderStatus;// 订单状态
	String writeTime;// 订单提交时间
	String payTime;// 支付时间
	String sendTime;// 发货时间
	String receiveTime;// 确认收货时间
	String evaluateTime;// 评论时间
	String prSpec;// 规格
	String evaluateType;// 评价
	String evaluateContent;// 评论
	String venderIdx;// 商家ID

	String shopKindIdx;// 商家类型
	String shopName;// 商家名称
	String shopPhotoPath;// 商家头像

	String serviceIdx;// 商家服务ID
	/**
	 * orderIdx comes from its own JSON key and is a separate field from orderNum, even though the
	 * comments describe both as the order ID.
	 */
	String orderIdx;// 订单ID

	
	/**
	 * Selection state for the UI. It starts false, and neither parse nor writeToParcel touches it.
	 */
	private boolean checked = false;
	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public String getOrderIdx() {
		return orderIdx;
	}

	public void setOrderIdx(String orderIdx) {
		if (orderIdx != null) {
			this.orderIdx = orderIdx;
		}
	}
	
	public String getServiceIdx() {
		return serviceIdx;
	}

	public void setServiceIdx(String serviceIdx) {
		if (serviceIdx != null) {
			this.serviceIdx = serviceIdx;
		}
	}

	public String getShopPhotoPath() {
		return shopPhotoPath;
	}

	public void setShopPhotoPath(String shopPhotoPath) {
		if (shopPhotoPath != null) {
			this.shopPhotoPath = shopPhotoPath;
		}
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		if (shopName != null) {
			this.shopName = shopName;
		}
	}

	public String getShopKindIdx() {
		return shopKindIdx;
	}

	public void setShopKindIdx(String shopKindIdx) {
		if (shopKindIdx != null) {
			this.shopKindIdx = shopKindIdx;
		}
	}

	public String getVenderIdx() {
		return venderIdx;
	}

	public void setVenderIdx(String venderIdx) {
		if (venderIdx != null) {
			this.venderIdx = venderIdx;
		}
	}

	public String getPrSpec() {
		return prSpec;
	}

	public void setPrSpec(String prSpec) {
		if (prSpec != null) {
			this.prSpec = prSpec;
		}
	}

	public void setEvaluateTime(String evaluateTime) {
		if (evaluateTime != null) {
			this.evaluateTime = evaluateTime;
		}
	}

	public void setEvaluateType(String evaluateType) {
		if (evaluateType != null) {
			this.evaluateType = evaluateType;
		}
	}

	public void setReceiveTime(String receiveTime) {
		if (receiveTime != null) {
			this.receiveTime = receiveTime;
		}
	}

	public void setSendTime(String sendTime) {
		if (sendTime != null) {
			this.sendTime = sendTime;
		}
	}

	public void setPayTime(String payTime) {
		if (payTime != null) {
			this.payTime = payTime;
		}
	}

	public void setWriteTime(String writeTime) {
		if (writeTime != null) {
			this.writeTime = writeTime;
		}
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		if (orderStatus != null) {
			this.orderStatus = orderStatus;
		}
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		if (orderCount != null) {
			this.orderCount = orderCount;
		}
	}

	public void setEvaluateContent(String evaluateContent) {
		if (evaluateContent != null) {
			this.evaluateContent = evaluateContent;
		}
	}

	public void setServiceFTB(String serviceFTB) {
		if (serviceFTB != null) {
			this.serviceFTB = serviceFTB;
		}
	}

	public void setPrePrice(String prePrice) {
		if (prePrice != null) {
			this.prePrice = prePrice;
		}
	}

	public String getServicePrice() {
		return servicePrice;
	}

	public void setServicePrice(String servicePrice) {
		if (servicePrice != null) {
			this.servicePrice = servicePrice;
		}
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		if (serviceName != null) {
			this.serviceName = serviceName;
		}
	}

	public void setOrderNum(String orderNum) {
		if (orderNum != null) {
			this.orderNum = orderNum;
		}
	}

	public void setMemberIdx(String memberIdx) {
		if (memberIdx != null) {
			this.memberIdx = memberIdx;
		}
	}

	public String getServiceOverview() {
		return serviceOverview;
	}

	public void setServiceOverview(String serviceOverview) {
		if (serviceOverview != null) {
			this.serviceOverview = serviceOverview;
		}
	}

	/**
	 * Every field starts as "" and every setter rejects null, so the getters never return null.
	 */
	public WoderProduct() {
		orderNum = "";
		memberIdx = "";
		serviceName = "";
		serviceOverview = "";
		servicePrice = "";
		prePrice = "";
		serviceFTB = "";
		orderCount = "";
		orderStatus = "";
		writeTime = "";
		payTime = "";
		sendTime = "";
		receiveTime = "";
		evaluateTime = "";
		prSpec = "";
		evaluateType = "";
		evaluateContent = "";
		venderIdx = "";

		shopKindIdx = "";
		shopName = "";
		shopPhotoPath = "";

		serviceIdx = "";
		orderIdx = "";
	}

	/**
	 * Values must be JSON strings, since each one is cast to String. The call order differs from
	 * the field order, but each setter writes only its own field, so the order does not change the
	 * result.
	 */
	public void parse(JSONObject json) {
		if (json != null) {
			setOrderNum((String) json.get("orderNum"));
			setMemberIdx((String) json.get("memberIdx"));
			setServiceOverview((String) json.get("serviceOverview"));
			setServiceName((String) json.get("serviceName"));
			setServicePrice((String) json.get("servicePrice"));
			setPrePrice((String) json.get("prePrice"));
			setServiceFTB((String) json.get("serviceFTB"));
			setEvaluateContent((String) json.get("evaluateContent"));
			setOrderCount((String) json.get("orderCount"));
			setOrderStatus((String) json.get("orderStatus"));
			setWriteTime((String) json.get("writeTime"));
			setPayTime((String) json.get("payTime"));
			setSendTime((String) json.get("sendTime"));
			setReceiveTime((String) json.get("receiveTime"));
			setEvaluateType((String) json.get("evaluateType"));
			setEvaluateTime((String) json.get("evaluateTime"));
			setPrSpec((String) json.get("prSpec"));
			setVenderIdx((String) json.get("venderIdx"));

			setShopKindIdx((String) json.get("shopKindIdx"));
			setShopName((String) json.get("shopName"));
			setShopPhotoPath((String) json.get("shopPhotoPath"));

			setServiceIdx((String) json.get("serviceIdx"));
			setOrderIdx((String) json.get("orderIdx"));
		}
	}

	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in the same order parse reads: serviceOverview before serviceName, and
	 * evaluateContent right after serviceFTB. A reader must take back all 23 strings in exactly
	 * this order, because a Parcel stores no field names. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderNum);
		dest.writeString(memberIdx);
		dest.writeString(serviceOverview);
		dest.writeString(serviceName);
		dest.writeString(servicePrice);
		dest.writeString(prePrice);
		dest.writeString(serviceFTB);
		dest.writeString(evaluateContent);
		dest.writeString(orderCount);
		dest.writeString(orderStatus);
		dest.writeString(writeTime);
		dest.writeString(payTime);
		dest.writeString(sendTime);
		dest.writeString(receiveTime);
		dest.writeString(evaluateType);
		dest.writeString(evaluateTime);
		dest.writeString(prSpec);
		dest.writeString(venderIdx);
		dest.writeString(shopKindIdx);
		dest.writeString(shopName);
		dest.writeString(shopPhotoPath);
		dest.writeString(serviceIdx);
		dest.writeString(orderIdx);
	}

	/**
	 * The platform uses this creator to rebuild instances from a parcel. It is declared as a raw
	 * Parcelable.Creator, so its results come back as Object and need a cast.
	 */
	public static final Parcelable.Creator CREATOR = new WoderProductCreator();
}
