/*
 * Rebuilds AdvertListByType objects from a Parcel for Android's Parcelable mechanism;
 * createFromParcel and newArray pass the work to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *	Creator的实现，这个实现不能省略！
 */
class AdvertListByTypeCreator implements Parcelable.Creator {

    @Override
    public Object[] newArray(int arg0) {
        return createArray(arg0);
    }
    @Override
    public Object createFromParcel(Parcel arg0) {
        return readFromParcel(arg0);
    }

    /**
     * Parcel values are positional, so these six strings must be read in the same sequence they
     * were written. Assigning the fields directly skips any setters.
     */
    public AdvertListByType readFromParcel(Parcel source) {
        AdvertListByType result = new AdvertListByType();
        result.firstValue  = source.readString();
        result.secondValue = source.readString();
        result.thirdValue  = source.readString();
        result.fourthValue = source.readString();
        result.fifthValue  = source.readString();
        result.sixthValue  = source.readString();
        return result;
    }

    public AdvertListByType[] createArray(int size) {
        return new AdvertListByType[size];
    }
}
