/*
 * Reports a share result on the detail screen through showMessage: completion shows 分享成功 and an
 * error shows 分享失败, while a cancel shows nothing.
 */
package com.star.carcard;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener {
    final txtdetailActivity activity;

    ShareResultListener(txtdetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap result) {
        activity.showMessage("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        activity.showMessage("分享失败");
    }
}
