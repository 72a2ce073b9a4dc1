/*
 * Translucent share sheet that slides a panel of platform buttons in, then slides it out before
 * acting on the choice. Cancel and each platform button start the close animation with a code
 * handed to CloseAnimationListener. The confirm panel's OK shares the title, content, link and
 * image to selectedPlatform through MyGlobal.share. The send-to-friend row opens a member picker,
 * and the picked member gets the share through request 91. Both paths report to
 * shareCallbackHandler.
 */
package com.star.carcard;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.animation.SlideAnimation;
import org.selrivo.base.MyBaseActivity;

public class gridShareActivity extends MyBaseActivity implements View.OnClickListener
{
	/**
	 * Values of the call_type extra: NONE hides the send-to-friend row, and NONE or STORY hides
	 * the video mark.
	 */
	public static int CALL_TYPE_NONE	= 0;
	public static int CALL_TYPE_STORY	= 1;
	public static int CALL_TYPE_PROJECT	= 2;
	public static int CALL_TYPE_SCHOOL	= 3;
	public static int CALL_TYPE_GROUP	= 4;
	
	/**
	 * Close code for cancel, kept apart from the platform codes 0 to 6.
	 */
	public static int CANCEL_REQUEST_CODE	= 200;
	
	/**
	 * These codes are not indexes into platformNames; shareToPlatform maps them, for example
	 * SINA_WEIBO (3) to platformNames[2].
	 */
	public static int PLATFORM_WECHAT = 0;
	public static int PLATFORM_WECHAT_MOMENTS = 1;
	public static int PLATFORM_TENCENT_WEIBO = 2;
	public static int PLATFORM_SINA_WEIBO = 3;
	public static int PLATFORM_RENREN = 4;
	public static int PLATFORM_QZONE = 5;
	public static int PLATFORM_UNUSED = 6;
	
	TextView confirmTitleView;
	TextView confirmContentView;
	ImageView confirmIconView;
	ImageView videoMarkView;
	Button confirmCancelButton;
	Button confirmOkButton;
	
	LinearLayout pushLayout = null;
	LinearLayout confirmLayout = null;
	
	/**
	 * Compared with the PLATFORM_* codes in shareToPlatform; the starting value 0 is WeChat.
	 */
	int selectedPlatform = 0;
	/**
	 * Makes the slide-in run on the first focus gain only, not on every focus change.
	 */
	boolean animationStarted = false;
	String shareTitle = "";
	String shareContent = "";
	String shareImageUrl = "";
	String shareIdx = "";
	String shareLinkUrl = "";
	String shareFileIdx = "";
	
