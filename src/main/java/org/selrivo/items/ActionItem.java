/*
 * A Parcelable action-sheet entry made of three values.
 */
package org.selrivo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One button of the action sheet: the id is handed back when it is chosen, style picks the button
 * look. Travels to ActionSheetActivity in the "actionList" extra.
 */
public class ActionItem implements Parcelable {
	public int id;
	public String title;
	public int style;

	public ActionItem(int id, String title, int style) {
		this.id = id;
		this.title = title;
		this.style = style;
	}

	public ActionItem(Parcel in) {
		// Reads id, title and style in the same sequence writeToParcel writes them. Changing one
		// order without the other mixes up the fields.
		this(in.readInt(), in.readString(), in.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeInt(style);
	}

	/**
	 * Parcelable requires a static field named CREATOR. Because the type is raw, unmarshalled
	 * values come back as Objects that must be cast.
	 */
	public static final Parcelable.Creator CREATOR = new ActionItemCreator();
}
