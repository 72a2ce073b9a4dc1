/*
 * Shows a vendor's item and shop details passed in the Intent, and collects a phone number and a
 * message to sign up with that vendor. populateViews fills the header, user avatar and name, time,
 * price, address and shop photo from the extras and the logged-in member. Pressing the option
 * button checks the phone and message input, then sends request 213 through ApiRequest with
 * venderIdx, phoneNumber and overview. ShopBaomingHandler receives the reply. The thread flag
 * shared with MyBaseActivity blocks a second submit while one is in flight.
 */
package com.star.carcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

public class shopBaoming extends MyBaseActivity implements View.OnClickListener
{
	EditText contentInput,phoneInput;
	ImageView avatarImage;
	String venderIdx="";	
	String timestamp="";
	public FrameLayout progressLayout = null;

	private Handler submitHandler=new ShopBaomingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_baoming);

		((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);

		// The second-resolution timestamp is built once per screen creation and later appended to
		// the avatar URL as the aa query value.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		java.util.Date date = new java.util.Date();
		System.out.println(sdf.format(date));
		timestamp=sdf.format(date).toString();

		populateViews();
	}

	private void populateViews()
	{
		Intent intent = getIntent();
		venderIdx = intent.getStringExtra("venderIdx");
		String item_name=intent.getStringExtra("talk_name");
		String shopAddress=intent.getStringExtra("shopAddress");
		String DetailAddress=intent.getStringExtra("DetailAddress");
		String shopPhotoPath=intent.getStringExtra("shopPhotoPath");
		String signPrice=intent.getStringExtra("signPrice");
		String updateTime=intent.getStringExtra("updateTime");

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(item_name);

		((TextView) findViewById(R.id.btnOption)).setOnClickListener(this);

		progressLayout = (FrameLayout) findViewById(R.id.section_progress);
		progressLayout.bringToFront();
		progressLayout.setVisibility(View.GONE);

		contentInput=(EditText)findViewById(R.id.etContent);
		phoneInput=(EditText)findViewById(R.id.et_phone);

		avatarImage = (ImageView) findViewById(R.id.ivItemIcon);
		ImageView photoImage = (ImageView) findViewById(R.id.ivPhoto);

		// The avatar is loaded only for a logged-in member; its URL is uploadsUrl + "person/" +
		// memberIdx + ".jpg?aa=" + timestamp.
		if (!myglobal.member.getMemberIdx().equals("")) {
			String iconPath = ApiRequest.uploadsUrl + "person/"
					+ myglobal.member.getMemberIdx() + ".jpg?aa=" + timestamp;
			imageLoader.displayImage(iconPath, avatarImage,optionsIcon);
		}

		TextView tvItemTitle=(TextView)findViewById(R.id.t_title);
		// talk_name, updateTime, signPrice, shopAddress and shopPhotoPath must all be present as
		// extras, since equals is called on each of them.
		if(item_name.equals(""))tvItemTitle.setText("");
		else
			tvItemTitle.setText(item_name);

		TextView tvUserName = (TextView) findViewById(R.id.t_name);
		// When the member has no name, the member index is shown in its place.
		if (myglobal.member.getMemberName().equals(""))
			tvUserName.setText(myglobal.member.getMemberIdx());
		else
		{
			SpannableStringBuilder spanString = new SpannableStringBuilder(
					myglobal.member.getMemberName());
			// A relative size of 1f leaves the text at its normal size.
			spanString.setSpan(new RelativeSizeSpan(1f), 0, myglobal.member.getMemberName()
					.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvUserName.setText(spanString);
		}

		TextView ttvTitle = (TextView) findViewById(R.id.t_time);
		if (updateTime.equals(""))
			ttvTitle.setText("");
		else
		{
			ttvTitle.setText(updateTime);
		}

		TextView CursTxt = (TextView) findViewById(R.id.t_money);
		if(signPrice.equals(""))
			CursTxt.setText("");
		else
		{
			// The yuan sign is added only to a non-empty price; for example, "50" is shown as
			// "50元".
			CursTxt.setText(signPrice+"元");
		}

		TextView MarketName = (TextView) findViewById(R.id.t_area);
		if (shopAddress.equals(""))
		{
			MarketName.setText("...");
		} else
		{
			// The address shows as "[shopAddress]  DetailAddress", or as "..." when shopAddress is
			// empty.
			MarketName.setText("["+shopAddress+"]"+"  "+DetailAddress);
		}

		if (!shopPhotoPath.equals(""))
		{
			String itemIconFullPath = ApiRequest.uploadsUrl +shopPhotoPath;

			imageLoader.displayImage(itemIconFullPath, photoImage,optionsPortrait);
		}

	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnOption:
			// The checks run in order: empty phone, invalid trimmed phone, then empty message. The
			// first failure shows a toast and leaves the switch without sending.
			if(phoneInput.getText().toString().equals(""))
			{
				Toast.makeText(this, "请输入联系电话号码！",
						Toast.LENGTH_SHORT).show();
				break;
			}

			if(!AppUtils.isValidPhone(phoneInput.getText().toString().trim()))
			{
				Toast.makeText(mContext,"请输入正确的手机号码。",Toast.LENGTH_SHORT).show();
				break;
			}

			if(contentInput.getText().toString().equals(""))
			{
				Toast.makeText(this, "请输入内容！",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// The flag is set before the request and only handled elsewhere, so repeated taps send
			// a single request.
			if(!getThread_flag()){
				setThread_flag(true);

				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus must not be null here; the keyboard is hidden before the
				// progress overlay covers the form.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

				ApiRequest api=new ApiRequest();
				com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();

				params.put("venderIdx",venderIdx);
				// The phone number is sent as typed, untrimmed, although validation ran on the
				// trimmed value.
				params.put("phoneNumber", phoneInput.getText().toString());
				params.put("overview", contentInput.getText().toString());
				api.request(this,213,params,submitHandler);

				if (progressLayout != null)
				{
					progressLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result for request code 21 closes the form; super is not called here.
		if(requestCode==21){
			finish();
		}
	}

}
