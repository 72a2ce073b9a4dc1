/*
 * Rebuilds a VBankRecord from a Parcel as four strings, with createFromParcel and newArray
 * forwarding to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class VBankRecordCreator implements Parcelable.Creator {
        public VBankRecord readRecord(Parcel p) {
                VBankRecord item = new VBankRecord();
                item.recordIdx = p.readString();
                item.amount = p.readString();
                // endTime is read before startTime; the writer must use the same order, or the two
                // times come back swapped.
                item.endTime = p.readString();
                item.startTime = p.readString();

                return item;
        }

        @Override
        public Object createFromParcel(Parcel p) {
                return readRecord(p);
        }

        public VBankRecord[] newRecordArray(int size) {
                return new VBankRecord[size];
        }

        @Override
        public Object[] newArray(int size) {
                return newRecordArray(size);
        }
}
