/*
 * Rebuilds BackTradeInfo objects from a Parcel for Android's Parcelable mechanism;
 * createFromParcel and newArray forward to typed helpers that return the concrete class.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *	Creator的实现，这个实现不能省略！
 */
class BackTradeInfoCreator implements Parcelable.Creator {

    @Override
    public Object[] newArray(int arg0) {
        return createArray(arg0);
    }
    @Override
    public Object createFromParcel(Parcel arg0) {
        return readFromParcel(arg0);
    }

    /**
     * All eleven values are read as strings, numeric ones included. The writer must use writeString
     * in this sequence, ending with exchangeType and amount.
     */
    public BackTradeInfo readFromParcel(Parcel source) {
        // Starts from a default-constructed object and overwrites its fields one by one. The
        // number of readString calls decides how many values are consumed, so one read too many or
        // too few shifts every later field.
        BackTradeInfo result = new BackTradeInfo();
        result.idx         = source.readString();
        result.backAllFTB    = source.readString();
        result.backRemainFTB   = source.readString();
        result.startDate = source.readString();
        result.endDate   = source.readString();
        result.maxLimit   = source.readString();
        result.minLimit   = source.readString();

        // Swapping two reads in this group silently swaps their values, because a Parcel carries
        // no field names.
        result.exchangeRate   = source.readString();
        result.percent   = source.readString();
        result.exchangeType   = source.readString();
        result.amount   = source.readString();
        return result;
    }

    public BackTradeInfo[] createArray(int size) {
        return new BackTradeInfo[size];
    }
}
