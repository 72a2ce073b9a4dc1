/*
 * Holds one bank account record as five strings that start empty. fillFromJson copies them from a
 * JSON row through setters that ignore null, so absent keys keep the prior value. clear resets all
 * five to empty, so the same object can be refilled without stale data. No getters are defined
 * here.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class BankAccountInfo {

    private String bankIdx = "";
    private String bankName = "";
    private String recvAccount = "";
    private String recvName = "";
    private String remark = "";

    public void setBankIdx(String _bankIdx) {
        if (_bankIdx != null)
            bankIdx = _bankIdx;
    }

    public void setBankName(String _bankName) {
        if (_bankName != null) {
            bankName = _bankName;
        }
    }

    public void setRecvAccount(String _recvAccount) {
        if (_recvAccount != null)
            recvAccount = _recvAccount;
    }

    public void setRecvName(String _recvName) {
        if (_recvName != null)
            recvName = _recvName;
    }

    public void setRemark(String _remark) {
        if (_remark != null)
            remark = _remark;
    }

    public void fillFromJson(JSONObject rowData) {
        if (rowData == null) {
            return;
        }
        // Keys must match exactly, and a key whose value is not a String makes the cast throw.
        setBankIdx((String)rowData.get("bankIdx"));
        setBankName((String)rowData.get("bankName"));
        setRecvAccount((String)rowData.get("recvAccount"));
        setRecvName((String)rowData.get("recvName"));
        setRemark((String)rowData.get("remark"));

    }

    public void clear() {
        bankIdx = "";
        bankName = "";
        recvAccount = "";
        recvName = "";
        remark = "";
    }
}
