/*
 * Holds a reward offer: background, link fields, result, the reward amount and currency type, and
 * whether the reward can be claimed. parse reads eight JSON keys; imageUrl and remark are not
 * among them and come only from their setters. clear resets the parsed fields and imageUrl so the
 * item can take a new response.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

public class RewardDetailItem {
    private String background  = ""; // 背景图URL
    private String remark      = ""; // 备注
    private String imageUrl    = ""; // 背景图完整URL, set by ApiRequest (248)
    private String linkType    = ""; // 链接类型
    private String linkValue   = ""; // 链接值
    private String linkCaption = ""; // 链接文字
    private String result      = ""; // 结果
    private String rewardType  = ""; // 奖励币种
    private String rewards     = ""; // 奖励金
    private boolean canReward  = true; // 是否可领取奖励："0"时为false

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        if (result!=null) {
            this.result = result;
        }
    }

    public void setRewardType(String rewardType) {
        if (rewardType!=null) {
            this.rewardType = rewardType;
        }
    }

    /**
     * The amount is stored after AppUtils.normalizeNumber, not as received; null keeps the
     * previous amount.
     */
    public void setRewards(String rewards) {
        if (rewards!=null)
            this.rewards = AppUtils.normalizeNumber(rewards);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        if (imageUrl != null)
            this.imageUrl = imageUrl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        if (background!=null)
            this.background = background;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        if (remark!=null)
            this.remark = remark;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        if (linkType!=null)
            this.linkType = linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        if (linkValue!=null)
            this.linkValue = linkValue;
    }

    public String getLinkCaption() {
        return linkCaption;
    }

    public void setLinkCaption(String linkCaption) {
        if (linkCaption!=null)
            this.linkCaption = linkCaption;
    }

    /**
     * Only "0" turns claiming off; "1", "" or any other non-null string gives true. Null leaves
     * the current flag, which is true by default.
     */
    public void setCanReward(String value) {
        if (value!=null) {
            if (value.equals("0"))
                this.canReward = false;
            else
                this.canReward = true;
        }
    }

    /**
     * A null json is ignored. Absent keys keep old field values, so call clear before reusing an
     * item.
     */
    public void parse(JSONObject json) {
        if (json!=null) {
            setBackground((String)json.get("background"));
            setLinkType((String)json.get("linkType"));
            setLinkValue((String)json.get("linkValue"));
            setLinkCaption((String)json.get("linkCaption"));
            setResult((String)json.get("result"));
            setRewardType((String)json.get("rewardType"));
            setRewards((String)json.get("rewards"));
            setCanReward((String) json.get("canReward"));
        }
    }

    /**
     * remark is not reset here, so a remark set earlier survives clear.
     */
    public void clear() {
        background  = ""; // 背景图URL
        imageUrl    = "";
        linkType    = ""; // 链接类型
        linkValue   = ""; // 链接值
        linkCaption = ""; // 链接文字
        result      = ""; // 结果
        rewardType  = ""; // 奖励币种
        rewards     = ""; // 奖励金
        // canReward returns to true, its start value.
        canReward   = true; // 是否可领取奖励
    }
}
