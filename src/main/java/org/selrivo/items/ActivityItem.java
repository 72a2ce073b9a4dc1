/*
 * Holds one activity record filled from a JSON object. parse reads six string keys and passes each
 * through a setter that ignores null, so an absent key keeps the field's empty or zero default.
 * Values enter only through parse or these setters.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

public class ActivityItem {
    private String activityIdx  = ""; // 活动ID
    private String activityName = ""; // 活动名称
    private String remark       = ""; // 备注
    private String content      = ""; // 说明
    private String addContent   = ""; // 附加内容
    private int gameType    = 0;  // 游戏类型

    public void setActivityIdx(String activityIdx) {
        if (activityIdx!=null)
            this.activityIdx = activityIdx;
    }

    public void setActivityName(String activityName) {
        if (activityName!=null)
            this.activityName = activityName;
    }

    public void setRemark(String remark) {
        if (remark!=null)
            this.remark = remark;
    }

    public void setContent(String content) {
        if (content!=null)
            this.content = content;
    }

    public void setAddContent(String addContent) {
        if (addContent!=null)
            this.addContent = addContent;
    }

    /**
     * The string is turned into an int by AppUtils.toInt; a null string leaves the previous value
     * in place.
     */
    public void setGameType(String gameType) {
        if (gameType!=null)
            this.gameType = AppUtils.toInt(gameType);
    }

    /**
     * A key whose value is not a String makes the cast throw ClassCastException; a null json
     * leaves the item unchanged.
     */
    public void parse(JSONObject json) {
        if (json!=null) {
            setActivityIdx((String) json.get("activityIdx"));
            setActivityName((String) json.get("activityName"));
            setRemark((String) json.get("remark"));
            setContent((String) json.get("content"));
            setAddContent((String) json.get("addContent"));
            setGameType((String) json.get("gameType"));
        }
    }
}
