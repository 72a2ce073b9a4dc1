/*
 * Rebuilds YangcheShopInfo objects from a Parcel for Android's Parcelable mechanism; the interface
 * methods forward to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *	Creator的实现，这个实现不能省略！
 */
class YangcheShopInfoCreator implements Parcelable.Creator {

    @Override
    public Object[] newArray( int arg0 ) {
        return createArray(arg0);
    }
    @Override
    public Object createFromParcel( Parcel arg0 ) {
        return readFromParcel(arg0);
    }

    /**
     * Reads nineteen strings in a fixed order into a new object. Unlike the VenderShopList reader,
     * longitude and latitude are strings here, so they must be written with writeString.
     */
    public YangcheShopInfo readFromParcel( Parcel source ) {
        YangcheShopInfo result = new YangcheShopInfo();

        result.venderIdx = source.readString();
        result.venderName = source.readString();
        result.memberIdx  = source.readString();
        result.shopName   = source.readString();
        result.prov = source.readString();
        result.city = source.readString();
        result.qu   = source.readString();
        result.shopDetailAddress = source.readString();
        result.shopPhotoPath = source.readString();
        result.shopContent = source.readString();
        result.shopTelephone = source.readString();

        result.shopImages = source.readString();
        result.signPrice           = source.readString();
        result.longitude           = source.readString();
        // signStatus sits between longitude and latitude in the stream, so the two coordinates are
        // not next to each other; keep this position when adding fields.
        result.signStatus          = source.readString();
        result.latitude            = source.readString();
        result.startDate           = source.readString();
        result.endDate             = source.readString();
        result.shopKindIdx         = source.readString();

        return result;
    }

    public YangcheShopInfo[] createArray( int size ) {
        return new YangcheShopInfo[size];
    }

}
