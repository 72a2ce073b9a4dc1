/*
 * Rebuilds memberlocal objects from a Parcel for its CREATOR field; createFromParcel and newArray
 * forward to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *	Creator的实现，这个实现不能省略！
 */
class memberlocalCreator implements Parcelable.Creator {

    @Override
    public Object[] newArray(int arg0) {
        return createArray(arg0);
    }
    @Override
    public Object createFromParcel(Parcel arg0) {
        return readFromParcel(arg0);
    }

    /**
     * Reads the ten strings from memberIdx to memberAge in the order memberlocal.writeToParcel
     * writes them. Assigning fields directly skips the setters' null checks, so a null written to
     * the Parcel comes back as null.
     */
    public memberlocal readFromParcel(Parcel source) {
        memberlocal result = new memberlocal();
        result.memberIdx    = source.readString();
        result.memberName   = source.readString();
        result.memberSex    = source.readString();
        result.signature    = source.readString();
        result.vipGrade     = source.readString();
        result.attraction   = source.readString();
        result.regionName   = source.readString();
        result.longitude   = source.readString();
        result.latitude     = source.readString();
        result.memberAge    = source.readString();
        
        return result;
    }

    public memberlocal[] createArray(int size) {
        return new memberlocal[size];
    }
}
