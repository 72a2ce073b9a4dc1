/*
 * Full-screen lock screen shown over the keyguard, with a clock, a banner image and a slider whose
 * handler decides when to unlock. It runs only when started with LockUtils.launchMode set; a plain
 * launch is sent on to the app's launcher activity. While alive it is LockUtils.activeActivity, so
 * the service and receivers post 200 and 201 to resultHandler, which also gets the ApiRequest
 * replies 112, 248 and 249. Unlocking ends in openMainIfNeeded, which finishes the lock and opens
 * the splash screen when no main activity is registered.
 */
package org.selrivo.lock;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.star.carcard.R;
import com.star.carcard.splashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.ActivityRegistry;
import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.lock.widget.LockOverlay;
import org.selrivo.lock.widget.SliderRelativeLayout;

public class ScreenLockActivity extends MyBaseActivity  {
	SliderRelativeLayout slider = null;

	private TextView hourText; // Hour field
	private TextView minuteText; // Minute field
	private TextView weekText; // Date Field
	private TextView colonText;
	ImageView backImage;
	ImageView tempBackImage;
	TextView priceText;
	TextView tipText;
	/**
	 * Made visible by ScreenLockHandler while request 249 is pending, and hidden again by
	 * ScreenUpdateHandler case 249.
	 */
	RelativeLayout progressLayout;		
	LinearLayout miningLayout;
	
	private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
	private final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
	LockOverlay overlay;
	boolean launched=false;
	BroadcastReceiver timeTickReceiver;
	boolean sliderActive = false;
	/**
	 * True when no banner link was available. It tells case 248 to load the new link into
	 * backImage instead of the next one into tempBackImage.
	 */
	boolean useDefaultBanner = false;
	CallStateListener callStateListener;
	KeyguardManager.KeyguardLock keyguardLock;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(LockUtils.launchMode==0){ // not started by the lock: open the app's launcher activity instead
			PackageManager manager = this.getPackageManager();
			try {
				Intent newintent = manager.getLaunchIntentForPackage(this.getPackageName());
				if (newintent == null) {
					throw new PackageManager.NameNotFoundException();
				}
				newintent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(newintent);
			}
			catch(PackageManager.NameNotFoundException e) {}
			finish();
			return;
		}
		// Resetting launchMode means a later start by anything other than the lock is redirected
		// again. activeActivity is set early so the service and receivers can message this
		// instance.
		LockUtils.launchMode = 0;
		mContext = this;
		LockUtils.activeActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// These flags let the window appear above the system keyguard and dismiss it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		callStateListener = new CallStateListener();
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The listener closes the lock when a call rings and may restart it when the call goes
		// idle. onDestroy unregisters it with LISTEN_NONE.
		tm.listen(callStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		setContentView(R.layout.lock_activity);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);	

		slider = (SliderRelativeLayout)findViewById(R.id.slider_layout);
		progressLayout=(RelativeLayout) findViewById(R.id.progLayout);		
		miningLayout=(LinearLayout)findViewById(R.id.loMining);	
		progressLayout.setVisibility(View.GONE);
		// Slider messages MSG_FINISH and MSG_SHOW go to timeoutHandler, a ScreenLockHandler.
		slider.setHandler(timeoutHandler);

