/*
 * Rebuilds InviteRewardInfo objects from an Android Parcel by reading six strings in a fixed
 * order: index, order, condition start, condition end, percent and status. A parcel written in a
 * different order would shift values into the wrong fields.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

class InviteRewardInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public InviteRewardInfo readFromParcel(Parcel source) {
		InviteRewardInfo info = new InviteRewardInfo();
		
		info.rewardIdx = source.readString();
		info.rewardOrder = source.readString();
		info.conditionStart = source.readString();
		info.conditionEnd = source.readString();
		info.rewardPercent = source.readString();
		info.status = source.readString();
		
		return info;
	}
	
	public InviteRewardInfo[] createArray(int size) {
		return new InviteRewardInfo[size];
	}

}
