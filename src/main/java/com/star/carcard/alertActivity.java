/*
 * Shows a portrait-only alert without a title bar, built from intent extras: title, content, two
 * button labels, call_type and memberIdx. call_type 3, 4 or 5 shows a bundled drawable, and any
 * other value loads the member's portrait by URL; only call_type 0 shows the cancel button. With
 * call_type 0 the OK and cancel buttons send requests 78 and 79 through AlertMessageHandler, while
 * for other types either button just closes the screen. A SoundPool loads an alert sound for
 * playAlarm.
 */
package com.star.carcard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class alertActivity extends MyBaseActivity implements View.OnClickListener {
    int callType;
    /**
     * Receives the results of the requests sent from onClick.
     */
    private Handler handler = new AlertMessageHandler(this);
	private SoundPool soundPool;
	private int soundId;
	String memberIdx, portraitUrl;
    String title, content, button1Text, button2Text;
    TextView titleView, contentView;
    Button okButton, cancelButton;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent pIntent = getIntent();
        title = pIntent.getStringExtra("title");
        content = pIntent.getStringExtra("content");
        button1Text = pIntent.getStringExtra("button1");
        button2Text = pIntent.getStringExtra("button2");
        callType = pIntent.getIntExtra("call_type", 0);
        memberIdx = pIntent.getStringExtra("memberIdx");
        
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        okButton = (Button) findViewById(R.id.btnOK);
        cancelButton = (Button) findViewById(R.id.btnCancel);
	    ImageView pImage = (ImageView) findViewById(R.id.ivPhoto);
	    pImage.setVisibility(View.VISIBLE);
    	if (callType == 3 || callType == 4 || callType == 5) {
            pImage.setImageResource(R.drawable.woder);
    	}
    	else {
			// The icon size dimension is converted to int pixels and passed as both width and
			// height.
			portraitUrl = ApiRequest.getImageUrl(4, memberIdx, (int) mContext.getResources().getDimension(R.dimen.memberIconSize), (int) mContext.getResources().getDimension(R.dimen.memberIconSize), 4);
			imageLoader.displayImage(portraitUrl, pImage, optionsPortrait);
    	}
        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(button1Text);
        okButton.setOnClickListener(this);
        if (callType == 0) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(button2Text);
            cancelButton.setOnClickListener(this);
        }
        else {
        	// GONE removes the cancel button from the layout, so the OK button stands alone.
        	cancelButton.setVisibility(View.GONE);
        }

        // The pool allows up to 10 simultaneous streams on the music stream; soundId can be played
        // only after the load-complete listener fires.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this));
		soundId = soundPool.load(this, R.raw.alrim, 1);
    }
	
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			if (callType == 0) {
		        // The request call gets no member argument, so memberIdx is placed in
		        // myglobal.requestId just before it.
		        myglobal.requestId = memberIdx;
				ApiRequest api = new ApiRequest();
				api.request(this, 78, null, handler);
			}
			else
				finish();
			break;

		case R.id.btnCancel:
			if (callType == 0) {
		        myglobal.requestId = memberIdx;
		        ApiRequest api = new ApiRequest();
		        api.request(this, 79, null, handler);
			}
			else
				finish();
			break;
		}
	}

    
    final void playAlarm() {
		AudioManager audioMeg = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int streamMaxVolume = audioMeg.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume is the current music level as a fraction of the maximum, e.g. 6 of 15 gives 0.4
		// for both channels; the sound plays once at normal rate.
		float streamVolume = (float) audioMeg.getStreamVolume(AudioManager.STREAM_MUSIC) / streamMaxVolume;
		soundPool.play(soundId, streamVolume, streamVolume, 10, 0, 1);
	}
}
