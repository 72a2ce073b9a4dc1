/*
 * Rebuilds ActionItem objects from a Parcel by passing the parcel to the ActionItem(Parcel)
 * constructor, and makes typed ActionItem arrays for Parcelable.Creator.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class ActionItemCreator implements Parcelable.Creator
{
	public Object createFromParcel(Parcel parcel)
	{
		return readActionItem(parcel);
	}

	public Object[] newArray(int size)
	{
		return createActionItemArray(size);
	}

	public ActionItem readActionItem(Parcel parcel)
	{
		return new ActionItem(parcel);
	}

	public ActionItem[] createActionItemArray(int size)
	{
		return new ActionItem[size];
	}
}