	int callType = CALL_TYPE_NONE;
	/**
	 * shareToPlatform reads only the first six names; platformKeys holds a key for each name at
	 * the same position.
	 */
	String[] platformNames = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, TencentWeibo.NAME, Renren.NAME, QZone.NAME, "project", "video", "story", "school"};
	String[] platformKeys = {"weixin", "weixintuandui", "sina", "qq", "renren", "qzone", "project", "video", "story", "school"};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_share_layout);
		
		Intent intent = getIntent();
		// A missing extra leaves its field null rather than the "" it started with.
		shareTitle = intent.getStringExtra("title");
		shareContent = intent.getStringExtra("content");
		shareImageUrl = intent.getStringExtra("imageURL");
		shareIdx = intent.getStringExtra("shareIdx");
		shareFileIdx = intent.getStringExtra("fileIdx");
		shareLinkUrl = intent.getStringExtra("linkURL");
		callType = intent.getIntExtra("call_type", CALL_TYPE_NONE);

		((Button)findViewById(R.id.btnCancel)).setOnClickListener(this);
		((Button)findViewById(R.id.btnWeixin)).setOnClickListener(this);
		((Button)findViewById(R.id.btnWeixintuan)).setOnClickListener(this);
		((Button)findViewById(R.id.btnSina)).setOnClickListener(this);
		((Button)findViewById(R.id.btnTengxun)).setOnClickListener(this);
		((Button)findViewById(R.id.btnRenren)).setOnClickListener(this);
		((Button)findViewById(R.id.btnKongjian)).setOnClickListener(this);
		
		LinearLayout thirdPart = (LinearLayout) findViewById(R.id.loThird);
		// The send-to-friend row appears only when a call type was given.
		if(callType == CALL_TYPE_NONE)
			thirdPart.setVisibility(View.GONE);
		thirdPart.setOnClickListener(this);
		
		pushLayout = (LinearLayout) findViewById(R.id.pushLayout);
		
		confirmLayout = (LinearLayout) findViewById(R.id.confirmLayout);
		confirmTitleView = (TextView) findViewById(R.id.confirm_title);
		confirmContentView = (TextView) findViewById(R.id.confirm_content);
		confirmIconView = (ImageView) findViewById(R.id.confirm_icon);
		videoMarkView = (ImageView) findViewById(R.id.video_mark);
		confirmCancelButton = (Button) findViewById(R.id.confirm_cancel_btn);
		confirmOkButton = (Button) findViewById(R.id.confirm_ok_btn);
		
		confirmOkButton.setOnClickListener(this);
		confirmCancelButton.setOnClickListener(this);
		
		confirmTitleView.setText(shareTitle);
		confirmContentView.setText(shareContent);

		// The video mark shows for PROJECT, SCHOOL and GROUP, that is, values 2 and up.
		if(callType <= CALL_TYPE_STORY)
			videoMarkView.setVisibility(View.GONE);
		else
			videoMarkView.setVisibility(View.VISIBLE);
		imageLoader.displayImage(shareImageUrl, confirmIconView, optionsIcon);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// The panel's height is known only after layout, so this runs on window focus rather than
		// in onCreate.
		if(animationStarted == false)
		{
			animationStarted = true;

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pushLayout.getLayoutParams();
			
			// Places the panel its own height below the bottom edge (a 400px panel gets margin
			// -400) and hides it before SlideAnimation runs.
			lp.bottomMargin = -1 * pushLayout.getHeight();
			pushLayout.setVisibility(View.GONE);
			
        	SlideAnimation pushAnimation = new SlideAnimation(pushLayout, 300);
            pushLayout.startAnimation(pushAnimation);
		}
	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first)
	{
		super.onApplyThemeResource(theme, resid, first);
		// Applied on top of the base theme, this makes the window translucent and title-less.
		theme.applyStyle(android.R.style.Theme_Translucent_NoTitleBar, true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
    		case R.id.btnCancel:
    			// Cancel goes through the same slide-out, using code 200 rather than a platform
    			// code.
    			startCloseAnimation(CANCEL_REQUEST_CODE);
    			break;
    		case R.id.btnWeixin:
    			startCloseAnimation(PLATFORM_WECHAT);
    			break;
    		case R.id.btnWeixintuan:
    			startCloseAnimation(PLATFORM_WECHAT_MOMENTS);
    			break;
    		case R.id.btnSina:
    			startCloseAnimation(PLATFORM_SINA_WEIBO);
    			break;
    		case R.id.btnTengxun:
    			startCloseAnimation(PLATFORM_TENCENT_WEIBO);
    			break;
    		case R.id.btnRenren:
    			startCloseAnimation(PLATFORM_RENREN);
    			break;
    		case R.id.btnKongjian:
    			startCloseAnimation(PLATFORM_QZONE);
    			break;
    		case R.id.confirm_cancel_btn:
    			// Declining at the confirm panel shows a share-canceled notification and closes
    			// without the slide-out.
    			AppUtils.showNotification(mContext, 2000L, getString(R.string.share_canceled), getString(R.string.share_canceled));
    			finish();
    			break;
    		case R.id.loThird:
    			// 发送给好友: the member picked comes back under request 69.
    			startActivityForResult(new Intent(mContext, selectFriend1Activity.class).putExtra("groupIdx", "0"), 69);
    			break;
    		case R.id.confirm_ok_btn:
    			// The confirm panel is hidden before the share starts.
    			confirmLayout.setVisibility(View.GONE);
    			shareToPlatform();
    			break;
		}
	}
	
	private void shareToPlatform()
	{
    	// Any other selectedPlatform value, such as PLATFORM_UNUSED, shares nothing.
    	if(selectedPlatform == PLATFORM_WECHAT)
    	{
			MyGlobal.share(mContext, true, platformNames[0], shareTitle, shareContent, shareLinkUrl, shareImageUrl, shareCallbackHandler);
    	}
    	else if(selectedPlatform == PLATFORM_WECHAT_MOMENTS)
    	{
			MyGlobal.share(mContext, true, platformNames[1], shareTitle, shareContent, shareLinkUrl, shareImageUrl, shareCallbackHandler);
    	}
    	else if(selectedPlatform == PLATFORM_SINA_WEIBO)
    	{
			MyGlobal.share(mContext, true, platformNames[2], shareTitle, shareContent, shareLinkUrl, shareImageUrl, shareCallbackHandler);
    	}
    	else if(selectedPlatform == PLATFORM_TENCENT_WEIBO)
    	{
			MyGlobal.share(mContext, true, platformNames[3], shareTitle, shareContent, shareLinkUrl, shareImageUrl, shareCallbackHandler);
    	}
    	else if(selectedPlatform == PLATFORM_RENREN)
    	{
			MyGlobal.share(mContext, true, platformNames[4], shareTitle, shareContent, shareLinkUrl, shareImageUrl, shareCallbackHandler);
    	}
    	else if(selectedPlatform == PLATFORM_QZONE)
    	{
			MyGlobal.share(mContext, true, platformNames[5], shareTitle, shareContent, shareLinkUrl, shareImageUrl, shareCallbackHandler);
    	}
	}

	/**
	 * Posts the given type with empty content to messageHandler, using the same type/content
	 * bundle keys the handlers in this package read.
	 */
	final void notifyResult(int resultType)
	{
		Message msg = messageHandler.obtainMessage();
		Bundle data = new Bundle();
		
		data.putInt("type", resultType);
		data.putString("content", "");
		msg.setData(data);
		messageHandler.sendMessage(msg);
	}

	/**
	 * Plays SlideAnimation on the panel with a CloseAnimationListener that carries resultCode, so
	 * the choice is acted on there rather than here.
	 */
	protected void startCloseAnimation(int resultCode)
	{
    	SlideAnimation pushAnimation = new SlideAnimation(pushLayout, 300);
        pushAnimation.setAnimationListener(new CloseAnimationListener(this, resultCode));
        pushLayout.startAnimation(pushAnimation);
	}

	/**
	 * Field initializers run at construction, so both handlers exist before onCreate.
	 */
	private Handler messageHandler = new GridShareHandler(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored, and only request 69 from the friend picker is handled.
		if (resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
    			case 69:
    				String selectedMemberIdx = data.getStringExtra("memberIdx");
					shareToMember(selectedMemberIdx);
    				break;
			}
		}
	}
	
	private void shareToMember(String memberIdx)
	{
		AppUtils.showNotification(mContext, 2000L, getString(R.string.sharing), getString(R.string.sharing));		
		
		// The member idx travels as myglobal.requestId, not as a request parameter.
		myglobal.requestId = memberIdx;
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		requestParams.put("title", shareTitle);
		requestParams.put("content", shareContent);
		requestParams.put("imageURL", shareImageUrl);
		requestParams.put("idx", shareIdx);
		requestParams.put("fileIdx", shareFileIdx);
		// type carries the call type as a decimal string; for example, CALL_TYPE_GROUP becomes
		// "4".
		requestParams.put("type", Integer.toString(callType));
		
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.request(mContext, 91, requestParams, shareCallbackHandler);

		// The wait dialog opens after the request is sent and can be dismissed with back.
		prog = ProgressDialog.show(mContext, "", "请稍等!", true);
		prog.setCancelable(true);
	}

	/**
	 * Receives both the platform share result from MyGlobal.share and the reply to request 91.
	 */
	@SuppressLint("HandlerLeak")
	public Handler shareCallbackHandler = new GridShareProgressHandler(this);
}
