/*
 * Holds the details of one recharge: index, money, date, bank, name, account and type as strings,
 * plus a status kept as an int. parse reads eight keys from a JSON row through setters that ignore
 * null, and every field has a getter. Money stays the text sent in the row, so any arithmetic
 * needs a separate conversion.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

import org.selrivo.AppUtils;

public class RechargeDetailInfo {

    private String rechargeIdx = "";
    private String rechargeMoney = "";
    private String rechargeDate = "";
    private String bank = "";
    private String name = "";
    private String account = "";
    private String rechargeType = "";

    public String getRechargeIdx() {
        return rechargeIdx;
    }
    public void setRechargeIdx(String _rechargeIdx) {
        if (_rechargeIdx != null)
            rechargeIdx = _rechargeIdx;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }
    public void setRechargeMoney(String _rechargeMoney) {
        if (_rechargeMoney != null)
            rechargeMoney = _rechargeMoney;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }
    public void setRechargeDate(String _rechargeDate) {
        if (_rechargeDate != null)
            rechargeDate = _rechargeDate;
    }

    public String getBank() {
        return bank;
    }
    public void setBank(String _bank) {
        if (_bank != null)
            bank = _bank;
    }

    public String getAccount() {
        return account;
    }
    public void setAccount(String _account) {
        if (_account != null)
            account = _account;
    }


    /**
     * Declared among the methods, but it is set up like the other fields when the object is
     * created, so it reads 0 until setRechargeStatus gets a non-null string.
     */
    private int rechargeStatus = 0;

    public int getRechargeStatus() {
        return rechargeStatus;
    }
    public void setRechargeStatus(String _rechargeStatus) {
        if (_rechargeStatus != null) {
            rechargeStatus = AppUtils.toInt(_rechargeStatus);
        }
    }


    public String getRechargeType() {
        return rechargeType;
    }
    public void setRechargeType(String _type) {
        if (_type != null) {
            rechargeType = _type;
        }
    }

    public String getName() {
        return name;
    }
    public void setName(String _name) {
        if (_name != null){
           name = _name;
        }
    }

    public void parse(JSONObject rowData) {
        if (rowData == null) {
            return;
        }

        setRechargeIdx((String) rowData.get("rechargeIdx"));
        setRechargeMoney((String) rowData.get("rechargeMoney"));
        setRechargeDate((String) rowData.get("rechargeDate"));
        // Status is the only key that is converted, through AppUtils.toInt. The order of these
        // calls does not matter because each setter touches only its own field.
        setRechargeStatus((String)rowData.get("rechargeStatus"));
        setBank((String)rowData.get("bank"));
        setAccount((String)rowData.get("account"));
        setRechargeType((String)rowData.get("rechargeType"));
        setName((String)rowData.get("name"));
    }
}
