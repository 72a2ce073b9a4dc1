package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for TalkListItem. It reads thirteen strings: the twelfth is isShow, where the local
 * and recent creators read cn and memberSex instead, and the last is talkImg.
 */
class TalkListItemCreator implements Parcelable.Creator {
        /**
         * Reads must follow the order the item was written in. All fields are strings, so a
         * swapped line is not caught and values land in the wrong fields.
         */
        public TalkListItem readItem(Parcel p) {
                TalkListItem item = new TalkListItem();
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
                item.isShow = p.readString();
                item.setTalkImg(p.readString());
                return item;
        }

        @Override
        public Object createFromParcel(Parcel p) {
                return readItem(p);
        }

        public TalkListItem[] newItemArray(int size) {
                return new TalkListItem[size];
        }

        @Override
        public Object[] newArray(int size) {
                return newItemArray(size);
        }
}
