/*
 * Holds a member's contact info as public fields with getters and null-ignoring setters. parse
 * fills them from JSON, where two fields each have two possible source keys read one after the
 * other. friendStatus can be set either from a numeric string or directly as an int.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

public class MemberInfoItem {
    public String memberIdx = "";
    public String memberName = "";
    public int friendStatus = 0;
    public String username = "";
    public String signature = "";
    public String aliasName = "";
    public String engName = "";

    public void setEngName(String engName){
        if(engName!=null){
            this.engName = engName;
        }

    }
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

    public int getFriendStatus() {
        return friendStatus;
    }

    /**
     * The string is parsed by AppUtils.toInt; setFriendStatusValue below takes an int directly.
     */
    public void setFriendStatus(String friendStatus) {
        if (friendStatus!=null) {
            this.friendStatus = AppUtils.toInt(friendStatus);
        }
    }

    public void setFriendStatusValue(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        if (username!=null)
            this.username = username;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        if (signature!=null) {
            this.signature = signature;
        }
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        if (aliasName!=null) {
            this.aliasName = aliasName;
        }
    }

    public void parse(JSONObject json) {
        if (json!=null) {
            setMemberIdx((String) json.get("memberIdx"));
            // This is read after "memberIdx", so when both keys are present "uid" wins. When only
            // "memberIdx" is present it stays, because the null from the missing "uid" is ignored.
            setMemberIdx((String) json.get("uid"));
            setMemberName((String) json.get("memberName"));
            setUsername((String) json.get("username"));
            setFriendStatus((String) json.get("isFriend"));
            // Same pattern: "inYDH" overrides "isFriend" when present. For example, isFriend "1"
            // with inYDH "0" leaves friendStatus at whatever toInt gives for "0".
            setFriendStatus((String) json.get("inYDH"));
            setSignature((String) json.get("signature"));
            setAliasName((String) json.get("aliasName"));
            setEngName((String) json.get("engName"));
        }
    }

    /**
     * Resets all seven fields to their start values.
     */
    public void clear() {
        memberIdx  = "";
        memberName = "";
        friendStatus = 0;
        username = "";
        signature = "";
        aliasName = "";
        engName = "";
    }
}
