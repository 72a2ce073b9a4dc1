// Stand-in for ShareSDK's ShareSDK (no registry serves it): the platforms, one object each, in
// ShareSDK's order, kept for the whole process (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {
	private static final String[] NAMES = { "SinaWeibo", "TencentWeibo", "QZone", "Wechat", "WechatMoments", "QQ",
			"Renren" };
	private static final Map<String, Platform> platforms = new LinkedHashMap<String, Platform>();
	private static Context application;

	/** Makes the platforms once for each application object (a process: each Robolectric test makes a new one). */
	public static synchronized void initSDK(Context context) {
		if (application != context.getApplicationContext()) {
			application = context.getApplicationContext();
			platforms.clear();
			for (String name : NAMES)
				platforms.put(name, new Platform(application, name));
		}
	}

	/**
	 * Does nothing in this stub, so platforms and sign-ins stay, whereas ShareSDK's stopSDK
	 * releases the SDK.
	 */
	public static void stopSDK(Context context) {
	}

	public static Platform[] getPlatformList(Context context) {
		initSDK(context);
		return platforms.values().toArray(new Platform[0]);
	}

	public static Platform getPlatform(Context context, String name) {
		initSDK(context);
		return platforms.get(name);
	}
}
