/*
 * Rebuilds a TalkList_recentItem from a Parcel, reading its strings in sequence; the raw
 * Parcelable.Creator methods forward to the typed helpers below.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for TalkList_recentItem. Its layout is the same fourteen strings as
 * TalkList_localItem, ending with cn, memberSex and talkImg.
 */
class TalkListRecentItemCreator implements Parcelable.Creator {
        /**
         * The read order has to mirror the write order exactly, because a Parcel hands back values
         * by position, not by name; adding a field here means adding it at the same spot on the
         * writing side.
         */
        public TalkList_recentItem readRecentItem(Parcel p) {
                TalkList_recentItem item = new TalkList_recentItem();
                item.talkIdx = p.readString();
                item.memberIdx = p.readString();
                item.memberName = p.readString();
                item.memberType = p.readString();
                item.talkType = p.readString();
                item.talkTitle = p.readString();
                item.talkContent = p.readString();
                item.ratingNums = p.readString();
                item.evaluteNums = p.readString();
                item.talkRegTime = p.readString();
                item.isRating = p.readString();
                item.cn = p.readString();
                item.memberSex = p.readString();
                // The final string is routed through setTalkImg rather than stored straight into a
                // field.
                item.setTalkImg(p.readString());

                return item;
        }

        @Override
        public Object createFromParcel(Parcel p) {
                return readRecentItem(p);
        }

        public TalkList_recentItem[] newRecentItemArray(int size) {
                return new TalkList_recentItem[size];
        }

        /**
         * Hands back a TalkList_recentItem array of the requested size whose slots are all null.
         */
        @Override
        public Object[] newArray(int size) {
                return newRecentItemArray(size);
        }
}
