/*
 * Rebuilds a VenderBlogList's ten strings, from ids to the author's name, from a Parcel.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a VenderBlogList back in the order its writeToParcel wrote it. */
class VenderBlogListCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        VenderBlogList c = new VenderBlogList();
        // Each value is read in the same position it was written. A mismatch moves values, such as
        // the image path, into other fields without any error.
        c.blogIdx = in.readString();
        c.memberIdx = in.readString();
        c.venderIdx = in.readString();
        c.blogTitle = in.readString();
        c.blogRegTime = in.readString();
        c.ratingNums = in.readString();
        c.evaluteNums = in.readString();
        c.blogOverview = in.readString();
        c.blogImg = in.readString();
        c.memberName = in.readString();
        return c;
    }

    @Override
    public Object[] newArray(int size) {
        // Typed as VenderBlogList[] so the result can be cast to that array type.
        return new VenderBlogList[size];
    }
}
