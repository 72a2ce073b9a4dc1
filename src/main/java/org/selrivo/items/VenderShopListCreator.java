/*
 * Rebuilds VenderShopList objects from a Parcel for Android's Parcelable mechanism; both interface
 * methods forward to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *	Creator的实现，这个实现不能省略！
 */
class VenderShopListCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }


    /**
     * Builds a new VenderShopList by reading twenty-four strings and two doubles in a fixed
     * sequence. A Parcel stores no field names, so this sequence is the contract with whatever
     * wrote the data.
     */
    public VenderShopList readFromParcel(Parcel source) {
        VenderShopList result = new VenderShopList();

        result.venderIdx = source.readString();
        result.venderName = source.readString();
        result.memberIdx  = source.readString();
        result.shopName   = source.readString();
        result.shopAddress = source.readString();
        result.shopDetailAddress = source.readString();
        result.shopPhotoPath = source.readString();
        result.shopContent = source.readString();
        result.shopTelephone = source.readString();
        result.shopImages = source.readString();

        result.shopInterestCount = source.readString();
        result.shopEvaluteCount = source.readString();
        result.updateTime = source.readString();
        result.signPrice = source.readString();

        result.signStatus = source.readString();
        result.isRating   = source.readString();
        result.isStore    = source.readString();
        // The coordinates are the only typed reads, and they must have been written with
        // writeDouble at exactly this point. A mismatched write type here corrupts these two
        // values and the string reads that follow.
        result.longitude  = source.readDouble();
        result.latitude   = source.readDouble();

        result.shopExpense = source.readString();
        result.signPercent = source.readString();
        result.remainDate  = source.readString();
        result.signMemberCount = source.readString();
        result.startDate = source.readString();
        result.endDate   = source.readString();
        result.shopKindIdx = source.readString();

        return result;
    }

    public VenderShopList[] createArray(int size) {
        return new VenderShopList[size];
    }

    
}
