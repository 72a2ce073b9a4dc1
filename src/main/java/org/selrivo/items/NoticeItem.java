/*
 * Holds one notice or message, filled from JSON by parse and emptied by clear so the same object
 * can take the next notice. Text fields pass through null-ignoring setters. The view flag arrives
 * as a string code and is stored as a boolean, either through the code setter or directly.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class NoticeItem {
    private String noticeIdx  = ""; // 公告/消息ID
    private String title      = ""; // 标题
    private String noticeType = ""; // 公告/消息类型
    private String noticeDate = ""; // 公告/消息发布时间
    private String content    = ""; // 公告/消息内容
    private String linkType   = ""; // 链接类型
    private String linkValue  = ""; // 链接值
    private String linkCaption= ""; // 链接文字
    private String description= ""; // 说明
    private boolean viewStatus= true; // 查看标识："0"时为true

    public String getNoticeIdx() {
        return noticeIdx;
    }

    public void setNoticeIdx(String noticeIdx) {
        if (noticeIdx!=null)
            this.noticeIdx = noticeIdx;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        if (title!=null)
            this.title = title;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(String noticeDate) {
        if (noticeDate!=null) {
            this.noticeDate = noticeDate;
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        if (content!=null) {
            this.content = content;
        }
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        if (noticeType!=null)
            this.noticeType = noticeType;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        if (linkType!=null)
            this.linkType = linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        if (linkValue!=null)
            this.linkValue = linkValue;
    }

    public String getLinkCaption() {
        return linkCaption;
    }

    public void setLinkCaption(String linkCaption) {
        if (linkCaption!=null)
            this.linkCaption = linkCaption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if (description!=null)
            this.description = description;
    }

    /**
     * This is true after clear, or when no viewStatus key has been parsed.
     */
    public boolean isViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(boolean viewStatus) {
        this.viewStatus = viewStatus;
    }

    /**
     * The mapping is inverted: "0" gives true, and any other non-null string gives false, so "1"
     * or "" both give false. Null keeps the current value, which is true by default.
     */
    public void setViewStatusCode(String s) {
        if (s!=null) {
            if (s.equals("0"))
                this.viewStatus = true;
            else
                this.viewStatus = false;
        }
    }

    /**
     * Ten keys are read. A key absent from json leaves its field unchanged, so parsing into a used
     * item without clear can mix fields from two notices.
     */
    public void parse(JSONObject json) {
        if (json!=null) {
            setNoticeIdx((String) json.get("noticeIdx"));
            setTitle((String) json.get("title"));
            setNoticeType((String) json.get("noticeType"));
            setContent((String) json.get("content"));
            // The order of these reads does not matter, since each setter writes only its own
            // field.
            setNoticeDate((String) json.get("noticeDate"));
            setLinkType((String) json.get("linkType"));
            setLinkValue((String) json.get("linkValue"));
            setLinkCaption((String) json.get("linkCaption"));
            setDescription((String) json.get("description"));
            setViewStatusCode((String) json.get("viewStatus"));
        }
    }

    /**
     * viewStatus returns to true, its start value, not false.
     */
    public void clear() {
        noticeIdx  = "";
        title      = "";
        noticeType = "";
        noticeDate = "";
        content    = "";
        linkType   = "";
        linkValue  = "";
        linkCaption = "";
        description = "";
        viewStatus  = true;
    }
}
