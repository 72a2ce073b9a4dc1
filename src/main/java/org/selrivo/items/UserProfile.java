/*
 * Holds a member's profile as decoded from a JSON object, plus a method to reset it. parse feeds
 * each server key to a setter, and several keys differ from the field they fill, for instance
 * "yhcard" goes to bankCard, "daka" to checkIn and "isPhone" to phoneVerified. Text setters ignore
 * null, most flag setters turn "0" into false and any other non-null text into true, and number
 * setters use AppUtils.toInt or toLong. clear puts every field back to its declared value, so
 * calling clear before parse stops keys absent from the new object from carrying over.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

public class UserProfile {

    public boolean isWeixin() {
        return weixin;
    }

    /**
     * The boolean overloads store the flag as given, bypassing the "0" text rule, for callers that
     * already hold a boolean.
     */
    public void setWeixin(boolean weixin) {
        this.weixin = weixin;
    }

    /**
     * Fed by the "weixin" key, the last one parse reads.
     */
    public void setWeixin(String weixin) {
        if (weixin != null) {
            if (weixin.equals("0")) {
                this.weixin = false;
            } else {
                this.weixin = true;
            }
        }
    }

    public boolean isTencent() {
        return tencent;
    }

    public void setTencent(boolean tencent) {
        this.tencent = tencent;
    }

    /**
     * Fed by the "tencent" key; matching is exact, so " 0" with a space or the word "false" both
     * count as true.
     */
    public void setTencent(String tencent) {
        if (tencent != null) {
            if (tencent.equals("0")) {
                this.tencent = false;
            } else {
                this.tencent = true;
            }
        }
    }

    /**
     * The text fields all start empty and are never null, since every String setter drops null and
     * clear assigns empty literals; code reading them can test isEmpty instead of null.
     */
    private String memberIdx = "";
    private String memberName = "";
    private String oldPassword = "";
    private String memberAge = "";
    private String oauthToken = "";
    private String oldTagName = "";
    /**
     * Filled from the "memberPWD" key, separate from oldPassword, which parse takes from
     * "oldpassword".
     */
    private String memberPwd = "";

    public String getMemberPwd() {
        return memberPwd;
    }

    public void setMemberPwd(String memberPwd) {
        if (memberPwd != null) {
            this.memberPwd = memberPwd;
        }
    }

    private String memberBirthday = "";
    private String address = "";
    private String phoneNumber = "";
    /**
     * Starts true and clear restores true, so a profile whose JSON has no memberSex key reads as
     * male.
     */
    private boolean male = true;
    private String signature = "";
    private String memberEmail = "";
    private String realName = "";
    private long attraction = 0l;
    private boolean checkIn = false;
    private boolean signing = false;
    /**
     * phoneVerified and firstLogin both start true, so an object lacking "isPhone" or "isFirst"
     * leaves them true rather than false.
     */
    private boolean phoneVerified = true;
    private boolean pwdSet = false;
    private boolean firstLogin = true;
    /**
     * Both counts come from text through AppUtils.toInt; a null key leaves the earlier count.
     */
    private int advertLimitCount = 0, advertLogCount = 0;
    private boolean cardBound = false;
    /**
     * cardStatus and vipGrade are plain ints from AppUtils.toInt, kept apart from the true/false
     * flags cardBound and vipStatus.
     */
    private int cardStatus = 0;
    private boolean vipStatus = false;
    private int vipGrade = 0;
    private boolean tianshi = false;
    private boolean imgUpdated = false;
    private boolean veriTrans = false;
    private String tehao = "";
    private boolean baidu = false;
    private boolean sina = false;
    private boolean qq = false;
    private boolean renren = false;
    private boolean tencent = false;
    private boolean weixin = false;
    /**
     * Filled from the "IDCardNumber" key, the first one parse reads.
     */
    private String idCardNumber = "";
    /**
     * bankCard takes its value from the "yhcard" key.
     */
    private String bankCard = "";
    private String modify = "";
    private String zhifubaoAccount = "";

    private String memberType = "";
    private String currentAddress = "";
    private String cardNumber = "";
    /**
     * The push window times are kept as raw text; no time parsing or ordering check is done, so a
     * start later than the end is stored as given.
     */
    private String pushStartTime = "";

    public String getPushEndTime() {
        return pushEndTime;
    }

    public void setPushEndTime(String pushEndTime) {
        if (pushEndTime != null) {
            this.pushEndTime = pushEndTime;
        }
    }

    public String getPushStartTime() {
        return pushStartTime;
    }

    public void setPushStartTime(String pushStartTime) {
        if (pushStartTime != null) {
            this.pushStartTime = pushStartTime;
        }
    }

    private String pushEndTime = "";

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        if (cardNumber != null) {
            this.cardNumber = cardNumber;
        }
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        if (currentAddress != null) {
            this.currentAddress = currentAddress;
        }
    }

    public void setMemberAge(String memberAge) {
        if (memberAge != null) {
            this.memberAge = memberAge;
        }
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        if (memberType != null) {
            this.memberType = memberType;
        }
    }

    public String getOldTagName() {
        return oldTagName;
    }

    public void setOldTagName(String oldTagName) {
        if (oldTagName != null) {
            this.oldTagName = oldTagName;
        }
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        if (idCardNumber != null) {
            this.idCardNumber = idCardNumber;
        }
    }

    public String getZhifubaoAccount() {
        return zhifubaoAccount;
    }

    public void setZhifubaoAccount(String zhifubaoAccount) {
        if (zhifubaoAccount != null) {
            this.zhifubaoAccount = zhifubaoAccount;
        }
    }

    public void setModify(String modify) {
        if (modify != null) {
            this.modify = modify;
        }
    }

    public void setBankCard(String bankCard) {
        if (bankCard != null) {
            this.bankCard = bankCard;
        }
    }

    /**
     * Leaves every field at its declared value, the same state clear produces.
     */
    public UserProfile() {
    }

    public String getMemberIdx() {
        return memberIdx;
    }

    public void setMemberIdx(String memberIdx) {
        if (memberIdx != null) {
            this.memberIdx = memberIdx;
        }
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        if (memberName != null) {
            this.memberName = memberName;
        }
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        if (oldPassword != null) {
            this.oldPassword = oldPassword;
        }
    }

    public String getMemberBirthday() {
        return memberBirthday;
    }

    public void setMemberBirthday(String memberBirthday) {
        if (memberBirthday != null) {
            this.memberBirthday = memberBirthday;
        }
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        if (address != null) {
            this.address = address;
        }
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        if (signature != null) {
            this.signature = signature;
        }
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    /**
     * The String overload: "0" gives false and any other text gives true; null
     * keeps the current value, initially true.
     */
    public void setFirstLogin(String isFirst) {
        if (isFirst != null) {
            if (isFirst.equals("0")) {
                this.firstLogin = false;
            } else {
                this.firstLogin = true;
            }
        }
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        if (oauthToken != null) {
            this.oauthToken = oauthToken;
        }
    }

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    /**
     * The rule here is the reverse of the other flags: only the exact text "1" gives true, while
     * "0", "2" or any other text gives false; null keeps the current value.
     */
    public void setMale(String sex) {
        if (sex != null) {
            if (sex.equals("1")) {
                this.male = true;
            } else {
                this.male = false;
            }
        }
    }

    public boolean isCheckIn() {
        return checkIn;
    }

    public void setCheckIn(boolean checkIn) {
        this.checkIn = checkIn;
    }

    /**
     * Fed by the "daka" key; "0" clears the flag and, for example, "1" or "2" sets it.
     */
    public void setCheckIn(String checkIn) {
        if (checkIn != null) {
            if (checkIn.equals("0")) {
                this.checkIn = false;
            } else {
                this.checkIn = true;
            }
        }
    }

    public boolean isSigning() {
        return signing;
    }

    public void setSigning(boolean signing) {
        this.signing = signing;
    }

    public void setSigning(String signing) {
        if (signing != null) {
            if (signing.equals("0")) {
                this.signing = false;
            } else {
                this.signing = true;
            }
        }
    }

    public long getAttraction() {
        return attraction;
    }

    /**
     * AppUtils.toLong runs without a catch here, so anything it throws leaves parse part-done:
     * fields read before "attraction" keep their new values and the ones after it are not touched.
     */
    public void setAttraction(String attraction) {
        if (attraction != null) {
            this.attraction = AppUtils.toLong(attraction);
        }
    }

    public void setAttraction(long attraction) {
        this.attraction = attraction;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    /**
     * Fed by the "isPhone" key; because the field starts true, only an explicit "0" turns it off.
     */
    public void setPhoneVerified(String phoneVerified) {
        if (phoneVerified != null) {
            if (phoneVerified.equals("0")) {
                this.phoneVerified = false;
            } else {
                this.phoneVerified = true;
            }
        }
    }

    /**
     * Reports the pwdSet flag, which parse takes from the "isPwdSet" key.
     */
    public boolean isPwdSetFlag() {
        return pwdSet;
    }

    public void setPwdSet(boolean pwdSet) {
        this.pwdSet = pwdSet;
    }

    public void setPwdSet(String pwdSet) {
        if (pwdSet != null) {
            if (pwdSet.equals("0")) {
                this.pwdSet = false;
            } else {
                this.pwdSet = true;
            }
        }
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        if (phoneNumber != null) {
            this.phoneNumber = phoneNumber;
        }
    }

    public int getAdvertLimitCount() {
        return advertLimitCount;
    }

    /**
     * Conversion goes through AppUtils.toInt with no catch, as in the other int setters below.
     */
    public void setAdvertLimitCount(String advertLimitCount) {
        if (advertLimitCount != null) {
            this.advertLimitCount = AppUtils.toInt(advertLimitCount);
        }
    }

    public void setAdvertLimitCount(int advertLimitCount) {
        this.advertLimitCount = advertLimitCount;
    }

    public int getAdvertLogCount() {
        return advertLogCount;
    }

    public void setAdvertLogCount(String advertLogCount) {
        if (advertLogCount != null) {
            this.advertLogCount = AppUtils.toInt(advertLogCount);
        }
    }

    public void setAdvertLogCount(int advertLogCount) {
        this.advertLogCount = advertLogCount;
    }

    public boolean isCardBound() {
        return cardBound;
    }

    public void setCardBound(boolean cardBound) {
        this.cardBound = cardBound;
    }

    /**
     * Fed by the "isCard" key, separate from cardStatus, which holds a number from the
     * "cardStatus" key.
     */
    public void setCardBound(String cardBound) {
        if (cardBound != null) {
            if (cardBound.equals("0")) {
                this.cardBound = false;
            } else {
                this.cardBound = true;
            }
        }
    }

    public boolean isImgUpdated() {
        return imgUpdated;
    }

    /**
     * Has only the String form, with no boolean overload, so any caller passes "0" or other text.
     */
    public void setImgUpdated(String imgUpdated) {
        if (imgUpdated != null) {
            if (imgUpdated.equals("0")) {
                this.imgUpdated = false;
            } else {
                this.imgUpdated = true;
            }
        }
    }

    public boolean isVeriTrans() {
        return veriTrans;
    }

    public void setVeriTrans(boolean veriTrans) {
        this.veriTrans = veriTrans;
    }

    public void setVeriTrans(String veriTrans) {
        if (veriTrans != null) {
            if (veriTrans.equals("0")) {
                this.veriTrans = false;
            } else {
                this.veriTrans = true;
            }
        }
    }

    public int getCardStatus() {
        return cardStatus;
    }

    /**
     * Fed by the "cardStatus" key; the number is stored as converted, with no range check.
     */
    public void setCardStatus(String cardStatus) {
        if (cardStatus != null) {
            this.cardStatus = AppUtils.toInt(cardStatus);
        }
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public boolean isVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        if (vipStatus != null) {
            if (vipStatus.equals("0")) {
                this.vipStatus = false;
            } else {
                this.vipStatus = true;
            }
        }
    }

    public int getVipGrade() {
        return vipGrade;
    }

    /**
     * Fed by the "vipGrade" key; null leaves the grade, and conversion is left entirely to
     * AppUtils.toInt.
     */
    public void setVipGrade(String vipGrade) {
        if (vipGrade != null) {
            this.vipGrade = AppUtils.toInt(vipGrade);
        }
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public void setMemberEmail(String memberEmail) {
        if (memberEmail != null) {
            this.memberEmail = memberEmail;
        }
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        if (realName != null) {
            this.realName = realName;
        }
    }

    public void setBaidu(String baidu) {
        if (baidu != null) {
            if (baidu.equals("0")) {
                this.baidu = false;
            } else {
                this.baidu = true;
            }
        }
    }

    public boolean isSina() {
        return sina;
    }

    public void setSina(boolean sina) {
        this.sina = sina;
    }

    /**
     * sina and qq below follow the same "0"-is-false rule, each from a key of the same name.
     */
    public void setSina(String sina) {
        if (sina != null) {
            if (sina.equals("0")) {
                this.sina = false;
            } else {
                this.sina = true;
            }
        }
    }

    public boolean isQq() {
        return qq;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public void setQq(String qq) {
        if (qq != null) {
            if (qq.equals("0")) {
                this.qq = false;
            } else {
                this.qq = true;
            }
        }
    }

    public void setRenren(String renren) {
        if (renren != null) {
            if (renren.equals("0")) {
                this.renren = false;
            } else {
                this.renren = true;
            }
        }
    }

    public String getTehao() {
        return tehao;
    }

    /**
     * tehao is stored as raw text from its key, with no conversion.
     */
    public void setTehao(String tehao) {
        if (tehao != null) {
            this.tehao = tehao;
        }
    }

    public boolean isTianshi() {
        return tianshi;
    }

    public void setTianshi(boolean tianshi) {
        this.tianshi = tianshi;
    }

    public void setTianshi(String tianshi) {
        if (tianshi != null) {
            if (tianshi.equals("0")) {
                this.tianshi = false;
            } else {
                this.tianshi = true;
            }
        }
    }

    /**
     * A null json does nothing. Every value must be a JSON string: json-simple gives numbers as
     * Long and true/false as Boolean, and either fails its (String) cast with ClassCastException,
     * skipping the rest of the calls. The order of calls matters only when something throws, since
     * each setter touches one field. Example: {"memberSex":"0","isFirst":"0"} sets male and
     * firstLogin to false and leaves every other field as it was.
     */
    public void parse(JSONObject json) {
        if (json != null) {
            setIdCardNumber((String) json.get("IDCardNumber"));
            setBankCard((String) json.get("yhcard"));
            setModify((String) json.get("modify"));
            setZhifubaoAccount((String) json.get("zhifubaoAccount"));
            setMemberIdx((String) json.get("memberIdx"));
            setMemberName((String) json.get("memberName"));
            // The server key is "oauth_token", with an underscore, while the field and setter use
            // oauthToken.
            setOauthToken((String) json.get("oauth_token"));
            setOldPassword((String) json.get("oldpassword"));
            setMale((String) json.get("memberSex"));
            setMemberBirthday((String) json.get("memberBirthday"));
            setAddress((String) json.get("address"));
            setSignature((String) json.get("signature"));
            setPhoneNumber((String) json.get("phoneNumber"));
            setMemberEmail((String) json.get("memberEmail"));
            setRealName((String) json.get("realName"));
            setAttraction((String) json.get("attraction"));
            setCheckIn((String) json.get("daka"));
            setSigning((String) json.get("signing"));
            setPhoneVerified((String) json.get("isPhone"));
            setPwdSet((String) json.get("isPwdSet"));
            setCardNumber((String) json.get("cardNumber"));
            setFirstLogin((String) json.get("isFirst"));
            setAdvertLimitCount((String) json.get("advertLimitCount"));
            setAdvertLogCount((String) json.get("advertLogCount"));
            setCardBound((String) json.get("isCard"));
            // cardStatus, vipGrade and the two advert counts are the int fields, all through
            // AppUtils.toInt, so if that call throws on one value the later calls do not run.
            setCardStatus((String) json.get("cardStatus"));
            setVipStatus((String) json.get("vipStatus"));
            setVipGrade((String) json.get("vipGrade"));
            setTianshi((String) json.get("tianshi"));
            setImgUpdated((String) json.get("imgUpdated"));
            setVeriTrans((String) json.get("veriTrans"));
            setTehao((String) json.get("tehao"));
            setBaidu((String) json.get("baidu"));
            setSina((String) json.get("sina"));
            setQq((String) json.get("qq"));
            setRenren((String) json.get("renren"));
            setOldTagName((String) json.get("oldTagName"));
            setMemberType((String) json.get("memberType"));
            setMemberAge((String) json.get("memberAge"));
            setCurrentAddress((String) json.get("currentAddress"));
            setPushStartTime((String) json.get("pushStartTime"));
            setPushEndTime((String) json.get("pushEndTime"));
            // memberPWD feeds memberPwd, separate from oldPassword set earlier from "oldpassword".
            setMemberPwd((String) json.get("memberPWD"));
            setTencent((String) json.get("tencent"));
            // weixin is the last key read, so an exception in any earlier setter leaves it
            // unchanged.
            setWeixin((String) json.get("weixin"));
        }
    }

    /**
     * Resets every field to its declared starting value, including the three that start true:
     * male, phoneVerified and firstLogin. It assigns fields directly instead of going through the
     * setters, so nothing is converted or checked.
     */
    public void clear() {
        idCardNumber = "";
        modify = "";
        bankCard = "";
        zhifubaoAccount = "";
        memberType = "";
        memberIdx = "";
        memberName = "";
        cardNumber = "";
        oauthToken = "";
        oldPassword = "";
        oldTagName = "";
        memberBirthday = "";
        address = "";
        phoneNumber = "";
        male = true;
        signature = "";
        memberEmail = "";
        realName = "";
        currentAddress = "";
        memberAge = "";
        checkIn = false;
        signing = false;
        phoneVerified = true;
        pwdSet = false;
        memberPwd = "";
        firstLogin = true;
        advertLimitCount = 0;
        advertLogCount = 0;
        cardBound = false;
        cardStatus = 0;
        vipStatus = false;
        vipGrade = 0;
        tianshi = false;
        imgUpdated = false;
        veriTrans = false;
        tehao = "";
        baidu = false;
        sina = false;
        qq = false;
        renren = false;
        pushStartTime = "";
        pushEndTime = "";
        attraction = 0l;
        weixin = false;
        tencent = false;
    }
}
