/*
 * Holds one query result row as seven strings and moves it between components with Android's
 * Parcelable mechanism. parse fills the fields from a JSON row through setters that ignore null.
 * writeToParcel writes all seven in a fixed order, and the CREATOR, a confirmQueryCreator, reads
 * them back in that same order. The fields are package-private so the creator can assign them
 * directly.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

public class confirmQuery implements Parcelable {

    String date = "";
    String area  = "";
    String act = "";
    String code = "";
    String fen = "";
    String money = "";
    
    String handled = "";

    public void setHandled(String handled) {
        if (handled != null)
            this.handled = handled;
    }
    
    public String getMoney() {
        return money;
    }
    public void setMoney(String _money) {
        if (_money != null)
            money = _money;
    }
    public void setAct(String act) {
        if (act != null)
            this.act = act;
    }
    public void setDate(String date) {
        if (date != null)
            this.date = date;
    }
    public void setArea(String area) {
        if (area != null)
            this.area = area;
    }
    public void setCode(String code) {
        if (code != null)
            this.code = code;
    }

    public String getFen() {
        return fen;
    }
    public void setFen(String fen) {
        if (fen != null)
            this.fen = fen;
    }

    public confirmQuery()
    {
    }

    public void parse(JSONObject rowData) {
        if (rowData == null) {
            return;
        }

        setDate((String) rowData.get("date"));
        setArea((String) rowData.get("area"));
        setCode((String) rowData.get("code"));
        setFen((String) rowData.get("fen"));
        setAct((String) rowData.get("act"));
        setMoney((String) rowData.get("money"));

        setHandled((String) rowData.get("handled"));
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so it must stay
     * public static final with exactly this name.
     */
    public static final Parcelable.Creator CREATOR = new confirmQueryCreator();

    /** Describe the kinds of special objects contained in this Parcelable's
	 marshaled representation */
    @Override
    public int describeContents() {
        return 0;
    }
    /** Flatten this object in to a Parcel */
    @Override
    public void writeToParcel(Parcel destination, int flags) {
        // The order date, area, code, fen, act, money, handled must match
        // confirmQueryCreator.readFromParcel line for line, and it differs from the order the
        // fields are declared in.
        destination.writeString(date);
        destination.writeString(area);
        destination.writeString(code);
        destination.writeString(fen);
        destination.writeString(act);
        destination.writeString(money);

        destination.writeString(handled);

    }
}
