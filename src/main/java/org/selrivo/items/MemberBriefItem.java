/*
 * Carries a member's id and display name. parse reads "memberIdx" and "memberName" from a JSON
 * object, and the setters ignore null, so a missing key keeps the previous or empty value.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class MemberBriefItem {
    private String memberIdx   = ""; // 会员ID
    private String memberName  = ""; // 会员称呼

    public String getMemberIdx() {
        return memberIdx;
    }

    public void setMemberIdx(String memberIdx) {
        if (memberIdx!=null)
            this.memberIdx = memberIdx;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        if (memberName!=null)
            this.memberName = memberName;
    }

    /**
     * A non-String value under either key throws ClassCastException at the cast.
     */
    public void parse(JSONObject json) {
        if (json!=null) {
            setMemberIdx((String) json.get("memberIdx"));
            setMemberName((String) json.get("memberName"));
        }
    }
}
