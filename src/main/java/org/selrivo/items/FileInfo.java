/*
 * Describes one file entry parsed from JSON: an index, type, content, name, an alternate name and
 * a numeric reward, plus a selection flag that starts false. String fields start empty and setters
 * ignore null, so keys absent from the JSON leave earlier values. Only reward is converted, from
 * text to double, in setReward.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

public class FileInfo {
	private String fileIdx;		/** 文件编号 **/
	private String fileType;	/** 文件类型 **/
	private String fileContent;	/** 文件内容 **/
	private String fileName;	/** 文件名 **/
	private String fileNameU;	/** 文件名(fileName_u) **/
	private double reward;		/** 奖励 **/
	private boolean fileSelected;
	
	public FileInfo() {
		this.fileType = "";
		this.fileContent = "";
		this.fileName = "";
		this.fileNameU = "";
		this.fileIdx = "";
		this.reward = 0;
		this.fileSelected = false;
	}
	
	/** File Index **/
	public void setFileIdx(String name) {
		if (null != name) {
			this.fileIdx = name;
		}
	}
	
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		if (null != fileType) {
			this.fileType = fileType;
		}
	}
	
	/** Set File Content **/
	public void setFileContent(String content) {
		if (null != content) {
			this.fileContent = content;
		}
	}
	
	/** Set file name **/
	public void setFileName(String value) {
		if (null != value) {
			this.fileName = value;
		}
	}
	
	/** File Name U **/
	public String getFileNameU() {
		return this.fileNameU;
	}
	
	public void setFileNameU(String value) {
		if (null != value) {
			this.fileNameU = value;
		}
	}
	
	/** Set Reward **/
	public void setReward(String value) {
		if (null != value) {
			try {
				this.reward = AppUtils.toDouble(value);
			} catch (NumberFormatException ex) {
				this.reward = 0;
			}
		}
	}
	
	/** From JSONObject **/
	public void parse(JSONObject obj) {
		if (null != obj) {			
			setFileType((String)obj.get("fileType"));
			setFileContent((String)obj.get("fileContent"));
			setFileName((String)obj.get("fileName"));
			// The alternate name comes from the key "fileName_u", not "fileNameU".
			setFileNameU((String)obj.get("fileName_u"));
			
			setReward((String)obj.get("reward"));
			setFileIdx((String)obj.get("fileIdx"));
		}
	}
}
