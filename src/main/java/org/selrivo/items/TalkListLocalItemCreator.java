/*
 * Rebuilds a TalkList_localItem from a Parcel by reading its strings one after another, with
 * createFromParcel and newArray forwarding to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for TalkList_localItem. It reads fourteen strings: the same first eleven as
 * TalkListItem, then cn, memberSex and talkImg.
 */
class TalkListLocalItemCreator implements Parcelable.Creator {
        /**
         * Parcel reads are positional, so this order must match the order the strings were
         * written; swapping two lines would put each value into the other field.
         */
        public TalkList_localItem readLocalItem(Parcel p) {
                TalkList_localItem item = new TalkList_localItem();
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
                // talkImg is the last string and goes through setTalkImg instead of being assigned
                // directly.
                item.setTalkImg(p.readString());

                return item;
        }

        @Override
        public Object createFromParcel(Parcel p) {
                return readLocalItem(p);
        }

        public TalkList_localItem[] newLocalItemArray(int size) {
                return new TalkList_localItem[size];
        }

        /**
         * Returns a typed TalkList_localItem array of the requested size, with every slot null.
         */
        @Override
        public Object[] newArray(int size) {
                return newLocalItemArray(size);
        }
}
