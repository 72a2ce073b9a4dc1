/*
 * Shows whether the member is bound to each of four social platforms and starts binding or
 * unbinding through ShareSDK. A button click sets platformIndex and calls startBinding, which
 * opens a confirmation dialog when the member is already bound and starts ShareSDK authorization
 * otherwise. ShareSDK reports back through onComplete, onCancel and onError, which turn the result
 * into Messages. QQ and Wechat completions go to callbackHandler with type 500; every other
 * outcome goes through uiHandler to handleMessage, which posts request 10 with the platform's
 * token data. The base-class thread flag blocks overlapping operations, and onResume clears it and
 * refreshes the labels.
 */
package com.star.carcard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.util.ArrayList;
import java.util.HashMap;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.ApiRequest;

public class BindingActivity  extends MyBaseActivity implements Handler.Callback,View.OnClickListener,PlatformActionListener{
	private Handler uiHandler;
	TextView tengxinLabel = null;
	TextView xinrangLabel = null;
	TextView weixinLabel = null;
	TextView qqLabel = null;
	/**
	 * Selects which platforms onCreate keeps: 0 keeps SinaWeibo, TencentWeibo, Wechat and QQ, 1
	 * keeps only the two weibo platforms. authorizePlatform also checks it before removing a
	 * stored account.
	 */
	int bindMode = 0;
	@SuppressWarnings("rawtypes")
	private ArrayList platforms = new ArrayList();
	private final int requestTimeout=200;
	int pendingIndex = 0;
	ConfirmDialog passwordDialog = null;
    String platformCode;
    Platform authPlatform;
    HashMap authUserInfo;
	/**
	 * Indexed by platformIndex 0 to 3, in the same order as the buttons in onClick, to build the
	 * unbind confirmation text.
	 */
	String[] platformNames = new String[] {"腾讯", "新浪","微信","QQ"};
	/**
	 * Receives ApiRequest replies and the type-500 message that onComplete posts for QQ and
	 * Wechat.
	 */
	Handler callbackHandler = new BindingHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.options_biding);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Handler(Callback) created in onCreate, so handleMessage runs on the main thread even
		// when ShareSDK calls back from another thread.
		uiHandler = new Handler(this);

		RelativeLayout imageButton = (RelativeLayout)findViewById(R.id.btnBack);
		imageButton.setOnClickListener(this);
		TextView tTitle = (TextView)findViewById(R.id.tvTitle);
		tTitle.setText(getResources().getString(R.string.title_binding));

		tengxinLabel = (TextView)findViewById(R.id.tv_tengxin);
		xinrangLabel = (TextView)findViewById(R.id.tv_xinrang);
		weixinLabel = (TextView)findViewById(R.id.tv_weixin);
		qqLabel = (TextView)findViewById(R.id.tv_qq);
		refreshBindingLabels();
		
		Button btn = (Button) findViewById(R.id.btn_tengxin);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.btn_xinrang);
		btn.setOnClickListener(this);
		
		btn = (Button) findViewById(R.id.btnWeixinLogin);
		btn.setOnClickListener(this);
		
		btn = (Button) findViewById(R.id.btnQQLogin);
		btn.setOnClickListener(this);
		
		// Keeps only the platforms this screen supports. A platform absent from the list shifts
		// the positions that authorizePlatform reads.
		Platform[] plats = ShareSDK.getPlatformList(mContext);
		for (Platform p : plats) {
			String name = p.getName();
			if (bindMode == 0) {
				if ("SinaWeibo".equals(name)
					|| "TencentWeibo".equals(name)
					|| "Wechat".equals(name)
					|| "QQ".equals(name)) {
					platforms.add(p);
				}
			}
			else if (bindMode == 1) {
				if ("SinaWeibo".equals(name)
					|| "TencentWeibo".equals(name)) {
					platforms.add(p);
				}
			}
		}
		ScrollView sc = (ScrollView)findViewById(R.id.scrollView1);
		sc.setOnTouchListener(new ActivityGestureListener(this, mContext));
	}
    /**
     * Sets each label from the member's bound flags, so it must run again whenever a binding may
     * have changed (onCreate, onResume, result 21).
     */
    void refreshBindingLabels() {
    	if (myglobal.member.isTencent())
    		tengxinLabel.setText(getResources().getString(R.string.label_binding));
    	else
    		tengxinLabel.setText(getResources().getString(R.string.label_not_binding));

    	if (myglobal.member.isSina())
    		xinrangLabel.setText(getResources().getString(R.string.label_binding));
    	else
    		xinrangLabel.setText(getResources().getString(R.string.label_not_binding));

    	if (myglobal.member.isQq())
    		qqLabel.setText(getResources().getString(R.string.label_binding));
    	else
    		qqLabel.setText(getResources().getString(R.string.label_not_binding));

    	if (myglobal.member.isWeixin())
    		weixinLabel.setText(getResources().getString(R.string.label_binding));
    	else
    		weixinLabel.setText(getResources().getString(R.string.label_not_binding));
    }
    /**
     * 0 = tengxin, 1 = xinrang, 2 = weixin, 3 = QQ. The bind and unbind paths and platformNames
     * all use this mapping.
     */
    int platformIndex = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.btn_tengxin:
			// A click during a running operation is ignored. The flag is set before startBinding
			// so that a second tap cannot start a parallel authorization.
			if (getThread_flag())
				return;
			this.setThread_flag(true);
			platformIndex = 0;
			startBinding();
			break;
		case R.id.btn_xinrang:
			if (getThread_flag())
				return;
			this.setThread_flag(true);
			platformIndex = 1;
			startBinding();
			break;
		case R.id.btnWeixinLogin:
			if (getThread_flag())
				return;
			this.setThread_flag(true);
			platformIndex = 2;
			startBinding();
			break;
		case R.id.btnQQLogin:
			if (getThread_flag())
				return;
			this.setThread_flag(true);
			platformIndex = 3;
			startBinding();
			break;
		}
	}
	/**
	 * The first switch decides between binding (not yet bound) and unbinding (already bound, or an
	 * index outside 0 to 3). The second switch starts the matching authorization.
	 */
	private void startBinding() {
		boolean binding = true;
		switch (platformIndex) {
		case 0: // tengxin
			if (myglobal.member.isTencent()) {
				binding = false;
			}				
			break;
		case 1: // xinrang
			if (myglobal.member.isSina()) {
				binding = false;
			}
			break;
		case 2: // weixin
			if (myglobal.member.isWeixin()) {
				binding = false;
			}
			break;
		case 3: // QQ
			if (myglobal.member.isQq()) {
				binding = false;
			}
			break;
		default:
			binding = false;
			break;
		}			
		
		// Tencent and Sina go through authorizeByName and record platformCode, which handleMessage
		// later uses as requestId. Weixin and QQ go through the platforms list and are handled by
		// the QQ/Wechat branch of onComplete.
		if (binding) {
			switch (platformIndex) {
			case 0: // tengxin
				platformCode = "tencent";
				authorizeByName(TencentWeibo.NAME);
				break;
			case 1: // xinrang
				platformCode = "sina";
				authorizeByName(SinaWeibo.NAME);
				break;
			case 2: // Weixin
				authorizePlatform(2);
				break;
			case 3: // QQ
				authorizePlatform(3);
				break;
			}
			return;
		}
		
        // Unbind path. For example, platformIndex 1 asks about "新浪". The button listeners are
        // separate classes that receive this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(BindingActivity.this);

		String msg = "你要解除" + platformNames[platformIndex] + "的绑定吗？";
        builder.setTitle("提示").setMessage(msg);
        
        builder.setPositiveButton("确定", new ActivityPlatformClickListener(this));
        builder.setNegativeButton("取消", new CancelDialogClickListener(this));
 
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
	}
	
	/**
	 * A valid (already authorized) platform may first lose its stored account in bindMode 1. Then
	 * every platform except QQ fetches the user with SSO enabled, and QQ calls authorize. An
	 * invalid platform at index 0 or 1 fetches the user, while index 2 or 3 calls authorize. For
	 * example, index 2 invalid leads to authorize().
	 */
	public void authorizePlatform(int index) {
		Platform platform = (Platform)platforms.get(index);
		platform.setPlatformActionListener(this);
		if(platform.isValid()) {
			String name = platform.getName();
			if (bindMode == 1) {
				if ("SinaWeibo".equals(name)
					|| "TencentWeibo".equals(name)) {
					platform.removeAccount();
				}
			}

			if (!"QQ".equals(name)) {
				platform.SSOSetting(true);
				platform.showUser(null);
			} else {
				platform.authorize();
			}
		} else { // if platform not valid
			if (index < 2) {
				platform.SSOSetting(true);
				platform.showUser(null);
			} else {
				platform.authorize();
			}
		}
	}
	@SuppressWarnings("rawtypes")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 21:
			if (resultCode == RESULT_OK) {
				refreshBindingLabels();
			}
			break;
		}
		
	}
	/**
	 * A null name does nothing. This gives a fresh ShareSDK platform lookup rather than an entry
	 * from the platforms list.
	 */
	void authorizeByName(String pName) {
		if (pName != null) {
			Platform platform = ShareSDK.getPlatform(this, pName);
			platform.setPlatformActionListener(this);
			platform.authorize();
		}
	}
    @SuppressWarnings("rawtypes")
	@Override
    public void onComplete(Platform platform, int action,
            HashMap res) {
        // QQ and Wechat keep the platform and the returned user map in fields and record the
        // platform name in myglobal.loginPlatform. They then hand off to callbackHandler with a
        // type-500 "ok" message instead of using handleMessage.
        if(platform.getName().equals("QQ")
        		|| platform.getName().equals("Wechat")) {
            authPlatform = platform;
            authUserInfo = res;

    		myglobal.loginPlatform = platform.getName();

			Message msg = callbackHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("type", 500);
			data.putString("content", "ok");
			msg.setData(data);
			
			callbackHandler.sendMessage(msg);

        }
        else {
	        // arg1 carries the outcome code read by handleMessage (1 success, 2 error, 3 cancel),
	        // arg2 the ShareSDK action, and obj the platform.
	        Message msg = new Message();
	        msg.arg1 = 1;
	        msg.arg2 = action;
	        msg.obj = platform;
	        uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();

        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        uiHandler.sendMessage(msg);
    }

	/**
	 * Case 1 sends request 10 with open_id, token, secret and nickname from the platform's
	 * PlatformDb, using platformCode as requestId, and shows a cancelable progress dialog. It does
	 * this only when the thread flag is clear, then sets it. Cases 2 and 3 clear the flag so the
	 * buttons work again. Returning false leaves the message unconsumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Platform platform = (Platform)msg.obj;
		switch (msg.arg1) {
			case 1: // successful
			{
				if (!getThread_flag()) {
					setThread_flag(true);
					myglobal.requestId = platformCode;
					ApiRequest request = new ApiRequest();
					com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
					params.put("open_id",platform.getDb().getUserId());
					params.put("token",platform.getDb().getToken());				
					params.put("secret",platform.getDb().getTokenSecret());
					params.put("name",platform.getDb().get("nickname"));
	            	request.request(this, 10, params,callbackHandler);
	            	prog = ProgressDialog.show(this, "", "请稍等!", true);
	            	prog.setCancelable(true);
				}
			}
			break;

			case 2: // error
			{
				setThread_flag(false);
				Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
			}
			break;
			case 3: 
			{
				setThread_flag(false);
				Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return false;
	}
    /**
     * A null platform returns immediately. Otherwise it reads the user fields for the platform
     * type and then sends the same request 10 as handleMessage case 1. It sets the thread flag
     * without checking it first, and it needs myglobal.loginPlatform to be non-null, as set by
     * onComplete.
     */
    @SuppressWarnings("rawtypes")
	void handleUserInfo(HashMap res, Platform platform) {
		if (platform == null)
			return;
    	String name = platform.getName();
    	if (res != null) {
	    	if ("SinaWeibo".equals(name)) { // sina
	    		// 判断认证用户
	    		Object vt = res.get("verified_type");
				if (vt.toString().equals("-1")) {
	            }
				res.get("id").toString();
				res.get("profile_image_url").toString();
				res.get("name").toString();
    		}
	    	else if ("TencentWeibo".equals(name)) { // tengxin
	            String d = (String) res.get("verifyinfo");
	            if (d != null && !d.equals("")) {
	            }
				res.get("openid").toString();
				res.get("head").toString();
				res.get("name").toString();
	    	}
	    	else {
	    		PlatformDb db = platform.getDb();
	    		db.getUserId();
	    		db.getUserIcon();
	    		db.getUserName();
	    	}
    	}
    	else {
    		PlatformDb db = platform.getDb();
    		db.getUserId();
    		db.getUserIcon();
    		db.getUserName();
	    	if ("SinaWeibo".equals(name)) { // sina
			}
	    	else if ("TencentWeibo".equals(name)) { // 腾讯微博

	    	}
	    	else if ("Wechat".equals(name)) {
	    		
	    	}
	    	else {
	    		
	    	}
    	}
    	this.setThread_flag(true);
    	
    	// Converts ShareSDK names to the codes used as requestId, for example "Wechat" becomes
    	// "weixin" and "QQ" becomes "qq". Any other name is used unchanged.
    	if (myglobal.loginPlatform.equals("QQ"))
    		myglobal.loginPlatform = "qq";
    	if (myglobal.loginPlatform.equals("Wechat"))
    		myglobal.loginPlatform = "weixin";
    	myglobal.requestId = myglobal.loginPlatform;
		ApiRequest request = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("open_id",platform.getDb().getUserId());
		params.put("token",platform.getDb().getToken());				
		params.put("secret",platform.getDb().getTokenSecret());
		params.put("name",platform.getDb().get("nickname"));
    	request.request(this, 10, params,callbackHandler);
    	prog = ProgressDialog.show(this, "", "请稍等!", true);
    	prog.setCancelable(true);
    }
	/**
	 * Clears the thread flag so that an authorization abandoned by leaving the screen does not
	 * block the buttons. Also refreshes the labels, since bindings may have changed elsewhere.
	 */
	@Override
	protected void onResume() {
		this.setThread_flag(false);
		refreshBindingLabels();
		super.onResume();
	}

}
