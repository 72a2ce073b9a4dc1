/*
 * The labels are built from the items in the same order, so a tapped list position indexes the
 * same element of items. The listener gets that item's value, not its label.
 */
package org.selrivo.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.items.LabeledValue;

/**
 * A popup list to pick one of the LabeledValue items. The content view must hold a ListView with
 * id lvList; it shows the items' labels. A tap closes the popup and hands the picked item's value
 * and this popup's tag to the listener.
 */
public class SelectPopupWindow extends PopupMenuWindow {

	public interface OnItemSelectListener {
		/**
		 * value is the picked item's value; tag is the byte given to the constructor.
		 */
		void onItemSelected(String value, byte tag);
	}

	public SelectPopupWindow(Context context, View content, final byte tag, final ArrayList items,
			final OnItemSelectListener listener) {
		// The byte tag is widened to int and passed as the popup kind.
		super(context, content, tag);
		ArrayList<String> labels = new ArrayList<String>();
		// Every element must be a LabeledValue; any other type throws ClassCastException here.
		for (Object item : items)
			labels.add(((LabeledValue) item).label);
		ListView list = (ListView) content.findViewById(R.id.lvList);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is closed before the listener runs, so the listener may show another
				// popup with the same content view.
				dismiss();
				listener.onItemSelected(((LabeledValue) items.get(position)).value, tag);
			}
		});
	}
}
