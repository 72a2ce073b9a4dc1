/*
 * Caches the signed-in member's saved region and reloads it lazily from the preferences whenever
 * the member changes.
 */
package org.selrivo.items;

import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;

/**
 * The member's region as the profile screen last saved it: province, city and district, each an areaIdx of
 * model.db's tb_area (0 when not set). Kept in the preferences, one entry per member.
 */
public class AreaInfo {
	private int provinceIdx = 0, cityIdx = 0, districtIdx = 0;
	/**
	 * The preference key last read. It is null until the first load, so the first call always
	 * reads.
	 */
	private String loadedKey = null;

	public int getProvinceIdx() {
		load();
		return provinceIdx;
	}

	public int getCityIdx() {
		load();
		return cityIdx;
	}

	public int getDistrictIdx() {
		load();
		return districtIdx;
	}

	/** The finest area set: the district, else the city, else the province; 0 when none is. */
	public int getAreaIdx() {
		load();
		// For example, with district 0, city 12 and province 3 this returns 12.
		return districtIdx > 0 ? districtIdx : cityIdx > 0 ? cityIdx : provinceIdx;
	}

	public void setProvinceId(int provinceIdx) {
		// load runs first, so a pending reload for a newly signed-in member cannot later overwrite
		// the value set here. Setters change only the cache, and nothing is stored until save.
		load();
		this.provinceIdx = provinceIdx;
	}

	public void setCityId(int cityIdx) {
		load();
		this.cityIdx = cityIdx;
	}

	public void setDistrictId(int districtIdx) {
		load();
		this.districtIdx = districtIdx;
	}

	public void save() {
		// Stored as three comma-joined numbers, for example "3,12,0".
		MyGlobal.getInstance().setPref(key(), provinceIdx + "," + cityIdx + "," + districtIdx);
	}

	private static String key() {
		return "area_" + MyGlobal.getInstance().member.getMemberIdx();
	}

	/** Reads the saved region again whenever another member is signed in. */
	private void load() {
		String key = key();
		if (key.equals(loadedKey))
			return;
		loadedKey = key;
		// Stored text that does not split into exactly three parts leaves all three values at 0.
		// Each part is parsed by AppUtils.toInt.
		String[] ids = MyGlobal.getInstance().getPref(key).split(",");
		provinceIdx = ids.length == 3 ? AppUtils.toInt(ids[0]) : 0;
		cityIdx = ids.length == 3 ? AppUtils.toInt(ids[1]) : 0;
		districtIdx = ids.length == 3 ? AppUtils.toInt(ids[2]) : 0;
	}
}
