/*
 * Handles the location result for the main activity: on type 64 with content "ok", it stores the
 * geocoded city and the activity's coordinates in preferences. Other types and results are
 * ignored.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;

class ResultMessageHandler extends Handler
{
	final mainActivity activity;

	ResultMessageHandler(mainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int resultType = msg.getData().getInt("type");
		String resultContent = msg.getData().getString("content");
		
		switch (resultType)
		{
			case 64:
				if (resultContent.equals("ok"))
				{
					// the geocoder's city for the first fix: the shop lists, rankings and nearby posts send these
					activity.city = activity.appGlobal.geoInfo.address;
					activity.appGlobal.setPref("location_city", activity.city);
					// The coordinates are saved as Double.toString decimal strings.
					activity.appGlobal.setPref("txt_longitude", Double.toString(activity.longitude));
					activity.appGlobal.setPref("txt_latitude", Double.toString(activity.latitude));
				}
				else
				{
				}
				break;
		}
	}
}
