/*
 * Holds a member's report value together with the id, name and alias. parse reads four string keys
 * from JSON, and the setters ignore null, so missing keys keep the empty defaults.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class MemberReportItem {
    private String memberIdx   = ""; // 会员ID
    private String memberName  = ""; // 会员称呼
    private String reportValue = ""; // 报码
    private String aliasName = "";

    public void setMemberIdx(String memberIdx) {
        if (memberIdx!=null)
            this.memberIdx = memberIdx;
    }

    public void setMemberName(String memberName) {
        if (memberName!=null)
            this.memberName = memberName;
    }

    public void setReportValue(String reportValue) {
        if (reportValue!=null)
            this.reportValue = reportValue;
    }
    public void setAliasName(String aliasName) {
        if (aliasName!=null)
            this.aliasName = aliasName;
    }
    /**
     * A null json is ignored; a non-String value under any key throws ClassCastException.
     */
    public void parse(JSONObject json) {
        if (json!=null) {
            setMemberIdx((String) json.get("memberIdx"));
            setMemberName((String) json.get("memberName"));
            setReportValue((String) json.get("reportValue"));
            setAliasName((String) json.get("aliasName"));
        }
    }
}
