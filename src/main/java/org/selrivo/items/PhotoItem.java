/*
 * Holds one photo's id, file name, URL and upload time. parse fills the id, file name and time
 * from JSON. photoUrl is not among the keys parse reads and comes only from setPhotoUrl.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class PhotoItem {
    private String photoIdx      = ""; // 照片ID
    private String photoFileName = ""; // 照片文件名
    private String photoUrl      = ""; // 照片的网络路径
    private String regDate       = ""; // 照片提交时间

    public void setPhotoIdx(String photoIdx) {
        if (photoIdx!=null)
            this.photoIdx = photoIdx;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        if (photoFileName!=null)
            this.photoFileName = photoFileName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setRegDate(String regDate) {
        if (regDate!=null)
            this.regDate = regDate;
    }

    /**
     * Unlike the other setters this one has no null check, so passing null makes getPhotoUrl
     * return null.
     */
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void parse(JSONObject json) {
        if (json!=null) {
            setPhotoIdx((String) json.get("photoIdx"));
            setPhotoFileName((String) json.get("photoFileName"));
            setRegDate((String) json.get("regDate"));
        }
    }
}
