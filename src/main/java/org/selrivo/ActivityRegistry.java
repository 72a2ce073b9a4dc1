/*
 * Keeps one static, process-wide map from names to activities: register stores an activity under a
 * name and replaces any earlier one with that name, get looks it up, and finishAll finishes every
 * stored activity.
 */
package org.selrivo;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;

public class ActivityRegistry {

	private static HashMap activities = new HashMap();

	public static void register(String name, Activity activity) {
		activities.put(name, activity);
	}

	public static Activity get(String name) {
		return (Activity) activities.get(name);
	}
	
	public static void finishAll() {
		 Iterator it = activities.values().iterator();
		    while (it.hasNext()) {
		        // Each finish call has its own catch, so one failing activity does not stop the
		        // rest from finishing; the entries stay in the map afterwards.
		        try { ((Activity)it.next()).finish(); } catch(Exception e) {}
		    }
	}
}
