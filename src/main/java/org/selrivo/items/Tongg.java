/*
 * Holds seventeen string fields, with several timestamps and prices all kept as unparsed text.
 * fromJson copies matching JSON keys in through setters that ignore null, so absent keys keep
 * earlier values. writeToParcel writes all seventeen into a Parcel. Field values start as empty
 * strings, so a field never sent reads back as "" rather than null. The creator in CREATOR is
 * expected to read the strings in the writeToParcel sequence, which is not the declaration order.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class Tongg implements Parcelable{
	/**
	 * Prices, counts, status and times are all strings with no format checks, so callers parse or
	 * compare them themselves and must allow for "".
	 */
	String orderNum = "";
	String memberIdx = "";
	String serviceName = "";
	String serviceOverview = "";
	String servicePrice = "";
	String prePrice = "";
	String serviceFTB = "";
	String makeTime = "";
	String orderCount = "";
	String orderStatus = "";
	String writeTime = "";
	String payTime = "";
	String sendTime = "";
	String receiveTime = "";
	String evaluateTime = "";
	String prSpec = "";
	String evaluateContent = "";
	
	public String getEvaluateContent() {
		return evaluateContent;
	}

	public void setEvaluateContent(String evaluateContent) {
		if (evaluateContent != null) {
			this.evaluateContent = evaluateContent;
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

	public String getEvaluateTime() {
		return evaluateTime;
	}

	public void setEvaluateTime(String evaluateTime) {
		if (evaluateTime != null) {
			this.evaluateTime = evaluateTime;
		}
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		if (receiveTime != null) {
			this.receiveTime = receiveTime;
		}
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		if (sendTime != null) {
			this.sendTime = sendTime;
		}
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		if (payTime != null) {
			this.payTime = payTime;
		}
	}

	public String getWriteTime() {
		return writeTime;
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

	/**
	 * prePrice can be read but is set only through setPrePrice or fromJson.
	 */
	public String getPrePrice() {
		return prePrice;
	}

	public void setMakeTime(String makeTime) {
		if (makeTime != null) {
			this.makeTime = makeTime;
		}
	}

	public void setServiceFTB(String serviceFTB) {
		if (serviceFTB != null) {
			this.serviceFTB = serviceFTB;
		}
	}

	public String getServicePrice() {
		return servicePrice;
	}

	public void setPrePrice(String prePrice) {
		if (prePrice != null) {
			this.prePrice = prePrice;
		}
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServicePrice(String servicePrice) {
		if (servicePrice != null) {
			this.servicePrice = servicePrice;
		}
	}

	public String getServiceOverview() {
		return serviceOverview;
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

	public String getMemberIdx() {
		return memberIdx;
	}

	public void setMemberIdx(String memberIdx) {
		if (memberIdx != null) {
			this.memberIdx = memberIdx;
		}
	}

	public void setServiceOverview(String serviceOverview) {
		if (serviceOverview != null) {
			this.serviceOverview = serviceOverview;
		}
	}

	/**
	 * Setter calls are independent, so their order here does not matter. For example
	 * {"orderStatus":"2","payTime":null} updates orderStatus and leaves payTime as before, because
	 * the null is dropped. A present value that is not a JSON string throws on the cast, leaving
	 * the earlier fields already updated.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			setOrderNum((String) json.get("orderNum"));
			setMemberIdx((String) json.get("memberIdx"));
			setServiceOverview((String) json.get("serviceOverview"));
			setServiceName((String) json.get("serviceName"));
			setServicePrice((String) json.get("servicePrice"));
			setPrePrice((String) json.get("prePrice"));
			setServiceFTB((String) json.get("serviceFTB"));
			setMakeTime((String) json.get("makeTime"));
			setOrderCount((String) json.get("orderCount"));
			setOrderStatus((String) json.get("orderStatus"));
			setWriteTime((String) json.get("writeTime"));
			setPayTime((String) json.get("payTime"));
			setSendTime((String) json.get("sendTime"));
			setReceiveTime((String) json.get("receiveTime"));
			setEvaluateTime((String) json.get("evaluateTime"));
			setPrSpec((String) json.get("prSpec"));
			setEvaluateContent((String) json.get("evaluateContent"));
		}
	}

	/**
	 * Zero tells Android the parcel carries no file descriptors, which fits because it holds only
	 * strings.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Layout is seventeen strings in this order, with serviceOverview before serviceName even
		// though the fields are declared the other way round. A reader that follows declaration
		// order would swap those two values without any error.
		dest.writeString(orderNum);
		dest.writeString(memberIdx);
		dest.writeString(serviceOverview);
		dest.writeString(serviceName);
		dest.writeString(servicePrice);
		dest.writeString(prePrice);
		dest.writeString(serviceFTB);
		dest.writeString(makeTime);
		dest.writeString(orderCount);
		dest.writeString(orderStatus);
		dest.writeString(writeTime);
		dest.writeString(payTime);
		dest.writeString(sendTime);
		dest.writeString(receiveTime);
		dest.writeString(evaluateTime);
		dest.writeString(prSpec);
		dest.writeString(evaluateContent);
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances from a parcel, so it must
	 * stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new TonggCreator();
}
