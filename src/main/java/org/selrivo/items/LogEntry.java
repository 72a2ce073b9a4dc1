/*
 * Holds one log line of content, date and amount, all kept as strings that start empty; parse
 * fills them from a JSON row and the getters read them back.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class LogEntry {

    private String logContent = "";
    private String logDate = "";
    private String logAmount = "";

    public String getLogContent() {
        return logContent;
    }
    public void setLogContent(String _logContent) {
        if (_logContent != null)
            logContent = _logContent;
    }

    public String getLogDate() {
        return logDate;
    }
    public void setLogDate(String _logDate) {
        if (_logDate != null)
            logDate = _logDate;
    }

    public String getLogAmount() {
        return logAmount;
    }
    public void setLogAmount(String _logAmount) {
        if (_logAmount != null) {
            logAmount = _logAmount;
        }
    }

    /**
     * Each setter ignores null, so a LogEntry reused for a second row keeps any value that row
     * lacks. For example, the first row's amount survives if the second row has no logAmount key.
     */
    public void parse(JSONObject rowData) {
        if (rowData == null) {
            return;
        }
        setLogContent((String)rowData.get("logContent"));
        setLogDate((String) rowData.get("logDate"));
        setLogAmount((String)rowData.get("logAmount"));
    }
}
