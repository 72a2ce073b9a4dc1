/*
 * Rebuilds BasketProductList objects from a Parcel for Android's Parcelable mechanism; the two
 * interface methods forward to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *	Creator的实现，这个实现不能省略！
 */
class BasketProductListCreator implements Parcelable.Creator {

    @Override
    public Object[] newArray(int arg0) {
        return createArray(arg0);
    }
    @Override
    public Object createFromParcel(Parcel arg0) {
        return readFromParcel(arg0);
    }

    /**
     * Reads sixteen strings in a fixed order into a new BasketProductList. Prices and counts are
     * included, so numeric values arrive as text and stay text on the object.
     */
    public BasketProductList readFromParcel(Parcel source) {
        BasketProductList result = new BasketProductList();
        result.serviceIdx = source.readString();
        result.venderIdx  = source.readString();
        result.prePrice   = source.readString();
        result.serviceOverview = source.readString();
        result.serviceName = source.readString();
        result.servicePrice = source.readString();
        result.serviceFtb = source.readString();
        result.isStore = source.readString();
        result.shoppingBagIdx = source.readString();
        result.orderCount = source.readString();

        // The last six reads continue the same sequence. A new field added anywhere must go in at
        // the same position in both the writer and this reader.
        result.makeTime = source.readString();
        result.prSpec = source.readString();
        result.shopName = source.readString();
        result.shopKindIdx = source.readString();
        result.shopPhotoPath = source.readString();
        result.userSpeak = source.readString();
        return result;
    }

    public BasketProductList[] createArray(int size) {
        return new BasketProductList[size];
    }
}
