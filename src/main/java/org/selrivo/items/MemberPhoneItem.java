/*
 * Holds a phone-book entry for a member, filled from JSON by parse. It derives name forms through
 * PinyinName.toPinyin: getPinyin gives the whole name in uppercase pinyin, and getPinyinInitials
 * gives one letter per character. memberPhotoUrl is not read by parse and is set only through its
 * setter.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

public class MemberPhoneItem {
    private String memberIdx    = ""; // 会员ID
    private String phoneNumber  = ""; // 电话号码
    private String memberName   = ""; // 会员称呼
    private String memberPhotoUrl= ""; // 会员头像URL
    private int phoneStatus     = 0;  // 电话类型
    private String aliasName    = ""; // 备注名称

    public String getMemberIdx() {
        return memberIdx;
    }

    public void setMemberIdx(String memberIdx) {
        if (memberIdx!=null)
            this.memberIdx = memberIdx;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        if (phoneNumber!=null)
            this.phoneNumber = phoneNumber;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        if (memberName!=null)
            this.memberName = memberName;
    }

    public String getMemberPhotoUrl() {
        return memberPhotoUrl;
    }

    public void setMemberPhotoUrl(String memberPhotoUrl) {
        if (memberPhotoUrl!=null)
            this.memberPhotoUrl = memberPhotoUrl;
    }

    public int getPhoneStatus() {
        return phoneStatus;
    }

    /**
     * A NumberFormatException from AppUtils.toInt sets the status to 0 instead of propagating;
     * null keeps the previous status.
     */
    public void setPhoneStatus(String phoneStatus) {
        if (phoneStatus!=null) {
            try {
                this.phoneStatus = AppUtils.toInt(phoneStatus);
            } catch (NumberFormatException e) {
                this.phoneStatus = 0;
            }
        }
    }

    public void setPhoneStatusValue(int phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    /**
     * memberName cannot be null, because its only writer ignores null. toPinyin therefore gets at
     * least an empty string, and returns "" for it.
     */
    public String getPinyin() {
        return PinyinName.toPinyin(memberName);
    }

    /** The first letter of each character's pinyin. */
    public String getPinyinInitials() {
        // Each char is converted on its own and the first letter of the result kept; a char that
        // yields nothing is skipped. For "王a", "王" gives "WANG" and "a" gives "A", so the result
        // is "WA". A space in the name gives a space.
        StringBuilder sb = new StringBuilder();
        for (char c : memberName.toCharArray()) {
            String p = PinyinName.toPinyin(String.valueOf(c));
            if (p.length() > 0)
                sb.append(p.charAt(0));
        }
        return sb.toString();
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        if (aliasName!=null)
            this.aliasName = aliasName;
    }

    public void parse(JSONObject json) {
        if (json!=null) {
            setMemberIdx((String) json.get("memberIdx"));
            setPhoneNumber((String) json.get("phoneNumber"));
            setMemberName((String) json.get("memberName"));
            setPhoneStatus((String)json.get("phoneStatus"));
            setAliasName((String)json.get("aliasName"));
        }
    }

}
