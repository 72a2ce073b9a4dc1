/*
 * Reports the result of a ShareSDK platform action on yangcheDetailActivity. Completion shows a
 * share-success message, an error shows a share-failure message, and cancellation is ignored.
 */
package com.star.carcard;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareResultListener2 implements PlatformActionListener {
    final yangcheDetailActivity activity;

    ShareResultListener2(yangcheDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        activity.showMessage("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The Throwable is dropped, so only the fixed text reaches the user.
        activity.showMessage("分享失败");
    }
}
