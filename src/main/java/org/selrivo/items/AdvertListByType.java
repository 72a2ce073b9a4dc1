/*
 * Holds one advert's fields and fills them from a server JSON object.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

/**
 * An advert of the main page (request 266, "advertData" and "communityData" rows): its title and
 * image. firstValue..sixthValue are the six values AdvertListByTypeCreator reads from a Parcel.
 */
public class AdvertListByType {
	/**
	 * Every field starts as an empty string. parse assigns only non-null values, so the fields
	 * never become null.
	 */
	public String title = "";
	public String imagePath = "";
	public String imageName = "";
	public String advIdx = "", linkType = "", linkUrl = "";	// the advert's page: its own link when linkType is "0", else the server's page for advIdx
	public String firstValue = "", secondValue = "", thirdValue = "", fourthValue = "", fifthValue = "", sixthValue = "";

	/** Absent keys keep the current value. */
	public void parse(JSONObject json) {
		// A null object leaves every field as it was.
		if (json == null)
			return;
		// Each value is cast to String, so a number or any other non-string JSON value throws
		// ClassCastException and leaves the fields after it unchanged.
		if (json.get("title") != null)
			title = (String) json.get("title");
		if (json.get("imagePath") != null)
			imagePath = (String) json.get("imagePath");
		if (json.get("imageName") != null)
			imageName = (String) json.get("imageName");
		if (json.get("advIdx") != null)
			advIdx = (String) json.get("advIdx");
		if (json.get("linkType") != null)
			linkType = (String) json.get("linkType");
		if (json.get("linkUrl") != null)
			linkUrl = (String) json.get("linkUrl");
	}
}
