/*
 * Holds a recharge's money, date and status from a JSON row. The status is turned into an int by
 * AppUtils.toInt and the other two stay strings; getters return all three.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

import org.selrivo.AppUtils;

public class RechargeStatusInfo {

    private String rechargeMoney = "";
    private String rechargeDate = "";
    private int rechargeStatus = 0;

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

    public int getRechargeStatus() {
        return rechargeStatus;
    }
    public void setRechargeStatus(String _rechargeStatus) {
        if (_rechargeStatus != null) {
            rechargeStatus = AppUtils.toInt(_rechargeStatus);
        }
    }

    /**
     * Returns without change on a null row. For absent keys the matching setter sees null and
     * keeps the current value, so a new object parsed from a row with only rechargeMoney keeps an
     * empty date and a status of 0.
     */
    public void parse(JSONObject rowData) {
        if (rowData == null) {
            return;
        }

        setRechargeMoney((String)rowData.get("rechargeMoney"));
        setRechargeDate((String) rowData.get("rechargeDate"));
        setRechargeStatus((String)rowData.get("rechargeStatus"));
    }
}
