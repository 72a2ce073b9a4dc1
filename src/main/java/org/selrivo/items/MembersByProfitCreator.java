/*
 * Rebuilds MembersByProfit objects from a Parcel by reading five strings straight into its fields,
 * and makes typed arrays for Parcelable.Creator.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class MembersByProfitCreator implements Parcelable.Creator
{
	public Object createFromParcel(Parcel parcel)
	{
		return readMembersByProfit(parcel);
	}

	public Object[] newArray(int size)
	{
		return createMembersByProfitArray(size);
	}

	/**
	 * The read order (callCount, memberIdx, memberName, ranking, memberProfit) must match the
	 * order MembersByProfit writes them exactly.
	 */
	public MembersByProfit readMembersByProfit(Parcel parcel)
	{
		// Builds with the no-argument constructor and then assigns the fields directly, which
		// relies on those fields being visible inside this package.
		MembersByProfit mbp = new MembersByProfit();
		mbp.callCount = parcel.readString();
		mbp.memberIdx = parcel.readString();
		mbp.memberName = parcel.readString();
		mbp.ranking = parcel.readString();
		mbp.memberProfit = parcel.readString();
		return mbp;
	}

	public MembersByProfit[] createMembersByProfitArray(int size)
	{
		return new MembersByProfit[size];
	}
}
