/*
 * Restores ReviewTalkListItem instances from a Parcel. The untyped Creator methods forward to
 * readItem and newItemArray, which return the concrete types.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class ReviewTalkListItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return readItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    /**
     * Twelve strings are read back in sequence, trIdx first and trReview last. Each read must line
     * up with the written order, as a Parcel keeps no names.
     */
    public ReviewTalkListItem readItem(Parcel in) {
        ReviewTalkListItem c = new ReviewTalkListItem();
        c.trIdx = in.readString();
        c.parentIdx = in.readString();
        c.talkIdx = in.readString();
        c.memberIdx = in.readString();
        c.memberName = in.readString();
        c.trContent = in.readString();
        c.trType = in.readString();
        c.targetIdx = in.readString();
        c.trRegTime = in.readString();
        c.blogIdx = in.readString();
        c.memberType = in.readString();
        c.trReview = in.readString();
        return c;
    }

    public ReviewTalkListItem[] newItemArray(int size) {

        return new ReviewTalkListItem[size];

    }
}