		hourText = (TextView)findViewById(R.id.tvTimeH);
		minuteText = (TextView)findViewById(R.id.tvTimeM);
		colonText = (TextView)findViewById(R.id.tvTimePoint);
		weekText = (TextView)findViewById(R.id.tvWeek);	
		backImage = (ImageView)findViewById(R.id.imgBack);
		tempBackImage = (ImageView)findViewById(R.id.imgBackTemp);
		priceText = (TextView)findViewById(R.id.tvCCT);
		tipText =(TextView)findViewById(R.id.tvTip);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"DroidSerif-Bold.ttf");
		hourText.setTypeface(typeFace);
		minuteText.setTypeface(typeFace);
		colonText.setTypeface(typeFace);
		weekText.setTypeface(typeFace);
		// The time is shown at once; TimeTickReceiver refreshes it each minute between onStart and
		// onStop.
		updateTime(new Date());

		Animation  hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.blink_ani);
		colonText.startAnimation(hyperspaceJumpAnimation);
		loadBanner();
	}

	/**
	 * Loads the current banner link and falls back to the previous one when its URL is empty. With
	 * neither, the image is cleared and a banner is requested right away. Otherwise the image is
	 * loaded, and ImageLoadListener requests a new banner once the load succeeds or fails.
	 */
	final void loadBanner() {
		AppUtils.LoadLinkPrefs(mContext);
		if(myglobal.bannerLink.getImageUrl().equals("")){
			AppUtils.LoadPrevLinkPrefs(mContext);
		}
		if(myglobal.bannerLink.getImageUrl().equals("")){
			backImage.setImageBitmap(null);
			useDefaultBanner = true;
			requestBanner();	
		} else	{			
			// The old bitmap is cleared so it does not stay on screen while the new image loads.
			backImage.setImageBitmap(null);
			imageLoader.displayImage(myglobal.bannerLink.getImageUrl(), backImage, optionsBanner, new ImageLoadListener(this));
		}
	}

	final private Handler timeoutHandler = new ScreenLockHandler(this);

	final void requestBanner() {
		// The reply reaches resultHandler as type 248.
		new ApiRequest().request(mContext, 248, null,resultHandler);
	}

	public Handler resultHandler= new ScreenUpdateHandler(this);
	
	@Override
	public void onClick(View v){
	}

	private Runnable windowTypeTask = new WindowTypeTask(this);
	
	@Override
	public void onAttachedToWindow() {
		// Below API 14, WindowTypeTask changes the window type 300 ms after the window attaches.
		if(Build.VERSION.SDK_INT < 14) {
			Handler handler = new Handler();
			handler.postDelayed(windowTypeTask, 300); // change the window type after 300 ms
		}
		super.onAttachedToWindow();
		dismissKeyguard();
	}

	public void dismissKeyguard()
	{
		// Remove default keyguard
		KeyguardManager keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// The lock is created once and reused, so onDestroy re-enables the same lock that was
		// disabled here.
		if(keyguardLock == null)
			keyguardLock = keyguard.newKeyguardLock("keyguard");
		keyguardLock.disableKeyguard();
	}
	
	/**
	 * When ActivityRegistry has no main activity, it marks launchedFromLock as "1" and opens the
	 * splash screen before finishing. In both branches the lock finishes.
	 */
	void openMainIfNeeded(){
		//check if the main activity is running
		if (ActivityRegistry.get("mainActivity") == null) {
			progressLayout.setVisibility(View.GONE);
			myglobal.launchedFromLock = "1";
			startActivity(new Intent(mContext, splashActivity.class));
			finishLock();
		} else finishLock(); // the app runs already: it shows once the lock closes
	}
	
	@Override
	protected void onResume() {
		updateTime(new Date());
		// Each resume reports usage with state 1; the reply is handled as type 112.
		reportUsage(1);
		super.onResume();
	}


	@Override
	public void onStart() {
		super.onStart();
		// A new receiver is registered on every start and unregistered in onStop, so minute ticks
		// arrive only while the activity is started.
		timeTickReceiver = new TimeTickReceiver(this);
		registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(timeTickReceiver != null)
			unregisterReceiver(timeTickReceiver);
	}

	/**
	 * Left empty so the back key cannot close the lock.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * d comes from Date.getDay, where 0 is Sunday and 6 is Saturday. Values 1 to 6 map to Monday
	 * through Saturday, and anything else, including 0, maps to Sunday.
	 */
	String weekdayName(int d){
		if(d==1)
			return "星期一";
		else 	if(d==2)
			return "星期二";
		else 	if(d==3)
			return "星期三";
		else 	if(d==4)
			return "星期四";		
		else 	if(d==5)
			return "星期五";
		else 	if(d==6)
			return "星期六";
		else 			
			return "星期日";		
	}

	String formatMonthDay(Date d){
		// Date.getMonth is zero-based, hence the +1: March 5 gives "3月 5日".
		return Integer.toString(d.getMonth()+1) +"月 "+Integer.toString(d.getDate()) +"日";
	}

	void updateTime(Date time) {
		hourText.setText(hourFormat.format(time));
		minuteText.setText(minuteFormat.format(time));
		weekText.setText(formatMonthDay(time) +" "+ weekdayName(time.getDay()));
	}

	/**
	 * Returns true for volume, power and camera keys to mark them handled, and false for all other
	 * keys.
	 */
	public boolean onKeyDown (int keyCode, KeyEvent event){
		if (keyCode== KeyEvent.KEYCODE_VOLUME_DOWN || keyCode== KeyEvent.KEYCODE_POWER ||
				keyCode== KeyEvent.KEYCODE_VOLUME_UP || keyCode== KeyEvent.KEYCODE_CAMERA)
			return true;
		else return false;		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// make sure volume key is usable
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_POWER)
			return false;
		// disable home key
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME)
			return true;
		return false;
	}

	/**
	 * Ringing closes the lock so the call screen can be used. On idle, the lock is relaunched with
	 * launchMode 3 only when no lock activity exists and LockService.currentState is normal.
	 */
	class CallStateListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state,String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch(state){
			case TelephonyManager.CALL_STATE_RINGING:
				finishLock();
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				break;

			case TelephonyManager.CALL_STATE_IDLE:
				// restart lock
				if(LockUtils.activeActivity == null)
				if(LockService.currentState==LockService.stateNormal) {
					Intent i = new Intent(mContext, ScreenLockActivity.class);
					LockUtils.launchMode = 3;
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		if(overlay != null) {
			overlay.hide();
			overlay = null;
		}
		if(callStateListener != null) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			callStateListener = null;
		}
		if(keyguardLock != null)
			keyguardLock.reenableKeyguard();
		LockUtils.activeActivity = null;
		super.onDestroy();
	}
	
	/**
	 * Shared by unlocking, ringing calls and openMainIfNeeded; the overlay is hidden before the
	 * activity finishes.
	 */
	void finishLock() {
		if(overlay != null) {
			overlay.hide();
			overlay = null;
		}
		finish();
	}
	
	//----------------------------------------report usage ------------------------
	void reportUsage(int state){
		// Usage is reported only while the screen is on. The OS release and the state are placed
		// in myglobal.requestId and requestId2 right before request 112 is sent.
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE); 
		if (pm.isScreenOn()){
			ApiRequest request = new ApiRequest();
			myglobal.requestId	=Build.VERSION.RELEASE;
			myglobal.requestId2=Integer.toString(state);
			request.request(ScreenLockActivity.this.mContext, 112, null,resultHandler);
		}
	}
}
