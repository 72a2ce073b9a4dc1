/*
 * Builds the invitation screen and routes all its UI work through one handler. Request 231 and the
 * delayed ShareDelayTask both report back to ShareHandler2, and getAdimg and showMessage post
 * typed messages to that same handler. A tap on a platform button starts fenxiangActivity with
 * that button's position as "index".
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

/**
 * “分享”: invites friends. Shows the invitation tip (request 231) under a banner that sweeps in
 * once the screen is up; each platform opens fenxiangActivity with its "index" to write and send
 * the invitation.
 */
public class shareActivity extends MyBaseActivity implements View.OnClickListener {

	ImageView adView;
	TextView tipText;
	/**
	 * Created with the activity on the main thread, so everything it handles runs there.
	 */
	public Handler handler = new ShareHandler2(this);

	// Platform buttons in the order of fenxiangActivity's "index" (微信, 朋友圈, 新浪, 腾讯, 人人, QQ空间).
	int[] platformButtons = { R.id.btnWeixin, R.id.btnWeixintuan, R.id.btnSina, R.id.btnTengxun, R.id.btnRenren, R.id.btnKongjian };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_activity);

		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText("分享");
		adView = (ImageView) findViewById(R.id.ivAd);
		tipText = (TextView) findViewById(R.id.tvTip);
		for (int id : platformButtons)
			findViewById(id).setOnClickListener(this);

		// 邀请说明
		if (!getThread_flag()) {
			setThread_flag(true);
			new ApiRequest().request(mContext, 231, null, handler);
		}
		// ShareDelayTask runs 500 ms later on the main thread, through the same handler.
		handler.postDelayed(new ShareDelayTask(this), 500);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}
		for (int i = 0; i < platformButtons.length; i++) {
			// The button's position becomes "index", e.g. btnSina, third in the array, sends 2.
			if (v.getId() == platformButtons[i]) {
				Intent intent = new Intent(mContext, fenxiangActivity.class);
				intent.putExtra("index", i);
				startActivity(intent);
			}
		}
	}

	/** Asks the handler for the banner's step (203: the sweep). */
	void getAdimg(int type) {
		post(type, "");
	}

	/** Shows a text through the handler (200), so a share callback from another thread can call it. */
	void showMessage(String text) {
		post(200, text);
	}

	/**
	 * Both getAdimg and showMessage pass through here, so every step becomes a message with "type"
	 * and "content" that ShareHandler2 handles on the main thread.
	 */
	private void post(int type, String content) {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putString("content", content);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
