/*
 * Shows a swipeable gallery of the image names passed in the "arrImgName" extra. The adapter tag
 * is chosen by the string "call_type" ("0" to "3"), and the start page comes from "img_pos" or,
 * after recreation, from the saved "STATE_POSITION". The nested CountdownThread, when run, waits
 * about three seconds and then posts a message of type 200 to the activity's handler.
 */
package com.star.carcard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.gallery.ImageAdapter;
import org.selrivo.gallery.ScalableGallery;

public class ImageViewActivity1 extends MyBaseActivity implements View.OnClickListener{
	
	final Context context=this;
    public MyGlobal appGlobal;
	public Handler handler;

	private ImageAdapter adapter;
	String label = "";	
	
	ScalableGallery gallery=null;

	ArrayList imagePaths;
	
	int currentIndex;
	int position;
	
	TextView indexText;
	LinearLayout topLayout;

	CountdownThread countdownThread = null;

	String pendingText = "";
	
	boolean flag=false;

	String imgPos = "";
	String callType = "";
	
	public ImageViewActivity1() {
		handler = new ImageViewActivity1Handler(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_view1);

        // The application object must be a MyGlobal, or this cast throws ClassCastException.
        appGlobal = (MyGlobal) getApplicationContext();
		
		Button imageViewBackBtn = (Button)findViewById(R.id.btnBack);
		imageViewBackBtn.setOnClickListener(this);

		indexText = (TextView)findViewById(R.id.textIndex);
		topLayout = (LinearLayout)findViewById(R.id.topLayout);	
		
		Intent intent = getIntent();
		imagePaths = (ArrayList)intent.getStringArrayListExtra("arrImgName");
		// Both "img_pos" and "call_type" must be present, and img_pos must be a decimal integer,
		// or the next lines throw.
		imgPos=intent.getStringExtra("img_pos").toString();
		
		callType = intent.getStringExtra("call_type").toString();
		position = Integer.parseInt(imgPos);
		
		// A saved position wins over the intent, so a recreated screen reopens on the same page.
		if (savedInstanceState != null) 
			position=savedInstanceState.getInt("STATE_POSITION");
		
		gallery=(ScalableGallery) findViewById(R.id.gallery);
        gallery.activity=this;
        
        setupAdapter();
        
        gallery.setSelection(position);
         
        // imagePaths must be non-null; with 4 names the label reads "1 of 4", because currentIndex
        // is still 0 at this point.
        if(imagePaths.size()==0){
		   indexText.setText("0 of 0");
		}else{
			indexText.setText(Integer.toString(currentIndex+1)+" of "+Integer.toString(imagePaths.size()));
			onTouchUp();
		}
		indexText.setSelected(true);
	}
		
	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		case R.id.btnBack:
			finish();
			break;
		}
		
	}

	/**
	 * A call type outside "0" to "3" leaves adapter null, and the next line then throws.
	 */
	private void setupAdapter() {
		
			if(callType.equals("0"))
				adapter = new ImageAdapter(context, "image", imagePaths);
			else if(callType.equals("1"))
				adapter = new ImageAdapter(context, "image_join", imagePaths);
			else if(callType.equals("2"))
				adapter = new ImageAdapter(context, "image_shop", imagePaths);
			else if(callType.equals("3"))
				adapter = new ImageAdapter(context, "shop_product", imagePaths);
				
			adapter.activity= this;		
			gallery.setAdapter(adapter);
			gallery.setOnItemClickListener(new GalleryItemClickListener(this));
			gallery.setOnItemSelectedListener(new GallerySelectedListener(this));
	}
		
	/**
	 * Returns false, so the touch is never consumed; ACTION_UP only calls onTouchUp.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			onTouchUp();
			break;
		}
		return false;
	}

	public void onTouchUp(){
		
		
	}
	
    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    }
 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (adapter!=null)
        	adapter.notifyDataSetChanged();
	}

	/**
	 * Counts 30 steps of 100 ms, about three seconds, then sends a message whose "type" is 200;
	 * activity must be set before start, or run fails at the handler lookup.
	 */
	class CountdownThread extends Thread {
		
	    int elapsed;
	    boolean running;
	    ImageViewActivity1 activity;

	    @Override
		public void run() {
	    	
	        running = true;
	        try {
	            while (elapsed < 30) {
	                Thread.sleep(100);
	                elapsed++;
	            }
	        } catch (InterruptedException ex) {
	        	ex.printStackTrace();
	        }
	        running = false;

	        Message msg = activity.handler.obtainMessage();
	        Bundle bundle = new Bundle();
	        bundle.putInt("type", 200);
	        msg.setData(bundle);
	        activity.handler.sendMessage(msg);
	        
	    }

	}	
}
