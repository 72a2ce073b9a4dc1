/*
 * Shows a group chat's settings screen with a member grid, the group name and size, a QR code
 * overlay and a quit button. onCreate reads groupName, creater, groupIdx and maxCount from the
 * launching intent and builds the grid from myglobal.groupMemberList. Renaming and quitting go
 * through dialogs whose listeners receive this activity. A result for request code 69 sends
 * request 75 with the group and chosen member ids, and GroupEditHandler receives the reply.
 */
package com.star.carcard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.GridAdapter;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.ApiRequest;
import org.selrivo.widget.ExpandableHeightGridView;

public class editGroupActivity extends MyBaseActivity implements
		android.view.View.OnClickListener {

	Handler handler;
	GridAdapter adapter;
	RelativeLayout qrLayout;
	String currentText;
	String groupName;
	String creator;
	String groupIdx;
	String pendingName;
	boolean changed;
	String memberIdx;
	String memberName;
	int position;
	/**
	 * Group capacity shown in countView; it is 0 when the intent carries no maxCount extra.
	 */
	int maxCount;
	ExpandableHeightGridView groupGrid;
	TextView nameView;
	TextView countView;
	TextView titleView;
	ImageView qrImage;

	/**
	 * The handler is created with the activity, so it exists before the request in
	 * onActivityResult can hand it a reply.
	 */
	public editGroupActivity() {
		handler = new GroupEditHandler(this);
		adapter = null;
		currentText = "";
		groupName = "";
		creator = "";
		groupIdx = "";
		pendingName = "";
		changed = false;
		memberIdx = "";
		memberName = "";
		position = 0;
		maxCount = 0;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.edit_group_activity);
		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		android.content.Intent intent = getIntent();
		groupName = intent.getStringExtra("groupName");
		creator = intent.getStringExtra("creater");
		groupIdx = intent.getStringExtra("groupIdx");
		maxCount = intent.getIntExtra("maxCount", 0);
		// The title's member count is the shared member list size when the screen opens, not a
		// value from the intent.
		titleView
				.setText((new StringBuilder("\u804A\u5929\u4FE1\u606F\uFF08")).append(
						myglobal.groupMemberList.size()).append(
						"\u4EBA\uFF09").toString());
		groupGrid = (ExpandableHeightGridView) findViewById(R.id.gvGrid);
		nameView = (TextView) findViewById(R.id.tvName);
		countView = (TextView) findViewById(R.id.tvCount);
		countView
				.setText((new StringBuilder(String.valueOf(maxCount)))
						.append("\u4EBA\u7FA4").toString());
		((LinearLayout) findViewById(R.id.loName)).setOnClickListener(this);
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.loQR);
		linearlayout.setOnClickListener(this);
		((Button) findViewById(R.id.btnOK)).setOnClickListener(this);
		qrLayout = (RelativeLayout) findViewById(R.id.loQRCode);
		qrImage = (ImageView) findViewById(R.id.ivLargeQR);
		qrImage.setOnClickListener(this);
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) qrImage
				.getLayoutParams();
		// The QR image is square, with side emojiBaseSize minus dpToPx(30). For example, a base of
		// 720 with dpToPx returning 60 gives 660 for both width and height.
		layoutparams.width = MyGlobal.emojiBaseSize
				- AppUtils.dpToPx(mContext, 30.0F);
		layoutparams.height = layoutparams.width;
		qrImage.setLayoutParams(layoutparams);
		String userId = myglobal.member.getMemberIdx();
		String s = ApiRequest.buildGroupQrUrl(userId, groupIdx, 6);
		imageLoader.displayImage(s, qrImage, optionsNone);
		adapter = new GridAdapter(this, "group", myglobal.groupMemberList);
		adapter.selectedUserId = creator;
		// Only the creator gets the adapter's extra button; every other member has it hidden.
		if (myglobal.member.getMemberIdx().equals(creator))
			adapter.showMoreButton = true;
		else
			adapter.showMoreButton = false;
		groupGrid.setAdapter(adapter);
		groupGrid.setOnItemClickListener(new GroupMemberClickListener(this));
		// An empty group name shows a fixed placeholder instead.
		nameView.setText(groupName.equals("") ? "\u672A\u547D\u540D" : groupName);
		android.widget.ScrollView scrollview = (ScrollView) findViewById(R.id.scrollView1);
		scrollview.setOnTouchListener(new GroupGestureView(this,
				mContext));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;

		case R.id.btnBack:
			finish();
			return;

		case R.id.loName:
			View view1 = LayoutInflater.from(mContext).inflate(
					R.layout.prompt, null);
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					mContext);
			builder.setView(view1);
			((TextView) view1.findViewById(R.id.tvTitle))
					.setText("\u8BF7\u8F93\u5165\u7FA4\u804A\u540D\u79F0\uFF1A");
			EditText edittext = (EditText) view1.findViewById(R.id.etValue);
			// The rename dialog starts with the current name. GroupRenameListener is handed this
			// EditText, and setCancelable(false) means back cannot close the dialog, so one of its
			// two buttons must.
			edittext.setText(groupName);
			builder.setCancelable(false)
					.setPositiveButton("\u53D6\u6D88",
							new GroupCancelListener(this))
					.setNegativeButton("\u786E\u5B9A",
							new GroupRenameListener(this, edittext));
			builder.create().show();
			return;

		// Tapping the QR row shows the QR overlay; tapping the large QR image hides it.
		case R.id.loQR:
			qrLayout.setVisibility(View.VISIBLE);
			return;

		case R.id.ivLargeQR:
			qrLayout.setVisibility(View.GONE);
			return;

		case R.id.btnOK:
			// Quitting needs confirmation: GroupQuitListener handles the positive button and
			// NoOpDialogListener the negative one.
			new android.app.AlertDialog.Builder(mContext)
					.setTitle(
							"\u63D0\u793A")
					.setMessage(
							"\u5220\u9664\u5E76\u9000\u51FA\uFF0C\u5C06\u4E0D\u518D\u63A5\u6536\u6B64\u7FA4\u804A\u4FE1\u606F ")
					.setPositiveButton("\u786E\u5B9A",
							new GroupQuitListener(this))
					.setNegativeButton("\u53D6\u6D88",
							new NoOpDialogListener(this)).create().show();
			return;
		}
	}

	@Override
	protected void onActivityResult(int i, int j, android.content.Intent intent) {
		super.onActivityResult(i, j, intent);
		// -1 is RESULT_OK, so any cancelled child result is ignored and intent is only read after
		// this check.
		if (j != -1)
			return;
		switch (i) {
		case 69:
			// Request code 69 returns the picked member's memberIdx and memberName, which are kept
			// on this activity's fields.
			memberIdx = intent.getStringExtra("memberIdx");
			memberName = intent.getStringExtra("memberName");
			setThread_flag(true);
			// The ids travel through the shared myglobal fields rather than request params, so
			// they must be set just before request 75 is sent.
			myglobal.requestId = groupIdx;
			myglobal.requestId2 = memberIdx;
			(new ApiRequest()).request(mContext, 75, null, handler);
			// The progress dialog is cancellable, so the user can dismiss it while the request is
			// still running.
			prog = ProgressDialog.show(mContext, "", "\u8BF7\u7A0D\u7B49!",
					true);
			prog.setCancelable(true);
			break;
		default:
			break;
		}
	}

}
