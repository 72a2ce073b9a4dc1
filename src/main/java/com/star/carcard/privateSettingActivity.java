/*
 * Edits push-notification settings: four on/off switches and a start/end time window. onCreate
 * fills the switch flags and time texts from myglobal.info1–info6, overrides the group flag with
 * the stored "noti_group" preference, and draws the switch images. Tapping a switch flips its flag
 * and redraws it. r_time shows or hides the wheel panel, and t_save copies the time kept in
 * myglobal's start/end hour and minute into the two texts. The save button sends all four flags
 * and both texts through ApiRequest to saveHandler, and getThread_flag guards against sending
 * twice.
 */
package com.star.carcard;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.wheel.widget.WheelView;

public class privateSettingActivity extends MyBaseActivity implements View.OnClickListener {
	ImageView groupSwitch,pengyouSwitch,tukSwitch,shopSwitch;
	TextView startTimeText,endTimeText;
	RelativeLayout timePanel;
	/**
	 * The save request sends each flag as "1" or "0".
	 */
	boolean groupEnabled=false,pengyouEnabled=false,tukEnabled=false,shopEnabled=false;
	/**
	 * This mirrors the visibility of timePanel. It starts true because onCreate sets the panel to
	 * GONE, and every branch that changes the panel updates it as well.
	 */
	boolean timePanelHidden=true;
	public FrameLayout progressSection=null;
	String startTime="";
	String endTime="";
	boolean pendingSave=false;
	boolean pendingLoad=false;
	private Handler saveHandler=new PrivateSettingMessageHandler(privateSettingActivity.this);
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.private_setting);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((TextView)findViewById(R.id.tvTitle)).setText("推送设置");
		
		startTimeText=(TextView) findViewById(R.id.t1);
		endTimeText=(TextView) findViewById(R.id.t2);	
		((TextView)findViewById(R.id.t_save)).setOnClickListener(this);
		
		   // A null value or anything other than "1" turns the switch off. The same rule applies
		   // to info2–info4.
		   if(myglobal.info1!=null)
	       {
		      if((myglobal.info1.equals("1")))
		      {
		    	  groupEnabled=true;
		      }
		      else
		      {
		    	  groupEnabled=false;
		      }
	       }
		   else
		   {
			   groupEnabled=false;
		   }
		   if(myglobal.info2!=null)
	       {
		      if((myglobal.info2.equals("1")))
		      {
		    	  pengyouEnabled=true;
		      }
		      else
		      {
		    	  pengyouEnabled=false;
		      }
	       }
		   else
		   {
			   pengyouEnabled=false;
		   }
		   if(myglobal.info3!=null)
	       {
		      if((myglobal.info3.equals("1")))
		      {
		    	  tukEnabled=true;
		      }
		      else
		      {
		    	  tukEnabled=false;
		      }
	       }
		   else
		   {
			   tukEnabled=false;
		   }
		   if(myglobal.info4!=null)
	       {
		      if((myglobal.info4.equals("1")))
		      {
		    	  shopEnabled=true;
		      }
		      else
		      {
		    	  shopEnabled=false;
		      }
	       }
		   else
		   {
			   shopEnabled=false;
		   }
		   // A null or empty value falls back to "00:00". The save button treats that text as "no
		   // time chosen".
		   if(myglobal.info5!=null)
		   {
			   if(!myglobal.info5.equals(""))
				   startTime= myglobal.info5;

			   else 
				   startTime= "00:00";
		   }
		   else
		   startTime= "00:00";
		   
		   if(myglobal.info6!=null)
		   {
			   if(!myglobal.info6.equals(""))
				   endTime= myglobal.info6;
			
			   else 
				   endTime= "00:00";
		   }
		   else
		   endTime= "00:00";	   
		   
		   startTimeText.setText(startTime);
		   endTimeText.setText(endTime); 
		   
		// This replaces the value just read from info1, so the stored preference decides the group
		// switch. The save handler writes that preference back each time.
		groupEnabled=AppUtils.getPrefBoolean(mContext, "noti_group");
		

		((RelativeLayout)findViewById(R.id.r_time)).setOnClickListener(this);
		
		((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);
		
		timePanel = (RelativeLayout) findViewById(R.id.r_tset);
		timePanel.setVisibility(View.GONE);
		
	    ((ImageView)findViewById(R.id.i_left)).setOnClickListener(this);
	    
		pengyouSwitch= (ImageView) findViewById(R.id.iv_pengyou);
		pengyouSwitch.setOnClickListener(this);
	    
		tukSwitch= (ImageView) findViewById(R.id.iv_tuk);
		tukSwitch.setOnClickListener(this);	
		
		shopSwitch= (ImageView) findViewById(R.id.iv_shop);
		shopSwitch.setOnClickListener(this);		
		
		groupSwitch= (ImageView) findViewById(R.id.iv_group);
		
		groupSwitch.setOnClickListener(this);
		// The section is brought to the front so that, when the save makes it visible, it sits
		// above the rest of the layout.
		progressSection = (FrameLayout)findViewById(R.id.section_progress);
		progressSection.bringToFront();
		progressSection.setVisibility(View.GONE);
		// The images are drawn only after every flag has its final value, including the preference
		// override.
		refreshPengyouSwitch();
		refreshTukSwitch();
		refreshShopSwitch();
		refreshGroupSwitch();
		
		setupSaveButton();
		initializeWheels();
	}
	private void initializeWheels()
	{
		final Calendar calendar = Calendar.getInstance();
		final WheelView hourWheel1 = (WheelView) findViewById(R.id.hour);
		// The hour wheels run from 0 to 23 and the minute wheels from 0 to 59. The "%02d" format
		// shows minute 5 as "05".
		hourWheel1.a(new org.selrivo.wheel.widget.adapters.NumericWheelAdapter(this, 0, 23));
		hourWheel1.a(true);
		final WheelView minuteWheel1 = (WheelView) findViewById(R.id.mins);
		minuteWheel1.a(new org.selrivo.wheel.widget.adapters.NumericWheelAdapter(this, 0, 59, "%02d"));
		minuteWheel1.a(true);
		
		final WheelView hourWheel2 = (WheelView) findViewById(R.id.hour1);
		hourWheel2.a(new org.selrivo.wheel.widget.adapters.NumericWheelAdapter(this, 0, 23));
		hourWheel2.a(true);
		final WheelView minuteWheel2 = (WheelView) findViewById(R.id.mins1);
		minuteWheel2.a(new org.selrivo.wheel.widget.adapters.NumericWheelAdapter(this, 0, 59, "%02d"));
		minuteWheel2.a(true);
		// Start and end are both seeded with the current time, so they are equal until a wheel
		// moves. t_save rejects equal times.
		myglobal.startHour=calendar.get(Calendar.HOUR_OF_DAY);
		myglobal.startMinute=calendar.get(Calendar.MINUTE);
		myglobal.endHour=calendar.get(Calendar.HOUR_OF_DAY);
		myglobal.endMinute=calendar.get(Calendar.MINUTE);
		hourWheel1.c(myglobal.startHour);
		minuteWheel1.c(myglobal.startMinute);
		hourWheel2.c(myglobal.endHour);
		minuteWheel2.c(myglobal.endMinute);

		bindWheelScroll(minuteWheel1, "min");
		bindWheelScroll(hourWheel1, "hour");
		bindWheelScroll(minuteWheel2, "min");
		bindWheelScroll(hourWheel2, "hour");

		// One listener instance is shared by all four wheels and is built with all of them, so it
		// can see the start time and the end time together.
		WheelChangeListener wheelChangeListener = new WheelChangeListener(
				this, hourWheel1, minuteWheel1,hourWheel2, minuteWheel2);
				hourWheel1.a(wheelChangeListener);
				minuteWheel1.a(wheelChangeListener);
				
				hourWheel2.a(wheelChangeListener);
				minuteWheel2.a(wheelChangeListener);
		WheelScrollListener wheelScrollListener = new WheelScrollListener(this);
		hourWheel1.a(wheelScrollListener);
		minuteWheel1.a(wheelScrollListener);
		hourWheel2.a(wheelScrollListener);
		minuteWheel2.a(wheelScrollListener);

		WheelSettingListener wheelSettingListener = new WheelSettingListener(this,hourWheel1, minuteWheel1,hourWheel2, minuteWheel2);
		hourWheel1.a(wheelSettingListener);
		minuteWheel1.a(wheelSettingListener);
		hourWheel2.a(wheelSettingListener);
		minuteWheel2.a(wheelSettingListener);	}
	private void bindWheelScroll(WheelView wheelView, String string) {
		EmptyWheelChangedListener listener = new EmptyWheelChangedListener(this);
		wheelView.a(listener);
	}
	private void setupSaveButton()
	{
		  ((RelativeLayout)findViewById(R.id.loOption)).setOnClickListener(this);
		   TextView jhrText=(TextView)findViewById(R.id.btnOption);
		   jhrText.setVisibility(View.VISIBLE);
		   jhrText.setText("保存");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
	case R.id.loOption:
		// The flag is set before anything is sent. It is cleared here only when validation fails,
		// so after a request goes out, further taps do nothing until the flag is reset elsewhere.
		if(!getThread_flag())
		{
			setThread_flag(true);
			// Both texts must differ from "00:00". Because t_save writes times without padding,
			// midnight chosen on the wheels appears as "0:0", which passes this check.
			if(!startTimeText.getText().toString().equals("00:00")&&!endTimeText.getText().toString().equals("00:00"))
			{
				com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
				if(groupEnabled)
				{
					params.put("group", "1");
				}
				else
				{
					params.put("group", "0");
				}
				if(pengyouEnabled)
				{
					params.put("pengyou", "1");
				}
				else
				{
					params.put("pengyou", "0");
				}
				if(tukEnabled)
				{
					params.put("tuk", "1");
				}
				else
				{
					params.put("tuk", "0");
				}
				if(shopEnabled)
				{
					params.put("shop", "1");
				}
				else
				{
					params.put("shop", "0");
				}
				params.put("start_time", startTimeText.getText().toString());
				params.put("end_time", endTimeText.getText().toString());
				// The group preference is written before the request is sent, whatever the server
				// replies.
				AppUtils.setPrefBoolean(mContext, "noti_group", groupEnabled);
				new ApiRequest().request(mContext, 247, params, saveHandler);
				if(progressSection!=null)
				{
					progressSection.setVisibility(View.VISIBLE);
				}
				// This break leaves the thread flag true and the progress overlay visible while
				// the request is pending.
				break;
			}
			setThread_flag(false);
			Toast.makeText(mContext, "请选择时间！", Toast.LENGTH_SHORT).show();
		}
		break;
		case  R.id.r_time:
		  if(timePanelHidden)
		  {
			  timePanel.setVisibility(View.VISIBLE);
			  timePanelHidden=false;
		  }
		  else
		  {
			  timePanel.setVisibility(View.GONE);
			  timePanelHidden=true;
		  }
		  
		  break;
		case R.id.iv_group:
			// Each switch tap flips its own flag and redraws only that switch.
			groupEnabled=groupEnabled?false:true;
			refreshGroupSwitch();
			break;
		case R.id.iv_pengyou:
			pengyouEnabled=pengyouEnabled?false:true;
			refreshPengyouSwitch();
			break;
		case R.id.iv_tuk:
			tukEnabled=tukEnabled?false:true;
			refreshTukSwitch();
			break;
		case R.id.iv_shop:
			shopEnabled=shopEnabled?false:true;
			refreshShopSwitch();
			break;
		// The panel closes first, so it closes even when the chosen times are rejected.
		case R.id.t_save:
			timePanel.setVisibility(View.GONE);
			timePanelHidden=true;
	
			   // A window whose start equals its end is refused, and the two texts keep their
			   // previous values.
			   if((myglobal.startHour==myglobal.endHour)&&(myglobal.startMinute==myglobal.endMinute))
			   {
				   Toast.makeText(mContext, "请正确选择时间！", Toast.LENGTH_SHORT).show();

				   break;
			   }

			  // Hours and minutes are joined without zero padding. For example, 8 and 5 become
			  // "8:5".
			  startTimeText.setText(String.valueOf(myglobal.startHour)+":"+String.valueOf(myglobal.startMinute));
			   endTimeText.setText(String.valueOf(myglobal.endHour)+":"+String.valueOf(myglobal.endMinute));



		    break;
		case R.id.i_left:
			timePanel.setVisibility(View.GONE);
			timePanelHidden=true;
		    break;

		}
	}
	/**
	 * The four refresh methods each map one flag to switch_on or switch_off. They are called after
	 * every change and once in onCreate.
	 */
	private void refreshPengyouSwitch()
	{
		if(pengyouEnabled)
		{
			pengyouSwitch.setImageResource(R.drawable.switch_on);
		}
		else
		{
			pengyouSwitch.setImageResource(R.drawable.switch_off);
		}
	}
	private void refreshTukSwitch()
	{
		if(tukEnabled)
		{
			tukSwitch.setImageResource(R.drawable.switch_on);
		}
		else
		{
			tukSwitch.setImageResource(R.drawable.switch_off);
		}		
	}
	private void refreshShopSwitch()
	{
		if(shopEnabled)
		{
			shopSwitch.setImageResource(R.drawable.switch_on);
		}
		else
		{
			shopSwitch.setImageResource(R.drawable.switch_off);
		}		
	}
	private void refreshGroupSwitch()
	{
		if(groupEnabled)
		{
			groupSwitch.setImageResource(R.drawable.switch_on);
		}
		else
		{
			groupSwitch.setImageResource(R.drawable.switch_off);
		}		
	}
}
