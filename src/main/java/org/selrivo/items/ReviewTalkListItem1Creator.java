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
     * Ten fields, without replyCount or aliasName. The read order must match the order they were
     * written, or every later field shifts.
     */
    public ReviewTalkListItem1 readItem(Parcel in) {
        ReviewTalkListItem1 c = new ReviewTalkListItem1();
        c.talkIdx = in.readString();
        c.memberIdx = in.readString();
        c.memberName = in.readString();
        c.talkType = in.readString();
        c.regDate = in.readString();
        c.reviewIdx = in.readString();
        c.reviewContent = in.readString();
        c.reviewDate = in.readString();
        c.content = in.readString();
        c.photoFileName = in.readString();
        return c;
    }

    public ReviewTalkListItem1[] newItemArray(int size) {

        return new ReviewTalkListItem1[size];

    }
}
