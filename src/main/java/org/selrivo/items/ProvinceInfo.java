/*
 * Holds a province name, its code and a list of entries parsed from the JSON array under "citys".
 * The constructor sets empty strings and an empty list, so parse can add to cities without a null
 * check.
 */
package org.selrivo.items;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * 省市列表的每一条信息实体
 */

public class ProvinceInfo {

    public String province;
    public String provinceCode;
    public ArrayList cities;

    public void setProvince(String _province) {
        if (_province != null)
            province = _province;
    }

    public void setProvinceCode(String _provinceCode) {
        if (_provinceCode != null)
            provinceCode = _provinceCode;
    }

    public void parse(JSONObject rowData) {
        if (rowData == null) {
            return;
        }

        setProvince((String)rowData.get("province"));
        setProvinceCode((String)rowData.get("province_code"));
        // Each array element is cast to JSONObject, parsed into a new VehicleInfo and appended, so
        // calling parse twice appends a second set instead of replacing the first.
        JSONArray json_array = (JSONArray)rowData.get("citys");
        if (json_array != null) {
            for (int i = 0; i < json_array.size(); i++) {
                VehicleInfo vi = new VehicleInfo();
                vi.parse((JSONObject)json_array.get(i));
                cities.add(vi);
            }
        }
    }
    public ProvinceInfo() {
        province = "";
        provinceCode = "";
        cities = new ArrayList();
    }
}
