/*
 * Holds one cost option read from a JSON row; parse copies typeIdx, title and cost through setters
 * that ignore null.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class CostTypeInfo {

    private String typeIdx = "";
    private String title = "";
    private String cost = "";
    private boolean enabled = false;

    public void setTypeIdx(String _typeIdx) {
        if (_typeIdx != null) {
            typeIdx = _typeIdx;
        }
    }

    public void setCost(String _cost) {
        if (_cost != null) {
            cost = _cost;
        }
    }

    public void setTitle(String _title) {
        if (_title != null) {
            title = _title;
        }
    }

    /**
     * A null row returns at once and leaves every field as it was; a missing key leaves only that
     * field unchanged.
     */
    public void parse(JSONObject rowData) {
        if (rowData == null) {
            return;
        }

        setTypeIdx((String)rowData.get("typeIdx"));
        setTitle((String)rowData.get("title"));
        setCost((String)rowData.get("cost"));
    }
}
