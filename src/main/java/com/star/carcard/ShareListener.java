/*
 * Receives ShareSDK platform results and reports them through the activity's showMessage.
 * Completion shows success and an error shows failure, while a cancel does nothing.
 */
package com.star.carcard;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareListener implements PlatformActionListener {

	final shareActivity activity;

	ShareListener(shareActivity activity) {
		this.activity = activity;
	}

	public void onCancel(Platform arg0, int arg1) {
		//取消
	}

	public void onComplete(Platform arg0, int arg1, HashMap arg2) {
		activity.showMessage("分享成功");
	}

	public void onError(Platform arg0, int arg1, Throwable arg2) {
		activity.showMessage("分享失败");
	}

}
