/*
 * Rebuilds VenderBlogInfo objects from a Parcel for Android's Parcelable mechanism;
 * createFromParcel and newArray forward to typed helpers.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *	Creator的实现，这个实现不能省略！
 */
class VenderBlogInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }


    public VenderBlogInfo readFromParcel(Parcel source) {
        VenderBlogInfo result = new VenderBlogInfo();
        // Values are read by position, so the writer must emit them in exactly this order: first,
        // second, then fourth through twelfth.
        result.firstValue = source.readString();
        result.secondValue = source.readString();
        result.fourthValue = source.readString();
        result.fifthValue = source.readString();
        result.sixthValue = source.readString();
        result.seventhValue = source.readString();
        result.eighthValue = source.readString();
        result.ninthValue = source.readString();
        result.tenthValue = source.readString();
        result.eleventhValue = source.readString();
        result.twelfthValue = source.readString();

        // thirdValue and thirteenthValue come last in the stream, not in numeric order; moving
        // these reads would shift every value after them by one position.
        result.thirdValue = source.readString();
        result.thirteenthValue = source.readString();

        return result;
    }

    public VenderBlogInfo[] createArray(int size) {
        return new VenderBlogInfo[size];
    }

}
