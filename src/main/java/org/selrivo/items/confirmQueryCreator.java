/*
 * Rebuilds confirmQuery objects from a Parcel for its CREATOR field; both interface methods
 * forward to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *	Creator的实现，这个实现不能省略！
 */
class confirmQueryCreator implements Parcelable.Creator {

    @Override
    public Object[] newArray(int arg0) {
        return createArray(arg0);
    }
    @Override
    public Object createFromParcel(Parcel arg0) {
        return readFromParcel(arg0);
    }

    public confirmQuery readFromParcel(Parcel source) {
        confirmQuery result = new confirmQuery();

        // Reads the seven strings in the order confirmQuery.writeToParcel writes them; direct
        // assignment skips the setters' null checks.
        result.date = source.readString();
        result.area = source.readString();
        result.code   = source.readString();
        result.fen  = source.readString();
        result.act = source.readString();
        result.money = source.readString();

        result.handled = source.readString();

        return result;
    }

    public confirmQuery[] createArray(int size) {
        return new confirmQuery[size];
    }
}
