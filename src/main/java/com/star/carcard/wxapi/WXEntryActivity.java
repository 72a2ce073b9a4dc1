/*
 * Handles callbacks that the WeChat client sends through the share library's handler activity. A
 * launch request from WeChat only reopens this app at its launch screen. A shown message whose
 * payload is app-extend data has its extra info displayed as a short toast, and anything else is
 * ignored.
 */
package com.star.carcard.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**   
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WechatHandlerActivity {

	/**
	 * 处理微信发出的向第三方应用请求app message，这里只是打开本应用
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// 启动本应用
    	Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());      
    	startActivity(iLaunchMyself); 
	}
	
	/**
	 * 处理微信向第三方应用发起的消息
	 * <p>
	 * 将微信发来的附加信息展示出来
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null 
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
	
}
