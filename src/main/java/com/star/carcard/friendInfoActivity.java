/*
 * Shows the profile held in myglobal.friendInfo. From it the user can open a chat with that
 * account, toggle a like, or read two web pages. onCreate binds the woder_setting layout, fixes
 * the title and button label, then fills each view once through updateViews; onResume does not
 * refill them. Requests go out through ApiRequest with the target account in myglobal.requestId
 * and answer to handler. The inherited in-flight flag keeps a second tap from sending again while
 * it is set.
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

import org.selrivo.base.MyBaseActivity;
import org.selrivo.ApiRequest;

public class friendInfoActivity extends MyBaseActivity implements
		View.OnClickListener {

	RelativeLayout addButton;
	ImageView photoView;
	TextView vipText;
	ImageView levelIcon;
	ImageView hiddenImage;
	ImageView heartIcon;
	TextView likeCountText;
	ImageView badgeImage;

	/**
	 * Gender and age parts of the info line, recomputed each time updateViews runs.
	 */
	String gender = "";
	String age = "";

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

		TextView textView1 = (TextView) findViewById(R.id.tvTitle);
		textView1.setText("好友资料");

		TextView textView2 = (TextView) findViewById(R.id.textView2);
		// This screen treats the account as a friend, so the button label is fixed to sending a
		// message; friendaddActivity picks it from an intent extra instead.
		textView2.setText("发送信息");

		heartIcon = (ImageView) findViewById(R.id.ivHeart);
		heartIcon.setOnClickListener(this);

		hiddenImage = (ImageView) findViewById(R.id.imageView2);
		hiddenImage.setVisibility(View.GONE);

		badgeImage = (ImageView) findViewById(R.id.image_6);
		badgeImage.setVisibility(View.VISIBLE);

		vipText = (TextView) findViewById(R.id.t_vip);
		vipText.setOnClickListener(this);

		photoView = (ImageView) findViewById(R.id.ivPhoto);

		levelIcon = (ImageView) findViewById(R.id.i_type);
		levelIcon.setOnClickListener(this);

		// updateViews writes into the views bound above, so it has to run after them.
		updateViews();
	}

	/**
	 * Fills each profile view from myglobal.friendInfo. Level 5, for example, shows "VIP5" but
	 * hides the level icon, which covers only 1 to 4. A level outside 1 to 7 hides the VIP text as
	 * well.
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

		// The level icon uses the friend's level. Levels 1 to 4 map to level1 to level4; anything
		// else hides the icon.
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
			// A relative size of 1 keeps the name at normal size; the span's end comes from the
			// same nickname, so the range always fits.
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

		// An age of "" or "0" is left out. A male aged 25 in area A gives "男    25岁    A", while a
		// missing age leaves two four-space gaps side by side.
		if (myglobal.friendInfo.getAge().equals("") || myglobal.friendInfo.getAge().equals("0")) {
			age = "";
		} else {
			age = myglobal.friendInfo.getAge() + "岁";
		}

		infoText.setText(gender + "    " + age + "    " + myglobal.friendInfo.getArea());

		// With no account there is no image path, and the photo keeps what the layout shows.
		if (!myglobal.friendInfo.getAccount().equals("")) {

			// Photos are found by account as uploadsUrl + "person/<account>.jpg" and loaded
			// through the inherited imageLoader with optionsIcon.
			String imgUrl = ApiRequest.uploadsUrl + "person/"
					+ myglobal.friendInfo.getAccount() + ".jpg";
			imageLoader.displayImage(imgUrl, photoView, optionsIcon);
		}

		// Like state 1 shows the filled heart; any other value shows the plain one.
		if (myglobal.friendInfo.getLikeState() == 1) {
			heartIcon.setImageResource(R.drawable.hand_lable_pul);
		} else {
			heartIcon.setImageResource(R.drawable.hand_lable);
		}
	}

	/**
	 * Created with the activity object, before onCreate, so it exists before any request can be
	 * sent.
	 */
	public Handler handler = new FriendInfoHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btnAdd:
			// Opening a chat empties the message list first, then sends request 50 for this
			// account with requestId2 "-1" and requestId3 "0". The cancellable progress dialog is
			// kept in the inherited prog field.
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
			break;
		case R.id.ivHeart:
			// The heart toggles: like state 1 sends request 84, any other state sends 81. No
			// progress dialog is shown on this path.
			if (!getThread_flag()) {
				setThread_flag(true);

				myglobal.requestId = myglobal.friendInfo.getAccount();
				ApiRequest request = new ApiRequest();
				if (myglobal.friendInfo.getLikeState() == 1) {
					request.request(mContext, 84, null, handler);
				} else {
					request.request(mContext, 81, null, handler);
				}
			}
			break;
		case R.id.r_vip:
			// Both rows open Web_view, passing a page of html5Url picked by index as "e_url" and a
			// title as "e_title".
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
