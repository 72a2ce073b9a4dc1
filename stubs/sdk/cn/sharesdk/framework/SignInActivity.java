// Stand-in for ShareSDK's sign-in screen (no registry serves ShareSDK; sign-in services are not
// rebuilt). Platform.authorize() and showUser() open it, as the SDK opens the service's page: it
// signs the platform in (Platform.signIn) and closes by itself, and once it is gone, with the
// caller back in front, the platform answers its listener.
package cn.sharesdk.framework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class SignInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		platform().signIn(getIntent().getStringExtra("account"));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		final Platform platform = platform();
		final int action = getIntent().getIntExtra("action", Platform.ACTION_AUTHORIZING);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				platform.answer(action);
			}
		});
	}

	private Platform platform() {
		return ShareSDK.getPlatform(this, getIntent().getStringExtra("platform"));
	}
}
