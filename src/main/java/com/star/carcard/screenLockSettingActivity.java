/*
 * Settings screen with one switch that turns the lock-screen feature on and off through
 * LockManager. A tap flips the stored state, shows a progress dialog and posts
 * ScreenLockSettingFinishTask to run 1000 ms later, and the switching flag ignores more taps in
 * the meantime. refreshSwitchState redraws the switch image from LockManager's stored state on
 * every resume.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.lock.LockManager;

public class screenLockSettingActivity extends MyBaseActivity implements View.OnClickListener {
	ImageView lockSwitch;
	int lockSwitchState = 0;
	/**
	 * While true, taps on the switch are ignored; this class only ever sets it to true.
	 */
	boolean switching = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_lock_setting);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText("锁屏奖币");
		
		RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.btnBack);
		backBtn.setOnClickListener(this);
		
		lockSwitch = (ImageView)findViewById(R.id.btn_screen_lock);
		lockSwitch.setOnClickListener(this);

		ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView1);
		scrollView.setOnTouchListener(new ScreenLockSettingTouchListener(this, mContext)); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack: {
			finish();
		}
			break;
		case R.id.btn_screen_lock: {
			if (!switching)
			{
				switching = true;
				// Shown in the inherited prog field as an indeterminate dialog.
				prog = ProgressDialog.show(mContext, "", "请稍等!", true);
				
				// The new state is always the opposite of the one LockManager reports now.
				if(LockManager.isLockEnabled(mContext))
				{
					LockManager.setLockEnabled(mContext, false);
				}
				else
				{
					LockManager.setLockEnabled(mContext,true);
				}
				
				// A Handler created here is tied to the UI thread's looper, so the delayed task
				// runs on the main thread after 1000 ms.
				Handler t=new Handler();  
				t.postDelayed(new ScreenLockSettingFinishTask(this), 1000); 
			}
			
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// The switch is redrawn before super.onResume, so a change made elsewhere shows when the
		// screen returns.
		refreshSwitchState();
		super.onResume();
	}

	final void refreshSwitchState()
	{
		// The image follows LockManager's stored value; lockSwitchState is not used for this.
		if (LockManager.isLockEnabled(mContext))
		{
			lockSwitch.setImageResource(R.drawable.switch_on);	
		}
		else
		{
			lockSwitch.setImageResource(R.drawable.switch_off);
		}
	}

}
