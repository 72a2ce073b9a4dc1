/*
 * Screen that shares an invitation text to one of six platforms, chosen by the "index" intent
 * extra. shareNames, shareClassNames and shareIcons are parallel and are all indexed by
 * shareIndex, so they must keep the same length and order. The text box is filled with the user
 * name and an address built from ApiRequest.baseUrl, "download/" and the member idx. The share
 * button sends the text through MyGlobal.share, with busy blocking repeats until the next
 * onResume.
 */
package com.star.carcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.selrivo.ApiRequest;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;

public class fenxiangActivity extends MyBaseActivity implements
		View.OnClickListener {

	// 要分享的类别
	int shareIndex = 0; // 点击分享的索引
	boolean sharing = false;
	String[] shareNames = { "微信", "微信朋友圈", "新浪微博", "腾讯微博", "人人网", "QQ空间" };
	String[] shareClassNames = { Wechat.NAME, WechatMoments.NAME,
			SinaWeibo.NAME, TencentWeibo.NAME, Renren.NAME, QZone.NAME };
	int[] shareIcons = { R.drawable.weixin_icon, R.drawable.weixin_friend_icon,
			R.drawable.xinlangweibu_icon, R.drawable.tengxunweibu_icon,
			R.drawable.renrenwang_icon, R.drawable.qqkongjian_icon };

	String[] shareKeys = { "weixin", "weixintuandui", "sina", "qq", "renren",
			"qzone" };
	Button shareButton;
	boolean busy = false;
	public Handler shareHandler = new ShareHandler(this);
	EditText contentInput;

	String userName = "";
	String userNickname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fenxiang_activity);

		shareIndex = getIntent().getIntExtra("index", 0);

		// Any index outside 0 to 5 falls back to 0. For example, index 7 or -1 selects the first
		// platform.
		if (shareIndex < 0 || shareIndex > 5) {
			shareIndex = 0;
		}

		userName = myglobal.info1;
		userNickname = myglobal.info2;

		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);

		((TextView) findViewById(R.id.tvTitle)).setText(shareNames[shareIndex]
				+ "分享");

		(shareButton = (Button) findViewById(R.id.btnShare)).setOnClickListener(this);

		contentInput = (EditText) findViewById(R.id.etContent);
		contentInput.setOnEditorActionListener(new ShareEditorActionListener(
				this));

		contentInput.setText(userName + "这是我的邀请地址：" + ApiRequest.baseUrl
				+ "download/" + myglobal.member.getMemberIdx());

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnBack:
			finish();
			break;
			
		case R.id.btnShare:
			// The blank check uses the trimmed text, but the untrimmed text is what gets shared.
			if(contentInput.getText().toString().trim().equals("")){  
				Toast.makeText(this, "分享内容不能为空！",
                        Toast.LENGTH_SHORT).show();
			}else{
				 // busy stays true after sharing and is cleared only in onResume, so one share can
				 // start per visit to this screen.
				 if (!busy) {
						busy = true;
						String content = contentInput.getText().toString();
						MyGlobal.share(fenxiangActivity.this,true,shareClassNames[shareIndex],content,"http://203.0.113.10:9090/introduce.html",
								shareHandler);
					}
				
			}
			
			
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	  public void finish() {
	    // The soft keyboard is hidden on every finish, whether from the back button or any other
	    // path, before the window goes away.
	    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    if (imm != null) {
	      imm.hideSoftInputFromWindow(contentInput.getWindowToken(), 
	                                  0);
	    }
	    super.finish();
	  }

	@Override
	protected void onResume() {
		busy = false;
		super.onResume();
	}

}
