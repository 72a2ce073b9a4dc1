/*
 * Keeps a set of price figures as strings: the current price, the first buy and sell prices, the
 * high, the low and a total. Fields start empty and setters skip null. parse copies matching JSON
 * keys through those setters, so absent keys leave the prior values. clear puts every field back
 * to the empty string the constructor sets.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class CostInfo {
	private String currCost;	/** 当前价格 **/
	private String firstBuyCost;/** 初始买价 **/
	private String firstSellCost;/** 初始卖价 **/
	private String maxCost;		/** 最高价 **/
	private String minCost;		/** 最低价 **/
	private String totalCct;	/** 总计(totalCCT) **/

	public CostInfo() {
		this.currCost = "";
		this.firstBuyCost = "";
		this.firstSellCost = "";
		this.maxCost = "";
		this.minCost = "";
		this.totalCct = "";		
	}

	public String getCurrCost() {
		return currCost;
	}

	public void setCurrCost(String cost) {
		if (null != cost) {
			this.currCost = cost;
		}
	}

	public String getFirstBuyCost() {
		return firstBuyCost;
	}

	public void setFirstBuyCost(String cost) {
		if (null != cost) {
			this.firstBuyCost = cost;
		}
	}

	public String getFirstSellCost() {
		return firstSellCost;
	}

	public void setFirstSellCost(String cost) {
		if (null != cost) {
			this.firstSellCost = cost;
		}
	}

	public String getMaxCost() {
		return maxCost;
	}

	public void setMaxCost(String cost) {
		if (null != cost) {
			this.maxCost = cost;
		}
	}

	public String getMinCost() {
		return minCost;
	}

	public void setMinCost(String cost) {
		if (null != cost) {
			this.minCost = cost;
		}
	}

	public String getTotalCct() {
		return totalCct;
	}

	public void setTotalCct(String cct) {
		if (null != cct) {
			this.totalCct = cct;
		}
	}

	public void parse(JSONObject obj) {
		if (null != obj) {
			setCurrCost((String) obj.get("currCost"));
			setFirstBuyCost((String) obj.get("firstBuyCost"));
			setFirstSellCost((String) obj.get("firstSellCost"));
			setMaxCost((String) obj.get("maxCost"));
			setMinCost((String) obj.get("minCost"));
			// The JSON key is spelled "totalCCT" while the field is totalCct; every other key
			// matches its field name.
			setTotalCct((String) obj.get("totalCCT"));
		}
	}
	
	/**
	 * Call this before parse when reusing an instance, since parse alone keeps old values for keys
	 * the new object lacks.
	 */
	public void clear() {
		this.currCost = "";
		this.firstBuyCost = "";
		this.firstSellCost = "";
		this.maxCost = "";
		this.minCost = "";
		this.totalCct = "";	
	}
}
