/*
 * Recreates ShopKind objects from a Parcel, delegating the Creator methods to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class ShopKindCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return readItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    /**
     * Four reads, shopKindIdx first and extraInfo last, must follow the order in which the fields
     * were written.
     */
    public ShopKind readItem(Parcel in) {
        ShopKind c = new ShopKind();
        c.shopKindIdx = in.readString();
        c.shopKindName = in.readString();
        c.iconPath = in.readString();
        c.extraInfo = in.readString();
        return c;
    }

    public ShopKind[] newItemArray(int size) {

        return new ShopKind[size];

    }
}
