/*
 * Drives the account home screen. On create it registers a receiver for two app broadcasts, binds
 * every menu row to onClick and fills the user header from the global member and profile data. It
 * then stores itself in the global object and sends the saved sys_lastIdx as request 261 with its
 * handler. refreshUserView shows either the logged-out panel or the name, time-stamped avatar and
 * balance, and runs again whenever either broadcast arrives. Every menu entry except the login
 * text repeats the same login test and, on failure, shows a confirm dialog instead of opening its
 * target; the receiver is unregistered in onDestroy.
 */
package com.star.carcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.selrivo.AppUtils;
import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class wodermainActivity extends MyBaseActivity implements
		OnClickListener {

	/**
	 * Null-checks the intent and its action, then reacts only to the two action strings also added
	 * to the filter in onCreate. A receiver registered without a Handler runs on the main thread,
	 * so refreshUserView can touch views directly.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver  {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& (intent.getAction().equals("com.star.carcard.action.GetUserIdentify") || intent.getAction().equals("com.star.carcard.action.GOTO_userphoto"))) {
				refreshUserView();
				
			}
		}
	}	
	
	/**
	 * Kept so onDestroy can unregister the same instance that onCreate registered.
	 */
	MyBroadcastReceiver receiver;
	/**
	 * Passed to ApiRequest in loadLastIdx, so the reply to request 261 comes back through this
	 * handler.
	 */
	public Handler handler = new WoderMainHandler(this);

	String msg = "";
	String adr = "";
	ImageView phot;
	LinearLayout l1;
	LinearLayout userLin;
	ImageView lv;
	TextView nT_login;
	/**
	 * Not a view: holds the timestamp string last appended to the avatar URL.
	 */
	String nT_adress = "";
	TextView nT_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.woder_main);

		
		// 提交一个注册广播接收器
		IntentFilter filter = new IntentFilter();
		// These two actions must stay in step with the strings compared in
		// MyBroadcastReceiver.onReceive.
		filter.addAction("com.star.carcard.action.GetUserIdentify"); 
		filter.addAction("com.star.carcard.action.GOTO_userphoto"); 
		receiver = new MyBroadcastReceiver();  
		this.registerReceiver(receiver, filter);  
		
		
		// initViews must run first: refreshUserView reads l1, userLin and lv, which are only
		// assigned there.
		initViews();
		refreshUserView();
		myglobal.woderMain = this;
		// Sent after the views are bound and the header is filled.
		loadLastIdx();
		
	}

	/**
	 * Looks up each menu row and registers this activity as its click listener, and caches the
	 * views that later methods change (l1, userLin, nT_count, nT_login, phot, lv).
	 */
	private void initViews(){
		l1 = (LinearLayout)this.findViewById(R.id.re_1);
		userLin = (LinearLayout)this.findViewById(R.id.re_2);
		
		TextView te = (TextView) this.findViewById(R.id.t_set);
		te.setOnClickListener(this);
		
		TextView btn = (TextView) this.findViewById(R.id.btnChongzhi);
		btn.setOnClickListener(this);
		
		RelativeLayout woder = (RelativeLayout) this.findViewById(R.id.r_woder);
		woder.setOnClickListener(this);
		RelativeLayout feedback = (RelativeLayout) this.findViewById(R.id.r_feedback);
		feedback.setOnClickListener(this);
		RelativeLayout abc = (RelativeLayout) this.findViewById(R.id.r_abc);
		abc.setOnClickListener(this);
		RelativeLayout like = (RelativeLayout) this.findViewById(R.id.r_like);
		like.setOnClickListener(this);
		RelativeLayout shop = (RelativeLayout) this.findViewById(R.id.r_shop);
		shop.setOnClickListener(this);
		RelativeLayout friend = (RelativeLayout) this.findViewById(R.id.r_friend);
		friend.setOnClickListener(this);
		RelativeLayout share = (RelativeLayout) this.findViewById(R.id.r_share);
		share.setOnClickListener(this);
		RelativeLayout dingdan = (RelativeLayout) this.findViewById(R.id.r_dingdan);
		dingdan.setOnClickListener(this);
		RelativeLayout waitPay = (RelativeLayout) this.findViewById(R.id.r_waitPay);
		waitPay.setOnClickListener(this);
		RelativeLayout waitReceive = (RelativeLayout) this.findViewById(R.id.r_waitReceive);
		waitReceive.setOnClickListener(this);
		RelativeLayout waitService = (RelativeLayout) this.findViewById(R.id.r_waitService);
		waitService.setOnClickListener(this);
		RelativeLayout evaluation = (RelativeLayout) this.findViewById(R.id.r_evaluation);
		evaluation.setOnClickListener(this);
		RelativeLayout backPay = (RelativeLayout) this.findViewById(R.id.r_backPay);
		backPay.setOnClickListener(this);

		
		
		// Hidden by onActivityResult when sysInfoActivity returns under request code 21.
		nT_count = (TextView) this.findViewById(R.id.t_count);
		nT_login = (TextView) this.findViewById(R.id.t_login);
		nT_login.setOnClickListener(this);
		phot = (ImageView) this.findViewById(R.id.ivPhoto);
		lv = (ImageView) this.findViewById(R.id.i_type); 

		
		
		ImageView i_msg = (ImageView) this.findViewById(R.id.i_msg);
		i_msg.setOnClickListener(this);
		
		LinearLayout lin1 = (LinearLayout)this.findViewById(R.id.l_bucket);
		lin1.setOnClickListener(this);
		LinearLayout lin2 = (LinearLayout)this.findViewById(R.id.l_friends);
		lin2.setOnClickListener(this);
		LinearLayout lin3 = (LinearLayout)this.findViewById(R.id.l_bank);
		lin3.setOnClickListener(this);
		
	}

	
	
	private void loadLastIdx(){
		String lastIdx = myglobal.getPref("sys_lastIdx");
		// An empty stored value becomes "0", so a first run sends lastIdx=0.
		if (lastIdx.equals("")) lastIdx = "0";
		ApiRequest api = new ApiRequest();
		com.loopj.android.http.RequestParams pa = new com.loopj.android.http.RequestParams();
		pa.put("lastIdx", lastIdx);
		api.request(mContext, 261, pa, handler); 	
	}
	
	
	/**
	 * Grades 1 to 4 pick the level1 to level4 background; any other grade, e.g. 0 or 5, hides the
	 * badge instead.
	 */
	private void refreshUserView() {
		if(myglobal.member.getVipGrade() == 1){
			lv.setBackgroundResource(R.drawable.level1);
		}else if(myglobal.member.getVipGrade() == 2){
			lv.setBackgroundResource(R.drawable.level2);
		}else if(myglobal.member.getVipGrade() == 3){
			lv.setBackgroundResource(R.drawable.level3);
		}else if(myglobal.member.getVipGrade() == 4){
			lv.setBackgroundResource(R.drawable.level4);
		}else{
			lv.setVisibility(View.GONE);
		}
			
		// Logged out means no member, no member idx or an empty one. In that case the login panel
		// is shown and the method returns before name, avatar and balance are touched.
		if (myglobal.member == null || myglobal.member.getMemberIdx() == null
				|| myglobal.member.getMemberIdx().length() < 1) {
			l1.setVisibility(View.VISIBLE);
			userLin.setVisibility(View.GONE);			
			return;
		}
		l1.setVisibility(View.GONE);
		userLin.setVisibility(View.VISIBLE);
		
		TextView nT = (TextView) this.findViewById(R.id.t_name);
		// An empty name shows the placeholder "未知名". Otherwise a 1f RelativeSizeSpan, the original
		// size, is set over the whole name.
		if(myglobal.member.getMemberName().equals("")){
			nT.setText("未知名");
		}else{
			SpannableStringBuilder builder = new SpannableStringBuilder(myglobal.member.getMemberName());
			RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1f); // 1f为原始字体大小
			builder.setSpan(sizeSpan, 0, myglobal.member.getMemberName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			nT.setText(builder);
		}
		
		
		// Always true here, since the early return above guarantees a non-empty idx.
		if (!myglobal.member.getMemberIdx().equals("")) {
			// Gives a 19-character value that changes once per second, so two refreshes within the
			// same second build the same URL.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			Date curDate = new Date(System.currentTimeMillis());	//获取当前时间
			System.out.println(formatter.format(curDate));
			nT_adress = formatter.format(curDate).toString();
			// 时间戳参数用来避免使用缓存的头像
			String url = ApiRequest.uploadsUrl + "person/" + myglobal.member.getMemberIdx() + ".jpg?aa="+nT_adress;
			imageLoader.displayImage(url, phot, userphoto);
		}

		
		TextView t = (TextView) findViewById(R.id.t_info);
		// The balance text is built as "余额 : ￥", then the profile value passed through
		// AppUtils.trimDecimals with 2, then " CCT".
		t.setText("余额 : ￥" + AppUtils.trimDecimals(myglobal.profileInfo.getNuts(), 2) +" CCT");
		
	}

	/**
	 * Opens dengluActivity and finishes this screen, so it does not stay behind the login screen.
	 */
	final void gotoLogin() {
		Intent intent = new Intent(mContext, dengluActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Every case except t_login first runs the same logged-out test as refreshUserView. On
		// failure it shows the login dialog and breaks, so the target activity is never started.
		switch (v.getId()) {
		case R.id.r_feedback:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}
			Intent intent1 = new Intent(mContext, woderFeedbackActivity.class);
			startActivity(intent1);
			break;
		case R.id.r_friend:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}
			Intent intent2 = new Intent(mContext, callFriendActivity.class);
			startActivity(intent2);
			break;
		case R.id.r_share:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}
			Intent intent3 = new Intent(mContext, shareActivity.class);
			startActivity(intent3);	
			break;
		case R.id.btnChongzhi:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}
			Intent intent = new Intent(mContext, chongzhiActivity.class);
			startActivity(intent);
			break;
		case R.id.t_login:
			gotoLogin();
			break;

		case R.id.i_msg:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}
			Intent intent4 = new Intent(mContext, sysInfoActivity.class);
			// Started for a result under code 21, so onActivityResult can hide the count badge
			// when the message screen returns.
			startActivityForResult(intent4,21);
			break;

		case R.id.t_set:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}
			Intent intent5 = new Intent(mContext, OptionsActivity.class);
			startActivity(intent5);
			break;
		case R.id.l_bucket:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}
			Intent intent6 = new Intent(mContext, productActivity1.class);
			startActivity(intent6);
			break;
		case R.id.l_friends:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}	
			Intent intent7 = new Intent(mContext, pengyoumainFragActivity.class);
			startActivity(intent7);
			break;
		case R.id.l_bank:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}
			Intent intent8 = new Intent(mContext, virtualBankActivity.class);
			startActivity(intent8);				
			break;
			
		case R.id.r_dingdan:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}	
			Intent intent9 = new Intent(mContext, woderProductActivity1.class);
			// The five order rows open woderProductActivity1 with sel_tab 0 to 4; r_dingdan passes
			// 0 and r_evaluation passes 4.
			intent9.putExtra("sel_tab", 0);
			startActivity(intent9);
			break;
		case R.id.r_waitPay:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}	
			Intent intent10 = new Intent(mContext, woderProductActivity1.class);
			intent10.putExtra("sel_tab", 1);
			startActivity(intent10);
			break;
		case R.id.r_waitReceive:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}	
			Intent intent11 = new Intent(mContext, woderProductActivity1.class);
			intent11.putExtra("sel_tab", 2);
			startActivity(intent11);
			break;			
		case R.id.r_waitService:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}	
			Intent intent12 = new Intent(mContext, woderProductActivity1.class);
			intent12.putExtra("sel_tab", 3);
			startActivity(intent12);
			break;			
		case R.id.r_evaluation:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}	
			Intent intent13 = new Intent(mContext, woderProductActivity1.class);
			intent13.putExtra("sel_tab", 4);
			startActivity(intent13);
			break;				
		case R.id.r_backPay:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}	
			Intent intent14 = new Intent(mContext, dingdanBackPayActivity.class);
			startActivity(intent14);				
			break;			
		case R.id.r_woder:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}	
			Intent intent15 = new Intent(mContext, AccountActivity.class);
			// AccountActivity is opened with call_type "0".
			intent15.putExtra("call_type", "0");
			startActivity(intent15);	
			break;				
		case R.id.r_like:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}	
			Intent intent16 = new Intent(mContext, woderSuoActivity.class);
			startActivity(intent16);	
			break;				
		case R.id.r_shop:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}	
			
			// Member type "0" leads to nonShopRegister; any other value leads to
			// shopRegisterActivity.
			if(myglobal.member.getMemberType().equals("0")){
				Intent intent19 = new Intent(mContext, nonShopRegister.class);
				startActivity(intent19);	
			}else{
				Intent intent17 = new Intent(mContext, shopRegisterActivity.class);
				startActivity(intent17);	
			}
			break;
		case R.id.r_abc:
			if (myglobal.member == null || myglobal.member.getMemberIdx() == null
					|| myglobal.member.getMemberIdx().length() < 1) {
				showLoginDialog();
				break;
			}
			Intent intent18 = new Intent(mContext, woderOderActivity.class);
			startActivity(intent18);	
			break;					
		default:
			break;
		}
	}

	/**
	 * Uses getParent(), the containing activity when this one is embedded, as the dialog's
	 * context. The positive and dismiss listeners are both given this activity.
	 */
	private void showLoginDialog() {
		AppUtils.showConfirmDialog(getParent(), "提示", "您还没有登录。", 
				"立即登录", "稍后再说", new MainDialogPositiveListener(this ), new MainDialogDismissListener(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		// Request 21 hides the count badge whatever resultCode the message screen returned.
		case 21:
			nT_count.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key-down returns false without calling super, so this activity does not begin its
		// own Back handling and the event is reported as unconsumed.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {	
			boolean rtn = false;
			return rtn;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy; the null check covers an onCreate that stopped
		// before registering.
		if(receiver!=null){
			this.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}	
	
}
