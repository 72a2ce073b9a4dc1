/*
 * Rebuilds ServiceListItem objects from a Parcel; createFromParcel and newArray hand off to
 * readItem and newItemArray for the concrete types.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class ServiceListItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return readItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    /**
     * Nine strings are read in a fixed order. This order must match the written one, otherwise
     * each later field gets its neighbour's value.
     */
    public ServiceListItem readItem(Parcel in) {
        ServiceListItem c = new ServiceListItem();

        c.serviceIdx = in.readString();
        c.venderIdx = in.readString();
        c.prePrice = in.readString();
        c.serviceOverview = in.readString();
        c.serviceName = in.readString();
        c.servicePrice = in.readString();
        c.serviceFtb = in.readString();
        c.isStore = in.readString();
        c.prSpec= in.readString();
        return c;
    }

    public ServiceListItem[] newItemArray(int size) {

        return new ServiceListItem[size];

    }
}
