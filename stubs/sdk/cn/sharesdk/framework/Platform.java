// Stand-in for ShareSDK's Platform (no registry serves ShareSDK, and sign-in and share services are
// not rebuilt). authorize() and showUser() sign in through the sign-in screen (SignInActivity),
// which answers the listener once it has closed: the identity is made from the platform's name and
// the account asked for (else this device's Android id), getDb() holds it and isValid() reports it
// until removeAccount(). share() reports the shared fields back on the caller's thread. There is
// no single sign-on to set.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return db.getToken() != null;
	}

	public void removeAccount() {
		db.values.clear();
	}

	public void SSOSetting(boolean disabled) {
	}

	public void authorize() {
		openSignIn(ACTION_AUTHORIZING, null);
	}

	public void showUser(String account) {
		openSignIn(ACTION_USER_INFOR, account);
	}

	private void openSignIn(int action, String account) {
		Intent intent = new Intent(context, SignInActivity.class);
		intent.putExtra("platform", name);
		intent.putExtra("action", action);
		intent.putExtra("account", account);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	void answer(int action) {
		if (listener != null)
			listener.onComplete(this, action, action == ACTION_USER_INFOR ? new HashMap<String, Object>(db.values) : null);
	}

	public void share(ShareParams params) {
		if (listener != null)
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.values));
	}

	void signIn(String account) {
		String id = account;
		if (id == null)
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String user = name + "_" + id;
		db.values.put("userID", user);
		db.values.put("nickname", user);
		db.values.put("icon", "");
		db.values.put("token", "token_" + user);
		db.values.put("secret", "secret_" + user);
	}

	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}
	}
}
