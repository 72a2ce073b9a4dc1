/*
 * Rebuilds ForumDetail objects from an Android Parcel by reading html, then the interest count,
 * then the evaluation count, each as a string. The parcel must have been written in this same
 * order.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class ForumDetailCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public ForumDetail readFromParcel(Parcel source) {
		ForumDetail detail = new ForumDetail();
		
		detail.html = source.readString();
		detail.shopInterestCount = source.readString();
		detail.shopEvaluteCount = source.readString();

		return detail;
	}
	
	public ForumDetail[] createArray(int size) {
		return new ForumDetail[size];
	}

}
