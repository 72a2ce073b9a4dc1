/*
 * Reacts to a province picked in the select popup. It scans cityGroups for an entry with that
 * name, shows that entry's first city abbreviation in areaText and stores its index in
 * selectedIndex, which starts at 0 after a type-276 reply.
 */
package com.star.carcard;

import org.selrivo.items.ProvinceInfo;
import org.selrivo.items.VehicleInfo;
import org.selrivo.widget.SelectPopupWindow;

class CarcardTestWheelCallback implements SelectPopupWindow.OnItemSelectListener {

	final carcardTestActivity activity;

	CarcardTestWheelCallback(carcardTestActivity caractivity) {
		activity = caractivity;
	}

	@Override
	public void onItemSelected(String s, byte byte0) {
		int i = 0;
		do {
			// If no name matches, nothing changes; if several
			// match, the last match wins.
			if (i >= activity.cityGroups.size())
				return;
			if (((ProvinceInfo) activity.cityGroups.get(i)).province
					.equals(s)) {
				activity.areaText.setText(((VehicleInfo) ((ProvinceInfo) activity.cityGroups
						.get(i)).cities.get(0)).getAbbr());
				activity.selectedIndex = i;
			}
			i++;
		} while (true);
	}

}
