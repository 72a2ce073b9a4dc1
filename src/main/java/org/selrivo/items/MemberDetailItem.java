/*
 * Holds a member's profile detail from a JSON response. parse maps eight keys onto the fields,
 * turning the sex code into a boolean and the VIP grade into an int. clear restores the defaults
 * so the object can be reused for another member. needConfirm is not read from JSON and is set
 * only through its setter.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

public class MemberDetailItem {
    private String memberIdx      = ""; // 会员ID
    private String memberName     = ""; // 会员称呼
    private String randomCount    = "";
    private String signature      = ""; // 个性签名
    private int vipGrade      = 0;  // 会员级别
    private boolean sexFlag       = true; // 性别："1"时为false
    private String result         = "";   // 结果
    private String isFriend       = "";   // 好友状态
    private boolean needConfirm   = false; // set by request 150 when the viewer is not yet confirmed

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        if(isFriend!=null){
            this.isFriend = isFriend;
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

    public boolean isSexFlag() {
        return sexFlag;
    }

    public void setSexFlag(boolean sexFlag) {
        this.sexFlag = sexFlag;
    }

    /**
     * Only the exact string "1" gives false; "0", "2" or an empty string all give true, and null
     * leaves the flag unchanged. For example, a code of "1" followed by a code of "" ends with
     * true.
     */
    public void setSexFromCode(String code) {
        if (code!=null) {
            if (code.equals("1"))
                this.sexFlag = false;
            else
                this.sexFlag = true;
        }
    }

    public int getVipGrade() {
        return vipGrade;
    }

    /**
     * The string is converted with AppUtils.toInt; null keeps the last grade.
     */
    public void setVipGrade(String vipGrade) {
        if (vipGrade!=null) {
            this.vipGrade = AppUtils.toInt(vipGrade);
        }
    }

    public String getRandomCount() {
        return randomCount;
    }

    public void setRandomCount(String randomCount) {
        if (randomCount!=null)
            this.randomCount = randomCount;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        if (result!=null)
            this.result = result;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        if (signature!=null) {
            this.signature = signature;
        }
    }

    /**
     * Keys missing from json leave their fields as they were, so call clear before parse when
     * reusing an instance.
     */
    public void parse(JSONObject json) {
        if (json!=null) {
            setMemberIdx((String) json.get("memberIdx"));
            setMemberName((String) json.get("memberName"));
            // The JSON key is "memberSex", and its value is passed as a code rather than a
            // boolean.
            setSexFromCode((String) json.get("memberSex"));
            setVipGrade((String) json.get("vipGrade"));
            setRandomCount((String) json.get("randomCount"));
            setResult((String) json.get("result"));
            setSignature((String) json.get("signature"));
            setIsFriend((String) json.get("isFriend"));
        }
    }

    /**
     * needConfirm is left out of this reset, so a value set before clear is still there after it.
     */
    public void clear() {
        memberIdx     = ""; // 会员ID
        memberName    = ""; // 会员称呼
        randomCount   = "";
        sexFlag       = true; // 性别
        vipGrade   = 0;  // 会员级别
        result        = "";   // 结果

        signature     = "";
        isFriend      = "";
    }
}
