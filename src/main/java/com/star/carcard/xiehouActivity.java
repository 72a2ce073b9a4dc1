/*
 * Shows one profile from the global randomInfo: photo, gender icon, name (or member idx when the
 * name is empty), count, signature and a VIP label. Three actions are offered: fetch another
 * (request 150), start a chat (request 50), and a photo or side-area tap (request 80). Each action
 * runs only while the inherited thread flag is clear; it then sets that flag, fills any global
 * request ids, sends its ApiRequest to the handler and shows the progress overlay. Taps made while
 * the flag is set are ignored.
 */
package com.star.carcard;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.imageview.round.RoundedImageView;

public class xiehouActivity extends MyBaseActivity implements OnClickListener {

	Button btnNext;
	Button btnChat;
	RoundedImageView phot;
	TextView nT_n;
	TextView nT_count;
	TextView nT_gex;
	TextView nT_vip;
	ImageView gender;
	
	/**
	 * Copy of randomInfo's isFriend when that is "0", "1" or "2"; any other value leaves the
	 * previous copy in place.
	 */
	String jie="";
	/**
	 * Receives the replies to requests 150, 50 and 80 sent from onClick.
	 */
	public Handler handler = new XiehouHandler(this);
	
	FrameLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示无标题的特征
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiehou_activity);
		
		RelativeLayout rel = (RelativeLayout) this.findViewById(R.id.btnBack);
		rel.setOnClickListener(this);
		TextView title = (TextView) this.findViewById(R.id.tvTitle);
		title.setText("邂逅");

		btnNext = (Button) this.findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		btnChat = (Button) this.findViewById(R.id.btnChat);
		btnChat.setOnClickListener(this);
		
		nT_n = (TextView) this.findViewById(R.id.tvName);
		nT_count = (TextView) this.findViewById(R.id.tvCount);
		nT_gex = (TextView) this.findViewById(R.id.tvSign);
		gender = (ImageView) this.findViewById(R.id.ivGender);
		nT_vip = (TextView) this.findViewById(R.id.t_vip);
		// Grades 1 to 7 show "VIP" plus the grade, and any other grade hides the label. This runs
		// only in onCreate, and refreshView does not update it.
		if(myglobal.randomInfo.getVipGrade() == 1){
			nT_vip.setText("VIP1");
		}else if(myglobal.randomInfo.getVipGrade() == 2){
			nT_vip.setText("VIP2");
		}else if(myglobal.randomInfo.getVipGrade() == 3){
			nT_vip.setText("VIP3");
		}else if(myglobal.randomInfo.getVipGrade() == 4){
			nT_vip.setText("VIP4");
		}
		else if(myglobal.randomInfo.getVipGrade() == 5){
			nT_vip.setText("VIP5");
		}
		else if(myglobal.randomInfo.getVipGrade() == 6){
			nT_vip.setText("VIP6");
		}
		else if(myglobal.randomInfo.getVipGrade() == 7){
			nT_vip.setText("VIP7");
		}else{
			nT_vip.setVisibility(View.GONE);
		}
		// 显示进度条布局

		progressLayout = (FrameLayout) findViewById(R.id.section_progress);
		// Brought in front of its siblings so the overlay covers the content when shown; it stays
		// hidden until a request starts.
		progressLayout.bringToFront();		
		this.progressLayout.setVisibility(View.GONE);
		
		RelativeLayout butN1 = (RelativeLayout) this.findViewById(R.id.loOther);
		butN1.setOnClickListener(this);
		
		phot = (RoundedImageView) this.findViewById(R.id.ivPhoto);
		phot.setOnClickListener(this);
		
		// Integer math with the multiplication first, e.g. emojiBaseSize 640 gives 640*180/320 =
		// 360 px, a top margin of 60 and a bottom margin of 40. The cast requires the photo's
		// parent to be a LinearLayout.
		int in1 = myglobal.emojiBaseSize*180/320;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) phot.getLayoutParams();
		lp.width = in1;
		lp.height = in1;
		lp.topMargin = in1/6;
		lp.bottomMargin = in1/9;
		phot.setLayoutParams(lp);
		
		refreshView();
	}
	
	/**
	 * Sets the gender placeholder photo first, so it stays visible while the remote image loads.
	 * sexFlag false selects the woman icon and default_girl, and true selects the man icon and
	 * default_man; the initial default_man for resId is always overwritten.
	 */
	final void refreshView() {
		int resId = R.drawable.default_man;
		if (!myglobal.randomInfo.isSexFlag()) {
			resId = R.drawable.woman_icon;
			phot.setImageResource(R.drawable.default_girl);
		} else {
			resId = R.drawable.man_icon;
			phot.setImageResource(R.drawable.default_man);
		}
		gender.setImageResource(resId);
		
		String url = ApiRequest.getImageUrl(4, myglobal.randomInfo.getMemberIdx(), 0, 0, 4);
		imageLoader.displayImage(url, phot, optionsNone);
		// Falls back to the member idx when AppUtils.isNotEmpty rejects the name.
		nT_n.setText(AppUtils.isNotEmpty(myglobal.randomInfo.getMemberName()) ? myglobal.randomInfo.getMemberName() : myglobal.randomInfo.getMemberIdx());
		nT_count.setText(myglobal.randomInfo.getRandomCount());
		nT_gex.setText(myglobal.randomInfo.getSignature());
		
		// The label depends on the viewer's own gender: a male member sees "约她", and anyone else
		// sees "约他".
		if (myglobal.member.isMale()) {
			btnChat.setText("约她");
		} else {
			btnChat.setText("约他");
		}
		
		if (myglobal.randomInfo.getIsFriend().equals("0")) {
			jie = "0";
		} else if (myglobal.randomInfo.getIsFriend().equals("1")) {
			jie = "1";
		} else if (myglobal.randomInfo.getIsFriend().equals("2")) {
			jie = "2";
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
			

		case R.id.btnNext:
			// The thread flag blocks a second request while one is in flight; repeated taps do
			// nothing until it is cleared.
			if (!this.getThread_flag()) {
				this.setThread_flag(true);
				ApiRequest api = new ApiRequest();
				api.request(this, 150, null, handler);
				if (progressLayout != null) {
					progressLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.btnChat:
			if (!this.getThread_flag()) {
				this.setThread_flag(true);
				
				// The chat list is emptied and the three request ids are set before request 50
				// goes out, because the request itself carries no params.
				myglobal.chatList.clear();
				myglobal.requestId = myglobal.randomInfo.getMemberIdx();
				myglobal.requestId2 = "-1";
				myglobal.requestId3 = "0";
				
				ApiRequest api2 = new ApiRequest();
				api2.request(mContext, 50, null, handler);
				
				if (progressLayout != null) {
					progressLayout.setVisibility(View.VISIBLE);
				}
				
			}
			break;
		// The photo and the loOther area share one path: the shown member's idx goes into
		// requestId before request 80 is sent.
		case R.id.ivPhoto:
		case R.id.loOther:
			if (!this.getThread_flag()) {
				this.setThread_flag(true);
				myglobal.requestId = myglobal.randomInfo.getMemberIdx();
				ApiRequest api = new ApiRequest();
				api.request(mContext, 80, null, handler);
				if (progressLayout != null) {
					progressLayout.setVisibility(View.VISIBLE);
				}
			}
			break;

		default:
			break;
		}
	}
	
}
