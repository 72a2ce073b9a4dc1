/*
 * Rebuilds GetHelpList1 items from an Android Parcel by reading the index, title, content, type
 * and registration time as strings, in that order. The writer must use the same order, or the
 * values land in the wrong fields.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class GetHelpList1Creator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public GetHelpList1 readFromParcel(Parcel source) {
		GetHelpList1 item = new GetHelpList1();
		
		item.helpIdx = source.readString();
		item.helpTitle = source.readString();
		item.helpContent = source.readString();
		item.helpType = source.readString();
		item.regTime = source.readString();
		
		return item;
	}
	
	public GetHelpList1[] createArray(int size) {
		return new GetHelpList1[size];
	}

}
