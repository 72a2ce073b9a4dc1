/*
 * Rebuilds a CustomerOrder from a Parcel as nine strings in a fixed sequence.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a CustomerOrder back in the order its writeToParcel wrote it. */
class CustomerOrderCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        CustomerOrder c = new CustomerOrder();
        // Adding, removing or reordering a read here without the same change in writeToParcel
        // shifts every later value into the wrong field, and no error is raised.
        c.attraction = in.readString();
        c.memberIdx = in.readString();
        c.memberName = in.readString();
        c.memberType = in.readString();
        c.memberSex = in.readString();
        c.signature = in.readString();
        c.vipGrade = in.readString();
        c.memberAge = in.readString();
        c.ranking = in.readString();
        return c;
    }

    @Override
    public Object[] newArray(int size) {
        // Typed as CustomerOrder[] so the result can be cast to that array type.
        return new CustomerOrder[size];
    }
}
