/*
 * Holds one vendor record in six public string fields that start empty. parse fills them from a
 * JSON row through setters that skip null. Because the fields are public, other code can read them
 * directly or overwrite them, even with null, without going through the setters.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class VenderInfo {
    public String  memberIdx = "";
    public String  venderIdx = "";
    public String  venderName = "";
    public String  shopKindIdx = "";
    public String  shopPhotoPath = "";
    public String  state = "";

    public void setMemberIdx(String memberIdx) {
        if (memberIdx != null)
            this.memberIdx = memberIdx;
    }

    public void setVenderIdx(String venderIdx) {
        if (venderIdx != null)
            this.venderIdx = venderIdx;
    }

    public void setVenderName(String venderName) {
        if (venderName != null)
            this.venderName = venderName;
    }

    public void setShopKindIdx(String shopKindIdx) {
        if (shopKindIdx != null)
            this.shopKindIdx = shopKindIdx;
    }

    public void setShopPhotoPath(String shopPhotoPath) {
        if (shopPhotoPath != null)
            this.shopPhotoPath = shopPhotoPath;
    }

    public void setState(String state) {
        if (state != null)
            this.state = state;
    }

    /**
     * Each key has the same name as its field. A missing key leaves that field as it was, and a
     * non-String value makes the cast throw.
     */
    public void parse(JSONObject rowData) {
        if (rowData == null) {
            return;
        }

        setMemberIdx((String)rowData.get("memberIdx"));
        setVenderIdx((String)rowData.get("venderIdx"));
        setVenderName((String)rowData.get("venderName"));
        setShopKindIdx((String)rowData.get("shopKindIdx"));
        setShopPhotoPath((String)rowData.get("shopPhotoPath"));
        setState((String)rowData.get("state"));
    }
}
