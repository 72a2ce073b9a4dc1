/*
 * Rebuilds YangcheList objects from a Parcel for Android's Parcelable mechanism; createFromParcel
 * and newArray forward to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *	Creator的实现，这个实现不能省略！
 */
class YangcheListCreator implements Parcelable.Creator {

    @Override
    public Object[] newArray(int arg0) {
        return createArray(arg0);
    }
    @Override
    public Object createFromParcel(Parcel arg0) {
        return readFromParcel(arg0);
    }

    public YangcheList readFromParcel(Parcel source) {
        YangcheList result = new YangcheList();

        // Twelve strings are read in this order, with shopName placed between city and qu, and
        // with servicePrice, eval and distance kept as text. A writer that keeps the location
        // fields together would misplace shopName.
        result.venderIdx = source.readString();
        result.prov = source.readString();
        result.city = source.readString();
        result.shopName = source.readString();
        result.qu   = source.readString();
        result.shopDetailAddress = source.readString();
        result.shopPhotoPath = source.readString();
        result.shopContent = source.readString();
        result.servicePrice = source.readString();
        result.shopImages = source.readString();
        result.eval = source.readString();
        result.distance = source.readString();

        return result;
    }

    public YangcheList[] createArray(int size) {
        return new YangcheList[size];
    }

}
