/*
 * Holds a bank account record. parse copies six string keys from a JSON object through
 * null-ignoring setters, and clear returns every field to the empty string so one instance can be
 * refilled. Because the setters skip null, parsing into an item that was not cleared keeps old
 * values for any key the new JSON lacks. For example, a previous city survives when the next JSON
 * has no "city".
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class BankAccountItem {
    private String bankIdx     = ""; // 银行ID
    private String bankName    = ""; // 开户银行
    private String bankSubName = ""; // 开户银行网点
    private String holderName  = ""; // 开户姓名
    private String account     = ""; // 开户账号
    private String city        = ""; // 开户行所在市

    public String getBankIdx() {
        return bankIdx;
    }

    public void setBankIdx(String bankIdx) {
        if (bankIdx!=null)
            this.bankIdx = bankIdx;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        if (bankName!=null)
            this.bankName = bankName;
    }

    public String getBankSubName() {
        return bankSubName;
    }

    public void setBankSubName(String bankSubName) {
        if (bankSubName!=null)
            this.bankSubName = bankSubName;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        if (holderName!=null)
            this.holderName = holderName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        if (account!=null)
            this.account = account;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        if (city!=null)
            this.city = city;
    }

    /**
     * Calling clear first stops fields left over from an earlier parse from mixing with the new
     * record.
     */
    public void parse(JSONObject json) {
        if (json!=null) {
            setBankIdx((String)json.get("bankIdx"));
            setBankName((String)json.get("bankName"));
            setBankSubName((String)json.get("bankSubName"));
            // The holder name comes from the key "name", not "holderName".
            setHolderName((String)json.get("name"));
            setAccount((String)json.get("account"));
            setCity((String)json.get("city"));
        }
    }

    public void clear() {
        bankIdx     = ""; // 银行ID
        bankName    = ""; // 开户银行
        bankSubName = ""; // 开户银行网点
        holderName  = ""; // 开户姓名
        account     = ""; // 开户账号
        city        = ""; // 开户行所在市
    }
}
