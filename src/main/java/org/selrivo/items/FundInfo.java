/*
 * Holds a fund's index, name and image URL text, parsed from a JSON object. Fields start empty and
 * setters ignore null, so missing keys keep earlier values.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class FundInfo {
	
	private String fundIdx;		/** 编号 **/
	private String fundName;	/** 名称 **/
	private String fundImageUrls; /** 图片URL **/
	
	public FundInfo() {
		
		this.fundIdx = "";
		this.fundName = "";
		this.fundImageUrls = "";
	}
	
	public void setFundIdx(String value) {
		if (null != value) {
			this.fundIdx = value;
		}
	}
	
	public void setFundName(String value) {
		if (null != value) {
			this.fundName = value;
		}
	}
	
	public void setFundImageUrls(String value) {
		if (null != value) {
			this.fundImageUrls = value;
		}
	}
	
	public void parse(JSONObject obj) {
		if (null != obj) {
			
			setFundIdx((String)obj.get("fundIdx"));
			setFundName((String)obj.get("fundName"));
			// The JSON key is "fundImageURLs", with URLs in upper case.
			setFundImageUrls((String)obj.get("fundImageURLs"));
		}
	}
}
