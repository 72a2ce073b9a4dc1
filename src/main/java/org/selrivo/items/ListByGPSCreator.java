/*
 * Rebuilds ListByGPS items from an Android Parcel by reading the index, name, address, latitude,
 * longitude and distance as strings, in that order. That order must match the order in which they
 * were written.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class ListByGPSCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public ListByGPS readFromParcel(Parcel source) {
		ListByGPS item = new ListByGPS();
		
		item.idx = source.readString();
		item.name = source.readString();
		item.address = source.readString();
		item.latitude = source.readString();
		item.longitude = source.readString();
		item.distance = source.readString();
		
		return item;
	}
	
	public ListByGPS[] createArray(int size) {
		return new ListByGPS[size];
	}

}
