// Stand-in for the Baidu Map SDK's MapPoi: a point of interest on the map. The stand-in map shows
// none, so OnMapClickListener.onMapPoiClick is never called.
package com.baidu.mapapi.map;

public class MapPoi {
}
