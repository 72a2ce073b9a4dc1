/*
 * Rebuilds a VBankProfitRecord from a Parcel by reading recordIdx, profit and regTime as strings,
 * in that order.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class VBankProfitRecordCreator implements Parcelable.Creator {
        /**
         * Parcel reads go by position, so this three-string order must equal the write order; an
         * extra field has to be added at the same place on both sides.
         */
        public VBankProfitRecord readProfitRecord(Parcel p) {
                VBankProfitRecord item = new VBankProfitRecord();
                item.recordIdx = p.readString();
                item.profit = p.readString();
                item.regTime = p.readString();

                return item;
        }

        @Override
        public Object createFromParcel(Parcel p) {
                return readProfitRecord(p);
        }

        public VBankProfitRecord[] newProfitRecordArray(int size) {
                return new VBankProfitRecord[size];
        }

        /**
         * Gives a typed array of the requested size with every slot null.
         */
        @Override
        public Object[] newArray(int size) {
                return newProfitRecordArray(size);
        }
}
