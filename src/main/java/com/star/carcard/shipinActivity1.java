/*
 * Plays a video from the Intent's url extra in full screen, with a MediaController and a title
 * bar. Like the other player, onStart loads and starts the URI, onPause records the position and
 * stops playback, and onResume seeks back to it. Unlike that player, the hardware back key never
 * closes the screen; only the back button does. A dim wake lock is held from creation until
 * onDestroy.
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
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.StretchVideoView;
import org.selrivo.base.MyBaseActivity;

public class shipinActivity1 extends MyBaseActivity implements View.OnClickListener{
	StretchVideoView videoView;	
	Uri videoUri=null;
	/**
	 * Playback position in milliseconds between onPause and onResume; -1 means no seek is pending.
	 */
	boolean hasStarted = false;
	boolean isPlaying = false;
	private int savedPosition=-1;
	private PowerManager.WakeLock wakeLock;
	
	String videoUrl="";
	String title="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shipin_activity);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
        getWindow().setAttributes(params);
		
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		@SuppressWarnings("deprecation")
		PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK
		        | PowerManager.ON_AFTER_RELEASE), "news");
		wl.acquire();
		wakeLock = wl;
		
		Intent intent=getIntent();
		videoUrl=intent.getStringExtra("url");
		title=intent.getStringExtra("title");
		((TextView)findViewById(R.id.tvTitle)).setText(title);
		findViewById(R.id.btnBack).setOnClickListener(this);
		
		// The url extra is required, because it is parsed here and loaded again on every onStart.
		videoUri=Uri.parse(videoUrl);
		videoView = (StretchVideoView)findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));					
		
		videoView.setOnErrorListener(new Shipin1ErrorListener(this));
		videoView.setOnCompletionListener(new Shipin1CompletionListener(this));
		videoView.requestFocus();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back-key press does nothing and skips super, so leaving goes through btnBack.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}
	
	@Override
	public void onStart() {
		videoView.setVideoURI(videoUri);
		videoView.start();
		isPlaying = true;
		super.onStart();
	}

	@Override
	public void onPause() {
		// Playback is always fully stopped here; the position, for example 15000 ms, is kept so
		// onResume can seekTo(15000) after onStart has reloaded the video.
		if (isPlaying)
		{
			savedPosition=videoView.getCurrentPosition();
			videoView.stopPlayback();
		}
		else
		{
			savedPosition=-1;
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// savedPosition is reset after use so that only the first resume after a pause seeks.
		if (savedPosition>=0)
		{
			videoView.seekTo(savedPosition);
			savedPosition=-1;
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 22 closes this screen.
		if(requestCode==22){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
