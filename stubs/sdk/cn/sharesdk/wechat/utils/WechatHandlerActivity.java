// Stand-in for ShareSDK's WechatHandlerActivity (no registry serves it; WeChat itself is not
// rebuilt): the screen WeChat opens in the app. An intent with an "extInfo" extra is a message to
// show (onShowMessageFromWXReq with that text); any other asks the app for a message
// (onGetMessageFromWXReq). Then the screen closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXMediaMessage msg = new WXMediaMessage();
		String extInfo = getIntent().getStringExtra("extInfo");
		if (extInfo != null) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = extInfo;
			msg.mediaObject = obj;
			onShowMessageFromWXReq(msg);
		} else {
			onGetMessageFromWXReq(msg);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
