/*
 * Rebuilds a MyXiaoxiCount's five counts, held as strings, from a Parcel.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a MyXiaoxiCount back in the order its writeToParcel wrote it. */
class MyXiaoxiCountCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        MyXiaoxiCount c = new MyXiaoxiCount();
        // Reading in any sequence other than the write sequence swaps the counts silently.
        c.reviewCount = in.readString();
        c.ratingCount = in.readString();
        c.allCount = in.readString();
        c.customerCount = in.readString();
        c.orderCount = in.readString();
        return c;
    }

    @Override
    public Object[] newArray(int size) {
        // The element type is MyXiaoxiCount, so the array can be cast to that type.
        return new MyXiaoxiCount[size];
    }
}
