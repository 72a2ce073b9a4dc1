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
     * Seventeen reads that must match the write order one for one. A Parcel keeps no field names, so
     * one extra, missing or swapped read shifts every field after it.
     */
    public TalkInfoItem readItem(Parcel in) {
        TalkInfoItem c = new TalkInfoItem();
        c.talkIdx = in.readString();
        c.memberIdx = in.readString();
        c.memberName = in.readString();
        c.memberType = in.readString();
        c.talkType = in.readString();
        c.talkTitle = in.readString();
        c.talkContent = in.readString();
        c.ratingNums = in.readString();
        c.evaluteNums = in.readString();
        c.talkRegTime = in.readString();
        c.isRating = in.readString();
        c.longitude = in.readString();
        c.latitude = in.readString();
        c.status= in.readString();
        c.memberSex = in.readString();
        c.isStore = in.readString();
        c.setTalkImg(in.readString());
        return c;
    }

    public TalkInfoItem[] newItemArray(int size) {

        return new TalkInfoItem[size];

    }
}
