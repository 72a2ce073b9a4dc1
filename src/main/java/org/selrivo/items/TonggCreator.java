/*
 * Rebuilds a Tongg order record of seventeen strings, including its times and prices, from a
 * Parcel.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a Tongg back in the order its writeToParcel wrote it. */
class TonggCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        Tongg c = new Tongg();
        // The seventeen reads form a fixed sequence matched to writeToParcel. A skipped or
        // reordered read raises no error but shifts values, for example a price into a time field.
        c.orderNum = in.readString();
        c.memberIdx = in.readString();
        c.serviceOverview = in.readString();
        c.serviceName = in.readString();
        c.servicePrice = in.readString();
        c.prePrice = in.readString();
        c.serviceFTB = in.readString();
        c.makeTime = in.readString();
        c.orderCount = in.readString();
        c.orderStatus = in.readString();
        c.writeTime = in.readString();
        c.payTime = in.readString();
        c.sendTime = in.readString();
        c.receiveTime = in.readString();
        c.evaluateTime = in.readString();
        c.prSpec = in.readString();
        c.evaluateContent = in.readString();
        return c;
    }

    @Override
    public Object[] newArray(int size) {
        // Typed as Tongg[] so the result can be cast to that array type.
        return new Tongg[size];
    }
}
