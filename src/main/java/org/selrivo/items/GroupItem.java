/*
 * Holds a group's id and name, read by parse from the JSON keys "groupIdx" and "groupName". A
 * missing key or a null value leaves the field at its current value, which is empty by default.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class GroupItem {
    private String groupIdx  = "";  // 群ID
    private String groupName = "";  // 群名称

    public String getGroupIdx() {
        return groupIdx;
    }

    public void setGroupIdx(String groupIdx) {
        if (groupIdx!=null)
            this.groupIdx = groupIdx;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        if (groupName!=null)
            this.groupName = groupName;
    }

    /**
     * A null json is ignored.
     */
    public void parse(JSONObject json) {
        if (json!=null) {
            setGroupIdx((String) json.get("groupIdx"));
            setGroupName((String) json.get("groupName"));
        }
    }
}
