/*
 * Stores draft fields as strings. Only value and detail can be set here, both ignoring null, while
 * clear empties all six fields.
 */
package org.selrivo.items;

public class DraftItem {
    private String code = "";
    private String name = "";
    private String value = "";
    private String type = "";
    private String detail = "";   // 详细
    private String status = "";

    public void setValue(String value) {
        if (value!=null)
            this.value = value;
    }

    public void setDetail(String detail) {
        if (detail != null)
            this.detail = detail;
    }

    /**
     * Resets the fields to the same empty values they start with.
     */
    public void clear() {
        code = "";
        name = "";
        value = "";
        type = "";
        detail = "";   // 详细
        status = "";
    }
}
