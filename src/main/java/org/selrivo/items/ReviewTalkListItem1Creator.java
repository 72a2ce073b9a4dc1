/*
 * Rebuilds ReviewTalkListItem1 objects from a Parcel for Android's Parcelable mechanism;
 * createFromParcel and newArray delegate to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class ReviewTalkListItem1Creator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return readItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    /**
     * Ten strings are read in a fixed order. A Parcel holds no field names, so this order has to
     * match the order the fields were written, or every later field shifts.
     */
    public ReviewTalkListItem1 readItem(Parcel in) {
        ReviewTalkListItem1 c = new ReviewTalkListItem1();
        c.vrIdx = in.readString();
        c.parentIdx = in.readString();
        c.venderIdx = in.readString();
        c.memberIdx = in.readString();
        c.memberName = in.readString();
        c.vrType = in.readString();
        c.vrRegTime = in.readString();
        c.targetIdx = in.readString();
        c.vrContent = in.readString();
        c.memberType = in.readString();
        return c;
    }

    public ReviewTalkListItem1[] newItemArray(int size) {

        return new ReviewTalkListItem1[size];

    }
}
