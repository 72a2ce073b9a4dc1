/*
 * Plays one video full screen and in a loop of lifecycle calls. The URL, title, share text and
 * call_type all come from the launching Intent. call_type decides whether a MediaController is
 * attached, whether the share option shows and whether back closes the screen. onStart loads and
 * starts the URI. onPause saves the position and then pauses or stops, depending on
 * returningFromShare. onResume resumes and seeks back to the saved position. A dim wake lock is
 * held from onCreate until onDestroy, alongside FLAG_KEEP_SCREEN_ON.
 */
package com.star.carcard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.AppUtils;
import org.selrivo.StretchVideoView;
import org.selrivo.base.MyBaseActivity;

public class shipinActivity extends MyBaseActivity implements View.OnClickListener{
	StretchVideoView videoView;	
	Uri videoUri=null;
	boolean hasStarted = false;
	boolean isPlaying = false;
	/**
	 * Position in milliseconds, written by onPause and consumed once by onResume; -1 means there
	 * is nothing to restore.
	 */
	private int savedPosition=-1;
	String content;
	String videoUrl;
	String title;
	String scanIdx;
	String fileIdx;
	LinearLayout headerLayout;
	RelativeLayout videoLayout;
	int position;
	/**
	 * Replaced in onCreate by the call_type extra, which falls back to 4 when absent.
	 */
	int callType=0;
	/**
	 * Set when the share screen is opened, so the next onPause only pauses the player instead of
	 * stopping it, and the next onResume restarts it.
	 */
	boolean returningFromShare=false;
	/**
	 * Screen-dim wake lock taken in onCreate and released in onDestroy.
	 */
	private PowerManager.WakeLock wakeLock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shipin_activity);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
        getWindow().setAttributes(params);
		
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Acquired without a timeout, so it stays held until onDestroy releases it.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		@SuppressWarnings("deprecation")
		PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK
		        | PowerManager.ON_AFTER_RELEASE), "嗨车主软件");
		wl.acquire();
		wakeLock = wl;
		
		headerLayout=(LinearLayout)findViewById(R.id.headerLayout);
		videoLayout=(RelativeLayout)findViewById(R.id.videoLayout);
		((Button)findViewById(R.id.btnBack)).setOnClickListener(this);
		
		Intent intent=getIntent();
		position = intent.getIntExtra("position", 0);
		callType = intent.getIntExtra("call_type", 4);
		title=intent.getStringExtra("title");
		videoUrl=intent.getStringExtra("url");
		content=intent.getStringExtra("content");
		scanIdx=intent.getStringExtra("scanIdx");
		fileIdx=intent.getStringExtra("fileIdx");
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		tvTitle.setSelected(true);
		
		videoUri=Uri.parse(videoUrl);
		videoView = (StretchVideoView)findViewById(R.id.videoView);

		
		// Call types 0 to 3 get no playback controls; 4 (the default) and any other value get a
		// MediaController.
		if((callType>=0)&&(callType<4))
		{
			videoView.setMediaController(null);
		}
		else
		{
			videoView.setMediaController(new MediaController(this));
		}
		
		videoView.setOnErrorListener(new ShipinErrorListener(this));
		videoView.setOnCompletionListener(new ShipinCompletionListener(this));
		videoView.requestFocus();
		
		// With the default call type 4, the share option stays in its layout state and loOption
		// gets no click listener.
		if(callType!=4)
		{
			showShareOption();
		}
		
	}

	private void showShareOption()
	{
		((RelativeLayout)findViewById(R.id.loOption)).setOnClickListener(this);
		TextView tvOption = ((TextView)findViewById(R.id.btnOption));
		tvOption.setText("分享");
		tvOption.setVisibility(View.VISIBLE);
	}
	

	
	
	@Override
	public void onStart() {
		// The URI is set again on every start, so a video stopped by onPause is reloaded here;
		// onResume then seeks within it.
		videoView.setVideoURI(videoUri);
		videoView.start();
		isPlaying = true;
		super.onStart();
	}

	@Override
	public void onPause() {
		// Pausing keeps the player's state for a quick return from sharing, while stopPlayback
		// releases it. Either way, the position is captured first, for example 42000 ms, so
		// onResume can seekTo(42000).
		if(returningFromShare)
		{
			if (isPlaying)
			{
				savedPosition=videoView.getCurrentPosition();
				videoView.pause();
			}
			else
			{
				savedPosition=-1;
			}
		}
		else
		{
			if (isPlaying)
			{
				savedPosition=videoView.getCurrentPosition();
				videoView.stopPlayback();
			}
			else
			{
				savedPosition=-1;
			}
		}
		super.onPause();
	}
	@Override
	public void onResume() {
		
		// The flag is cleared before anything else so that only the one pause caused by sharing is
		// treated specially.
		if(returningFromShare){
			returningFromShare=false;
			
			if(isPlaying){
				videoView.start();
			}
		}
		
		// Runs after any restart above; savedPosition is reset so a later resume does not seek
		// again.
		if (savedPosition>=0)
		{
			videoView.seekTo(savedPosition);
			savedPosition=-1;
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean return_value = false;
		
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			
			// Back finishes only for call type 4 or a negative type; for 0, 1, 2, 3 or 5 and
			// above, the key is consumed without action. super is skipped for back-down events
			// either way.
			if ((callType != 2) && ((callType == 4) || (callType < 0))) {
				finish();
			}
		}
		else
		{
			return_value=super.onKeyDown(keyCode, event);
		}
		
		return return_value;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The header is hidden in landscape so the video gets the whole screen, and shown again in
		// portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){

			headerLayout.setVisibility(View.GONE);
		}else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			
			headerLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// The on-screen back button finishes for call type 4 and above or negative types, but
			// not for 0 to 3.
			if ((callType != 2) && ((callType >= 4) || (callType < 0))) {
				finish();
			}
			break;
		case R.id.loOption:
			returningFromShare=true;
			Intent intent = new Intent(mContext, gridShareActivity.class);
        	intent.putExtra("title", title);
        	intent.putExtra("content", content);
        	// A 150x150 resized variant of the video URL is sent as the share image, together with
        	// the title and content extras.
        	String tempUrl=AppUtils.buildResizedFileUrl(mContext, videoUrl, 150, 150);
        	intent.putExtra("imageURL", tempUrl);
        	startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 22 also closes the player.
		if(requestCode==22){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		
		super.onDestroy();
	}
		
}
