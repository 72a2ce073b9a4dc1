/*
 * Rebuilds WoderProduct objects from a Parcel for Android's Parcelable mechanism; the interface
 * methods pass the work to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *	Creator的实现，这个实现不能省略！
 */
class WoderProductCreator implements Parcelable.Creator {

    @Override
    public Object[] newArray(int arg0) {
        return createArray(arg0);
    }
    @Override
    public Object createFromParcel(Parcel arg0) {
        return readFromParcel(arg0);
    }

    /**
     * Reads twenty-three strings in a fixed order into a new WoderProduct, with prices, counts and
     * timestamps all kept as text.
     */
    public WoderProduct readFromParcel(Parcel source) {
        WoderProduct result = new WoderProduct();
        result.orderNum     = source.readString();
        result.memberIdx    = source.readString();
        result.serviceOverview = source.readString();
        result.serviceName  = source.readString();
        result.servicePrice = source.readString();
        result.prePrice = source.readString();
        result.serviceFTB   = source.readString();
        result.evaluateContent = source.readString();
        result.orderCount      = source.readString();
        result.orderStatus     = source.readString();

        // The time and shop fields follow the first ten order fields in one continuous stream.
        // serviceIdx and orderIdx are read last, so the writer must add them after shopPhotoPath
        // and not next to the other identifiers.
        result.writeTime   = source.readString();
        result.payTime     = source.readString();
        result.sendTime    = source.readString();
        result.receiveTime = source.readString();
        result.evaluateType = source.readString();
        result.evaluateTime = source.readString();
        result.prSpec       = source.readString();
        result.venderIdx      = source.readString();
        result.shopKindIdx    = source.readString();
        result.shopName       = source.readString();
        result.shopPhotoPath = source.readString();
        result.serviceIdx = source.readString();
        result.orderIdx = source.readString();

        return result;
    }

    public WoderProduct[] createArray(int size) {
        return new WoderProduct[size];
    }

}
