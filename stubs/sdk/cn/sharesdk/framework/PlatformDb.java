// Stand-in for ShareSDK's PlatformDb: the account a Platform signed in with.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
	final HashMap<String, Object> values = new HashMap<String, Object>();

	public String get(String key) {
		Object v = values.get(key);
		return v == null ? null : v.toString();
	}

	public String getUserId() {
		return get("userID");
	}

	public String getToken() {
		return get("token");
	}

	public String getTokenSecret() {
		return get("secret");
	}

	public String getUserName() {
		return get("nickname");
	}

	public String getUserIcon() {
		return get("icon");
	}
}
