package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds ReviewTalkListItem objects from a Parcel.
 */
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
     * Parcel strings carry no field names, so these twelve reads must follow the write order
     * exactly. One swap or insert shifts every later field.
     */
    public ReviewTalkListItem readItem(Parcel in) {
        ReviewTalkListItem c = new ReviewTalkListItem();
        c.talkIdx = in.readString();
        c.memberIdx = in.readString();
        c.memberName = in.readString();
        c.talkType = in.readString();
        c.regDate = in.readString();
        c.reviewIdx = in.readString();
        c.reviewContent = in.readString();
        c.reviewDate = in.readString();
        c.replyCount = in.readString();
        c.content = in.readString();
        c.photoFileName = in.readString();
        c.aliasName = in.readString();
        return c;
    }

    public ReviewTalkListItem[] newItemArray(int size) {

        return new ReviewTalkListItem[size];

    }
}
