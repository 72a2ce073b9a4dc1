package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class TalkInfoItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return readItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    /**
     * Sixteen reads that must match the write order one for one. A Parcel keeps no field names, so
     * one extra, missing or swapped read shifts every field after it.
     */
    public TalkInfoItem readItem(Parcel in) {
        TalkInfoItem c = new TalkInfoItem();
        c.talkIdx = in.readString();
        c.memberIdx = in.readString();
        c.memberName = in.readString();
        c.aliasName = in.readString();
        c.content = in.readString();
        c.talkType = in.readString();
        c.photoFileName = in.readString();
        c.regDate = in.readString();
        c.groupIdx = in.readString();
        c.groupName = in.readString();
        c.readStatus = in.readString();
        c.replyCount = in.readString();
        c.linkType = in.readString();
        c.linkValue= in.readString();
        c.linkCaption = in.readString();
        c.description = in.readString();
        return c;
    }

    public TalkInfoItem[] newItemArray(int size) {

        return new TalkInfoItem[size];

    }
}
