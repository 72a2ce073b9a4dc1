/*
 * Receives share results from ShareSDK and reports them through the detail activity's showMessage.
 * Completion and error each show one message; cancellation is ignored.
 */
package com.star.carcard;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

//分享侦听
class VirtualBankDetailShareListener implements PlatformActionListener {

    final virtualBankDetailActivity activity;
    
   /**
    * Keeps the activity so callbacks can report back to it; it must still exist when the SDK calls
    * back.
    */
   VirtualBankDetailShareListener(virtualBankDetailActivity detailActivity) {
      super();
      this.activity = detailActivity;
   }
   
   /**
    * A cancelled share shows nothing.
    */
   @Override
   public void onCancel(Platform platform, int action) {}
   
   @Override
   public void onComplete(Platform platform, int action, HashMap result) {
      this.activity.showMessage("分享成功");
   }
   @Override
   public void onError(Platform platform, int action, Throwable error) {
      this.activity.showMessage("分享失败");
   }
}
