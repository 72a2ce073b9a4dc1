/*
 * Rebuilds a ShareList's five strings from a Parcel.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a ShareList back in the order its writeToParcel wrote it. */
class ShareListCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        ShareList c = new ShareList();
        // Parcel data carries no field names, so the reads must stay in step with writeToParcel.
        // One missing read shifts every later value.
        c.naIdx = in.readString();
        c.naTitle = in.readString();
        c.naOverview = in.readString();
        c.naImg = in.readString();
        c.naRegTime = in.readString();
        return c;
    }

    @Override
    public Object[] newArray(int size) {
        return new ShareList[size];
    }
}
