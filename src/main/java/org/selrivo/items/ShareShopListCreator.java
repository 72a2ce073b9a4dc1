/*
 * Rebuilds a ShareShopList's six strings from a Parcel.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a ShareShopList back in the order its writeToParcel wrote it. */
class ShareShopListCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        ShareShopList c = new ShareShopList();
        // venderIdx comes second here, unlike in ShareListCreator, so the two creators do not read
        // each other's data correctly.
        c.naIdx = in.readString();
        c.venderIdx = in.readString();
        c.naTitle = in.readString();
        c.naOverview = in.readString();
        c.naImg = in.readString();
        c.naRegTime = in.readString();
        return c;
    }

    @Override
    public Object[] newArray(int size) {
        return new ShareShopList[size];
    }
}
