/*
 * Holds one delivery address record: the address and member indices plus the receiver's name,
 * address, phone and email, all strings that start empty. parse copies them from a JSON row
 * through setters that ignore null, and the getters return them. clear puts all six back to empty
 * so the same object can be refilled without stale values.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class ReceiverAddressInfo {

    private String addressIdx = "";
    private String memberIdx = "";
    private String recverName = "";
    private String recverAddress = "";
    private String recverPhone = "";
    private String recverEmail = "";

    public String getAddressIdx() {
        return addressIdx;
    }
    public void setAddressIdx(String _addressIdx) {
        if (_addressIdx != null)
            addressIdx = _addressIdx;
    }
;
    public String getMemberIdx() {
        return memberIdx;
    }
    public void setMemberIdx(String _memberIdx) {
        if (_memberIdx != null) {
            memberIdx = _memberIdx;
        }
    }

    public String getRecverName() {
        return recverName;
    }
    public void setRecverName(String _recverName) {
        if (_recverName != null)
            recverName = _recverName;
    }

    public String getRecverAddress() {
        return recverAddress;
    }
    public void setRecverAddress(String _recverAddress) {
        if (_recverAddress != null)
            recverAddress = _recverAddress;
    }

    public String getRecverPhone() {
        return recverPhone;
    }
    public void setRecverPhone(String _recverPhone) {
        if (_recverPhone != null)
            recverPhone = _recverPhone;
    }

    public String getRecverEmail() {
        return recverEmail;
    }
    public void setRecverEmail(String _recverEmail) {
        if (_recverEmail != null)
            recverEmail = _recverEmail;
    }

    /**
     * A null row changes nothing. For a non-null row every key is looked up, and an absent key
     * keeps the field's current value instead of blanking it, which is why clear is needed before
     * reuse.
     */
    public void parse(JSONObject rowData) {
        if (rowData == null) {
            return;
        }
        setAddressIdx((String)rowData.get("addressIdx"));
        setMemberIdx((String)rowData.get("memberIdx"));
        setRecverName((String)rowData.get("recverName"));
        setRecverAddress((String)rowData.get("recverAddress"));
        setRecverPhone((String)rowData.get("recverPhone"));
        setRecverEmail((String)rowData.get("recverEmail"));
    }

    public ReceiverAddressInfo() {
    }

    /**
     * Assigns the fields directly, giving the same state that a new object has.
     */
    public void clear() {
        addressIdx = "";
        memberIdx = "";
        recverName = "";
        recverAddress = "";
        recverPhone = "";
        recverEmail = "";
    }

}
