/*
 * Holds one recharge card record read from a JSON row. Index, title, date and cost stay strings,
 * while the status is turned into an int by AppUtils.toInt.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

import org.selrivo.AppUtils;

public class RechargeCardInfo {

    private String rechargeIdx = "";
    private String cardTitle = "";
    private String rechargeDate = "";
    private String cost = "";
    /**
     * Stays 0 unless parse or setRechargeStatus receives a non-null value.
     */
    private int rechargeStatus = 0;

    public void setRechargeIdx(String _rechargeIdx) {
        if (_rechargeIdx != null) {
            rechargeIdx = _rechargeIdx;
        }
    }

    public void setCardTitle(String _cardTitle) {
        if (_cardTitle != null) {
            cardTitle = _cardTitle;
        }
    }

    public void setRechargeDate(String _rechargeDate) {
        if (_rechargeDate != null) {
            rechargeDate = _rechargeDate;
        }
    }

    /**
     * Only non-null text reaches AppUtils.toInt, so a missing key keeps the previous number
     * instead of converting null.
     */
    public void setRechargeStatus(String _rechargeStatus) {
        if (_rechargeStatus != null) {
            rechargeStatus = AppUtils.toInt(_rechargeStatus);
        }
    }

    public void setCost(String _cost) {
        if (_cost != null) {
            cost = _cost;
        }
    }

    public void parse(JSONObject rowData) {
        if (rowData == null) {
            return;
        }

        setRechargeIdx((String)rowData.get("rechargeIdx"));
        setCardTitle((String)rowData.get("cardTitle"));
        setRechargeDate((String)rowData.get("rechargeDate"));
        setCost((String)rowData.get("cost"));
        setRechargeStatus((String)rowData.get("rechargeStatus"));
    }
}
