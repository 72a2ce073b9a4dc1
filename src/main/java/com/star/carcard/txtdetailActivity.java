/*
 * Shows the talk held in myglobal.talkDetail and turns taps into requests. The talk is read each
 * time it is needed, and only one request runs at a time under the thread flag. TxtDetailHandler
 * gets the replies, and also the 200 and 203 messages posted here. Share buttons carry a platform
 * name as their tag and reach share(); delete asks for confirmation first.
 */
package com.star.carcard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.UIBaseActivity;
import org.selrivo.items.TalkInfoItem;

/**
 * A talk of the community, as request 138 left it in myglobal.talkDetail (callers start this screen with no
 * extras once 138 has answered): praise (139/140), favourite (144/217), its replies (141 -> ReviewTalkActivity),
 * a message to its author (50 -> chat), share, and delete for its author (148). TxtDetailHandler takes the replies.
 */
public class txtdetailActivity extends UIBaseActivity {

	TextView praiseCountView;
	View praiseView, favoriteView, animView;
	LinearLayout sharePanel;
	public Handler mHandler = new TxtDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.txtdetail);

		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText("详情");
		// Read once for the views; onClick and share read the field again, so they see whatever it
		// holds then.
		TalkInfoItem talk = myglobal.talkDetail;

		((TextView) findViewById(R.id.t_name)).setText(talk.getMemberName().equals("") ? talk.getMemberIdx() : talk.getMemberName());
		((TextView) findViewById(R.id.t_time)).setText(talk.getTalkRegTime());
		((TextView) findViewById(R.id.tvItemTitle)).setText(talk.getTalkTitle());
		((TextView) findViewById(R.id.tvItemContent)).setText(myglobal.buildEmojiSpannable(mContext, talk.getTalkContent()));
		imageLoader.displayImage(ApiRequest.getImageUrl(ApiRequest.IMAGE_TYPE_MEMBER_PERSON_PHOTO, talk.getMemberIdx(), 0, 0, 0),
				(ImageView) findViewById(R.id.ivPhoto), optionsPortrait);

		// the photos, one under the other
		LinearLayout imageFrame = (LinearLayout) findViewById(R.id.li_image_frame);
		// Each photo is three talkPicSize dimensions square, and the URL asks for that same pixel
		// size, e.g. 80 px gives a 240 by 240 image.
		int size = (int) getResources().getDimension(R.dimen.talkPicSize);
		for (int i = 0; i < talk.talkImgList.size(); i++) {
			ImageView image = new ImageView(mContext);
			image.setLayoutParams(new LinearLayout.LayoutParams(size * 3, size * 3));
			imageLoader.displayImage(AppUtils.buildImageUrl("talk_pic", (String) talk.talkImgList.get(i), size * 3, size * 3), image, optionsFile);
			imageFrame.addView(image);
		}

		praiseView = findViewById(R.id.i_ok);
		praiseCountView = (TextView) findViewById(R.id.t_ok);
		// An empty count shows "0".
		praiseCountView.setText(talk.getRatingNums().equals("") ? "0" : talk.getRatingNums());
		// isRating "1" shows the red hand; the same flag later chooses request 140 over 139.
		praiseView.setBackgroundResource(talk.getIsRating().equals("1") ? R.drawable.hand_lable_red : R.drawable.hand_lable);
		findViewById(R.id.r_ok).setOnClickListener(this);

		favoriteView = findViewById(R.id.i_store);
		favoriteView.setBackgroundResource(talk.getIsStore().equals("1") ? R.drawable.heart_on : R.drawable.heart_off);
		favoriteView.setOnClickListener(this);

		animView = findViewById(R.id.r_feedback);
		animView.setOnClickListener(this);
		((TextView) findViewById(R.id.t_feedback)).setText(talk.getEvaluteNums().equals("") ? "0" : talk.getEvaluteNums());

		// Chat shows only on other members' talks and delete only on the member's own, both
		// decided by comparing member indexes.
		findViewById(R.id.b_chat).setVisibility(talk.getMemberIdx().equals(myglobal.member.getMemberIdx()) ? View.GONE : View.VISIBLE);
		findViewById(R.id.b_chat).setOnClickListener(this);
		findViewById(R.id.b_del).setVisibility(talk.getMemberIdx().equals(myglobal.member.getMemberIdx()) ? View.VISIBLE : View.GONE);
		findViewById(R.id.b_del).setOnClickListener(this);

		sharePanel = (LinearLayout) findViewById(R.id.share_pan);
		findViewById(R.id.b_share).setOnClickListener(this);
		ViewGroup row = (ViewGroup) findViewById(R.id.share_row1);
		for (int i = 0; i < row.getChildCount(); i++)
			row.getChildAt(i).setOnClickListener(new TagClickListener(this));
		row = (ViewGroup) findViewById(R.id.share_row2);
		for (int i = 0; i < row.getChildCount(); i++)
			row.getChildAt(i).setOnClickListener(new TagClickListenerTwo(this));

		// the replies entry pulses once the screen is up
		mHandler.postDelayed(new AnimationStartRunnable(this), 500);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}
		if (v.getId() == R.id.b_share) {
			// The share button only toggles the panel open or shut.
			sharePanel.setVisibility(sharePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return;
		}
		if (v.getId() == R.id.b_del) {
			// Deletion goes through the confirm dialog; only "是" reaches
			// DeleteTalkConfirmListener.
			new AlertDialog.Builder(mContext).setTitle("提示").setMessage("你要删除此话题吗？")
					.setPositiveButton("是", new DeleteTalkConfirmListener(this))
					.setNegativeButton("否", new EmptyDialogClickListener2(this)).create().show();
			return;
		}
		// While a request is pending, taps on praise, favourite, replies and chat are dropped;
		// back, share and delete above still work.
		if (getThread_flag())
			return;
		TalkInfoItem talk = myglobal.talkDetail;
		RequestParams params = new RequestParams();
		// talkIdx goes with every request type chosen below, chat included.
		params.put("talkIdx", talk.getTalkIdx());
		int type;
		switch (v.getId()) {
		case R.id.r_ok:
			// Praise also puts the talk index in myglobal.requestId.
			myglobal.requestId = talk.getTalkIdx();
			// A toggle: isRating "1" sends 140, anything else 139, e.g. "0" gives 139.
			type = talk.getIsRating().equals("1") ? 140 : 139;
			break;
		case R.id.i_store:
			// The same toggle for the favourite: isStore "1" sends 217, anything else 144.
			type = talk.getIsStore().equals("1") ? 217 : 144;
			break;
		case R.id.r_feedback:
			// The replies always start from page 1.
			params.put("pageNumber", "1");
			type = 141;
			break;
		case R.id.b_chat:
			myglobal.requestId = talk.getMemberIdx();
			// These are the same three myglobal values yangcheDetailActivity sets before its
			// request 50.
			myglobal.requestId2 = "-1";
			myglobal.requestId3 = "0";
			type = 50;
			break;
		default:
			// A view without a request returns before the flag is set, so the flag stays clear.
			return;
		}
		setThread_flag(true);
		new ApiRequest().request(mContext, type, params, mHandler);
		prog = android.app.ProgressDialog.show(mContext, "", "请稍等!", true);
		// Cancelable, so the dialog can be closed without waiting for the reply.
		prog.setCancelable(true);
	}

	/** Shares the talk on the ShareSDK platform a share button names (its tag). */
	void share(String platformName) {
		TalkInfoItem talk = myglobal.talkDetail;
		Platform platform = ShareSDK.getPlatform(mContext, platformName);
		// A tag that names no platform does nothing, and the panel stays open.
		if (platform == null)
			return;
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(talk.getTalkTitle());
		params.setText(talk.getTalkContent());
		// Only the first photo goes with the share; a talk without photos shares title and text
		// alone.
		if (talk.talkImgList.size() > 0)
			params.setImageUrl(AppUtils.buildImageUrl("talk_pic", (String) talk.talkImgList.get(0), 0, 0));
		platform.setPlatformActionListener(new ShareResultListener(this));
		platform.share(params);
		// The panel closes as soon as the share is handed over, before any result arrives.
		sharePanel.setVisibility(View.GONE);
	}

	/** Asks the handler for a step of its own (203: the pulse of animView). */
	void startAnimation(int type) {
		post(type, "");
	}

	/** Shows a text through the handler (200), so a share callback from another thread can call it. */
	void showMessage(String text) {
		post(200, text);
	}

	/**
	 * Every step becomes a message with "type" and "content" for TxtDetailHandler, which handles
	 * it on the main thread.
	 */
	private void post(int type, String content) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putString("content", content);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
}
