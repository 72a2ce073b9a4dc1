// Stand-in for Baidu Push's PushManager (no registry serves it): it records the API key it was
// started with and the tags the app sets and deletes. Pushed messages reach the app as the
// broadcast its PushReceiver takes (action com.baidu.android.pushservice.action.MESSAGE, extra
// message_string).
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
	static String apiKey;
	static final Set<String> tags = new LinkedHashSet<String>();

	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.apiKey = apiKey;
	}

	public static void setTags(Context context, List<String> tags) {
		PushManager.tags.addAll(tags);
	}

	public static void delTags(Context context, List<String> tags) {
		PushManager.tags.removeAll(tags);
	}
}
