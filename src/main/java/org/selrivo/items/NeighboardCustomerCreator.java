/*
 * Rebuilds a NeighboardCustomer from a Parcel as twelve strings, including its coordinates.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a NeighboardCustomer back in the order its writeToParcel wrote it. */
class NeighboardCustomerCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        NeighboardCustomer c = new NeighboardCustomer();
        // Each readString takes the next value in turn. The twelve reads must match the writes one
        // for one, or later fields such as longitude and latitude receive the wrong values.
        c.attraction = in.readString();
        c.memberIdx = in.readString();
        c.memberName = in.readString();
        c.memberType = in.readString();
        c.memberSex = in.readString();
        c.signature = in.readString();
        c.vipGrade = in.readString();
        c.memberAge = in.readString();
        c.regTime = in.readString();
        c.cn = in.readString();
        c.longitude = in.readString();
        c.latitude = in.readString();
        return c;
    }

    @Override
    public Object[] newArray(int size) {
        // Typed as NeighboardCustomer[] so the result can be cast to that array type.
        return new NeighboardCustomer[size];
    }
}
