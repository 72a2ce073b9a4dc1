/*
 * Shows the profile in myglobal.friendInfo with an action button that depends on the "isFriend"
 * intent extra. "0" offers to add a friend, "1" opens messaging, and any other value marks a
 * request as already sent. onCreate reads that extra once, binds the woder_setting layout and
 * fills the views through updateViews. So friendState decides both the button's label and its tap
 * action for the life of the screen. Requests carry the target account in myglobal.requestId and
 * answer to handler. The heart lets the user like or unlike anyone but themselves.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

public class friendaddActivity extends MyBaseActivity implements View.OnClickListener {

	RelativeLayout addButton;
	ImageView photoView;
	TextView vipText;
	ImageView levelIcon;
	ImageView hiddenImage;
	ImageView heartIcon;
	TextView likeCountText;

	String gender = "";
	String age = "";
	/**
	 * Value of the "isFriend" extra, read once in onCreate and checked again on each button tap.
	 */
	String friendState = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.woder_setting);

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.btnBack);
		relativeLayout.setOnClickListener(this);

		addButton = (RelativeLayout) findViewById(R.id.btnAdd);
		addButton.setOnClickListener(this);

		RelativeLayout vipLayout = (RelativeLayout) findViewById(R.id.r_vip);
		vipLayout.setOnClickListener(this);

		RelativeLayout typeLayout = (RelativeLayout) findViewById(R.id.r_type);
		typeLayout.setOnClickListener(this);

		RelativeLayout frinedLayout = (RelativeLayout) findViewById(R.id.r_friend);
		frinedLayout.setVisibility(View.GONE);

		Intent intent = getIntent();
		// The extra must be present: a missing one leaves null here, and the equals call below
		// would throw.
		friendState = intent.getStringExtra("isFriend");

		TextView textView1 = (TextView) findViewById(R.id.tvTitle);
		textView1.setText("好友资料");

		TextView textView2 = (TextView) findViewById(R.id.textView2);
		if (friendState.equals("0")) {
			textView2.setText("添加好友");
		} else if (friendState.equals("1")) {
			textView2.setText("发送信息");
		} else {
			// Any value other than "0" or "1" shows the already-sent label on a blue background; a
			// tap then only raises an alert.
			textView2.setText("已经发送请求");
			addButton.setBackgroundResource(R.drawable.btn_blue_5dp);
		}

		heartIcon = (ImageView) findViewById(R.id.ivHeart);
		heartIcon.setOnClickListener(this);

		hiddenImage = (ImageView) findViewById(R.id.imageView2);
		hiddenImage.setVisibility(View.GONE);

		// Unlike the friend info screen, the VIP text and level icon get no click listener here.
		vipText = (TextView) findViewById(R.id.t_vip);

		photoView = (ImageView) findViewById(R.id.ivPhoto);

		levelIcon = (ImageView) findViewById(R.id.i_type);

		updateViews();
	}

	/**
	 * Fills the views from myglobal.friendInfo the same way as the friend info screen, and also
	 * hides the heart on one's own profile. A level of 3 shows "VIP3" and the level3 icon; a level
	 * of 0 hides both.
	 */
	private void updateViews() {
		// VIP等级
		if (myglobal.friendInfo.getVipLevel() == 1) {
			vipText.setText("VIP1");
		} else if ((myglobal.friendInfo.getVipLevel() == 2)) {
			vipText.setText("VIP2");
		} else if ((myglobal.friendInfo.getVipLevel() == 3)) {
			vipText.setText("VIP3");
		} else if ((myglobal.friendInfo.getVipLevel() == 4)) {
			vipText.setText("VIP4");
		} else if ((myglobal.friendInfo.getVipLevel() == 5)) {
			vipText.setText("VIP5");
		} else if ((myglobal.friendInfo.getVipLevel() == 6)) {
			vipText.setText("VIP6");
		} else if ((myglobal.friendInfo.getVipLevel() == 7)) {
			vipText.setText("VIP7");
		} else {
			vipText.setVisibility(View.GONE);
		}

		// The level icon follows the shown member's level: 1 to 4 show an image, anything else
		// hides it.
		if (myglobal.friendInfo.getVipLevel() == 1) {
			levelIcon.setBackgroundResource(R.drawable.level1);
		} else if (myglobal.friendInfo.getVipLevel() == 2) {
			levelIcon.setBackgroundResource(R.drawable.level2);
		} else if (myglobal.friendInfo.getVipLevel() == 3) {
			levelIcon.setBackgroundResource(R.drawable.level3);
		} else if (myglobal.friendInfo.getVipLevel() == 4) {
			levelIcon.setBackgroundResource(R.drawable.level4);
		} else {
			levelIcon.setVisibility(View.GONE);
		}

		TextView nameText = (TextView) findViewById(R.id.t_name);
		if (myglobal.friendInfo.getNickname().equals("")) {
			nameText.setText("未知名");
		} else {
			SpannableStringBuilder sb = new SpannableStringBuilder(
					myglobal.friendInfo.getNickname());
			// A relative size of 1 keeps the name at normal size; the span covers the whole
			// nickname it was built from.
			sb.setSpan(new RelativeSizeSpan(1f), 0, myglobal.friendInfo.getNickname().length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			nameText.setText(sb);
		}

		TextView signView = (TextView) findViewById(R.id.t_sign);
		signView.setText("个人签名 : " + myglobal.friendInfo.getSignature());

		TextView accountText = (TextView) findViewById(R.id.t_account);
		accountText.setText(myglobal.friendInfo.getAccount());

		likeCountText = (TextView) findViewById(R.id.t_like);
		likeCountText.setText(String.valueOf(myglobal.friendInfo.getLikeCount()));

		TextView infoText = (TextView) findViewById(R.id.t_info);

		if (myglobal.friendInfo.isMale()) {
			gender = "男";
		} else {
			gender = "女";
		}

		// An age of "" or "0" is left out. A female aged 30 in area B gives "女    30岁    B", while
		// a missing age leaves two four-space gaps together.
		if (myglobal.friendInfo.getAge().equals("") || myglobal.friendInfo.getAge().equals("0")) {
			age = "";
		} else {
			age = myglobal.friendInfo.getAge() + "岁";
		}

		infoText.setText(gender + "    " + age + "    " + myglobal.friendInfo.getArea());

		// Without an account no photo is requested, and the view keeps the layout's image.
		if (!myglobal.friendInfo.getAccount().equals("")) {

			String imgUrl = ApiRequest.uploadsUrl + "person/"
					+ myglobal.friendInfo.getAccount() + ".jpg";
			imageLoader.displayImage(imgUrl, photoView, optionsIcon);
		}
		// No heart button on one's own profile
		if (myglobal.friendInfo.getAccount().equals(myglobal.member.getMemberIdx())) {
			heartIcon.setVisibility(View.GONE);
		} else {
			heartIcon.setVisibility(View.VISIBLE);
		}

		// The heart image is still picked when the heart is hidden: like state 1 shows the filled
		// one, any other state the plain one.
		if (myglobal.friendInfo.getLikeState() == 1) {
			heartIcon.setImageResource(R.drawable.hand_lable_pul);
		} else {
			heartIcon.setImageResource(R.drawable.hand_lable);
		}
	}

	/**
	 * Created with the activity object, so it exists before onCreate wires any click that sends a
	 * request.
	 */
	public Handler handler = new FriendAddHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btnAdd:
			// For a non-friend, the user's own account is refused with a toast. Otherwise request
			// 114 goes out for the shown account, and a cancellable progress dialog is kept in
			// prog.
			if (friendState.equals("0")) {

				if (myglobal.friendInfo.getAccount().equals(myglobal.member.getMemberIdx())) {
					Toast.makeText(mContext, "不能添加自为朋友！", Toast.LENGTH_SHORT).show();
				} else {

					myglobal.requestId = myglobal.friendInfo.getAccount();
					ApiRequest request = new ApiRequest();
					request.request(mContext, 114, null, handler);

					prog = ProgressDialog.show(mContext, "", "请稍等!", true);
					prog.setCancelable(true);
				}
			} else if (friendState.equals("1")) {

				// For a friend the flow matches the info screen. The flag guards against a second
				// tap, the message list is emptied, and request 50 is sent with requestId2 "-1"
				// and requestId3 "0".
				if (!getThread_flag()) {
					setThread_flag(true);
					myglobal.messageList.clear();
					myglobal.requestId = myglobal.friendInfo.getAccount();
					myglobal.requestId2 = "-1";
					myglobal.requestId3 = "0";
					ApiRequest request = new ApiRequest();
					request.request(mContext, 50, null, handler);
					prog = ProgressDialog.show(mContext, "", "请稍等!", true);
					prog.setCancelable(true);
				}
			} else {
				AppUtils.showAlert(mContext, "提示", "你已经发送请求!");
			}

			break;
		case R.id.ivHeart:

			// Like toggle: state 1 sends request 84 and any other state sends 81. A cancellable
			// progress dialog follows.
			if (!getThread_flag()) {
				setThread_flag(true);

				myglobal.requestId = myglobal.friendInfo.getAccount();
				ApiRequest request = new ApiRequest();
				if (myglobal.friendInfo.getLikeState() == 1) {
					request.request(mContext, 84, null, handler);
				} else {
					request.request(mContext, 81, null, handler);
				}

				prog = ProgressDialog.show(mContext, "", "请稍等!", true);
				prog.setCancelable(true);
			}

			break;
		case R.id.r_vip:
			// Both rows open Web_view with a page of html5Url chosen by index and a title, passed
			// as "e_url" and "e_title".
			String xfurl = ApiRequest.html5Url
					+ "viewAboutHtml?index=4";
			Intent xfintent = new Intent(mContext, Web_view.class);
			xfintent.putExtra("e_url", xfurl);
			xfintent.putExtra("e_title", "VIP升级说明");
			startActivity(xfintent);
			break;

		case R.id.r_type:
			String about = ApiRequest.html5Url
					+ "viewAboutHtml?index=8";
			Intent aboutIntent = new Intent(mContext, Web_view.class);
			aboutIntent.putExtra("e_url", about);
			aboutIntent.putExtra("e_title", "专享特权");
			startActivity(aboutIntent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down finishes the screen directly and reports the key as not handled.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
