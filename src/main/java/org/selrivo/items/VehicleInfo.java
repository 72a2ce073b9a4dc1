/*
 * Holds a city's vehicle settings as strings: the city name and code, an abbreviation, and three
 * pairs of fields for engine, class and registration, each paired with a matching ...No field.
 * Fields start empty and setters ignore null. parse copies JSON values through those setters, so
 * absent keys keep their current values.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class VehicleInfo {
	private String cityName;	/** 城市名称 **/
	private String cityCode;	/** 城市编码 **/
	private String abbr;		/** 简称 **/
	private String engine;		/** 发动机编号 **/
	private String engineNo;	/** 发动机编号长度 **/
	private String classA;		/** 车架号 **/
	private String classNo;		/** 车架号长度 **/
	private String regist;		/** 车籍 **/
	private String registNo;	/** 车籍长度 **/
	
	public VehicleInfo() {
		this.cityName = "";
		this.cityCode = "";
		this.abbr = "";
		this.engine = "";
		this.engineNo = "";
		this.classA = "";
		this.classNo = "";
		this.regist = "";
		this.registNo = "";
	}
	
	/** Set City Name **/
	public void setCityName(String name) {
		if (null != name) {
			this.cityName = name;
		}
	}
	
	public String getCityCode() {
		return cityCode;
	}
	
	/** Set City Code **/
	public void setCityCode(String value) {
		if (null != value) {
			this.cityCode = value;
		}
	}
	
	/** Set Abbr **/
	public void setAbbr(String value) {
		if (null != value) {
			this.abbr = value;
		}
	}
	
	public String getAbbr() {
		return this.abbr;
	}
	
	public void setEngine(String value) {
		if (null != value) {
			this.engine = value;
		}
	}
	
	public String getEngineNo() {
		return this.engineNo;
	}
	
	/** Set Engine No **/
	public void setEngineNo(String value) {
		if (null != value) {
			this.engineNo = value;
		}
	}
	
	/** Set Class No **/
	public void setClassNo(String value) {
		if (null != value) {
			this.classNo = value;
		}
	}
	
	/** Set Class A **/
	public void setClassA(String value) {
		if (null != value) {
			this.classA = value;
		}
	}
	
	/** Set Regist **/
	public void setRegist(String value) {
		if (null != value) {
			this.regist = value;
		}
	}
	
	/** Set Regist No **/
	public void setRegistNo(String value) {
		if (null != value) {
			this.registNo = value;
		}
	}
	
	/**
	 * Each value must be a JSON string or absent, or its cast throws ClassCastException. Keys are
	 * lower case and partly snake case, unlike the fields: "city_name" fills cityName, "city_code"
	 * fills cityCode, "classa" fills classA, and "classno", "engineno" and "registno" fill the
	 * matching ...No fields.
	 */
	public void parse(JSONObject obj) {
		if (null != obj) {
						
			setCityName((String)obj.get("city_name"));
			setCityCode((String)obj.get("city_code"));
			setAbbr((String)obj.get("abbr"));
			setEngine((String)obj.get("engine"));
			
			setClassNo((String)obj.get("classno"));
			setEngineNo((String)obj.get("engineno"));
			setClassA((String)obj.get("classa"));
			setRegist((String)obj.get("regist"));
			setRegistNo((String)obj.get("registno"));
		}
	}
}
