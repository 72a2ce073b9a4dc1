/*
 * Rebuilds MyInviter objects from a Parcel by reading five strings into its fields, and makes
 * typed arrays for Parcelable.Creator.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class MyInviterCreator implements Parcelable.Creator
{
	public Object createFromParcel(Parcel parcel)
	{
		return readMyInviter(parcel);
	}

	public Object[] newArray(int size)
	{
		return createMyInviterArray(size);
	}

	public MyInviter readMyInviter(Parcel parcel)
	{
		// Reads memberSex, registerTime, memberIdx, regTime and memberName in that order. The
		// writer must use the same order, or each value ends up in the wrong field.
		MyInviter mi = new MyInviter();
		mi.memberSex = parcel.readString();
		mi.registerTime = parcel.readString();
		mi.memberIdx = parcel.readString();
		mi.regTime = parcel.readString();
		mi.memberName = parcel.readString();
		return mi;
	}

	public MyInviter[] createMyInviterArray(int size)
	{
		return new MyInviter[size];
	}
}
