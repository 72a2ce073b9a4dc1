/*
 * Holds one advertisement record with string fields that start empty, a reward flag that starts
 * true and an integer type that starts at 0. parse copies values from a JSON row through the
 * setters. Every setter ignores null, so a key missing from the row leaves the previous or default
 * value in place. Only the index, title and link caption have getters.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

import org.selrivo.AppUtils;

/**
 * 广告的信息实体
 */

public class AdvertInfo {

    private String advertIdx = "";
    private String advertTitle = "";
    private String linkType = "";
    private String linkValue = "";
    private String linkCaption = "";
    private String rewardType = "";
    /**
     * Starts as true; only the exact string "0" passed to setCanReward turns it off.
     */
    private boolean canReward = true;
    private int afterType = 0;

    public String getAdvertIdx() {
        return advertIdx;
    }
    public void setAdvertIdx(String _advertIdx) {
        if (_advertIdx != null)
            advertIdx = _advertIdx;
    }

    public void setRewardType(String _rewardType) {
        if (_rewardType != null)
            rewardType = _rewardType;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }
    public void setAdvertTitle(String _advertTitle) {
        if (_advertTitle != null)
            advertTitle = _advertTitle;
    }

    public void setLinkType(String _linkType) {
        if (_linkType != null)
            linkType = _linkType;
    }

    public void setLinkValue(String _linkValue) {
        if (_linkValue != null)
            linkValue = _linkValue;
    }
    public String getLinkCaption() {
        return linkCaption;
    }
    public void setLinkCaption(String _linkCaption) {
        if (_linkCaption != null)
            linkCaption = _linkCaption;
    }

    /**
     * Any non-null value other than exactly "0" sets the flag to true, so "1", "false" and "" all
     * give true; null leaves the flag unchanged.
     */
    public void setCanReward(String _canReward) {
        if (_canReward != null) {
            if (_canReward.equals("0"))
                canReward = false;
            else
                canReward = true;
        }
    }

    /**
     * The conversion is left to AppUtils.toInt; null skips the call and keeps the current number.
     */
    public void setAfterType(String _afterType) {
        if (_afterType != null)
            afterType = AppUtils.toInt(_afterType);
    }

    public void parse(JSONObject rowData) {
        if (rowData == null) {
            return;
        }

        // Each cast expects the JSON value to be a String or absent; a non-String value, such as a
        // JSON number, makes the cast throw ClassCastException.
        setAdvertIdx((String)rowData.get("advertIdx"));
        setLinkType((String)rowData.get("linkType"));
        setLinkValue((String) rowData.get("linkValue"));
        setLinkCaption((String)rowData.get("linkCaption"));
        setAdvertTitle((String)rowData.get("advertTitle"));
        setRewardType((String)rowData.get("rewardType"));

        setCanReward((String)rowData.get("canReward"));
        setAfterType((String)rowData.get("afterType"));
    }

    public AdvertInfo() {
    }

}
