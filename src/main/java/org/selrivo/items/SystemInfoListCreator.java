/*
 * Recreates SystemInfoList entries from a Parcel; the Creator methods forward to readItem and
 * newItemArray.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class SystemInfoListCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return readItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    /**
     * Reads four strings, siIdx through regTime, in write order. A Parcel has no field names, so
     * swapping two reads swaps those fields' values.
     */
    public SystemInfoList readItem(Parcel in) {
        SystemInfoList c = new SystemInfoList();
        c.siIdx = in.readString();
        c.siTitle = in.readString();
        c.siContent = in.readString();
        c.regTime = in.readString();
        return c;
    }

    public SystemInfoList[] newItemArray(int size) {

        return new SystemInfoList[size];

    }
}
