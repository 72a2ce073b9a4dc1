/*
 * Shows a menu of clickable rows that open other activities or send requests, and every request
 * passes handler, a LogonHandler. A friends request (167) is sent when the view is created, on
 * resume while lastState is empty or "0", and whenever MyBroadcastReceiver gets the GOTO_woderinfo
 * broadcast. The r_friend and r_local rows check and set the shared busy flag, send a request and
 * show progressDialog2. The receiver is registered in onCreateView and unregistered in onDestroy.
 */
package com.star.carcard.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.R;
import com.star.carcard.shareActivity;
import com.star.carcard.txtmainActivity;
import com.star.carcard.woderinfoActivity;

import org.selrivo.baidumap.dabanActivity;
import org.selrivo.ApiRequest;

public class pengyoufrag3 extends BaseTradeFragment implements View.OnClickListener{

	private int position;
	RelativeLayout r_person;
	
	public ProgressDialog progressDialog2 = null;
	public DisplayImageOptions options=null;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	ImageView i_person,i_mark;
	/**
	 * Compared in onResume, where an empty value or "0" makes each resume reload; this class never
	 * assigns it.
	 */
	String lastState="";
	
	/**
	 * Stores the position in the arguments bundle, from which onCreate reads it back, so the value
	 * survives fragment recreation.
	 */
	public static pengyoufrag3 newInstance(int position) {
		pengyoufrag3 f = new pengyoufrag3();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        f.setArguments(bundle);     
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }
 
    
    @Override
    public View onCreateView(final LayoutInflater inflator, final ViewGroup container,
            final Bundle savedInstanceState) {
    	
    	initGlobals();
    	
    	// The inflated layout is wrapped in a full-size FrameLayout that is returned.
    	FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
        
      	FrameLayout contentView=new FrameLayout(getActivity());
      	contentView.setLayoutParams(params);
      	
        View rootView = inflator.inflate(R.layout.pengyoufrag3, container, false);
        
        ((RelativeLayout)rootView.findViewById(R.id.r_share)).setOnClickListener(this);
        
        ((RelativeLayout)rootView.findViewById(R.id.r_txt)).setOnClickListener(this);
        
        ((RelativeLayout)rootView.findViewById(R.id.r_info)).setOnClickListener(this);
        
        ((RelativeLayout)rootView.findViewById(R.id.r_local)).setOnClickListener(this);
        
        ((RelativeLayout)rootView.findViewById(R.id.r_member)).setOnClickListener(this);
        
        ((RelativeLayout)rootView.findViewById(R.id.r_friend)).setOnClickListener(this);
        
        r_person =(RelativeLayout)rootView.findViewById(R.id.r_person);
        r_person.setOnClickListener(this);
        
        i_person = (ImageView)rootView.findViewById(R.id.i_person);
        i_mark = (ImageView)rootView.findViewById(R.id.i_mark);
        
        loadFriends();
        
		// The null check builds the avatar display options only once per fragment instance, even
		// if the view is created again.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_man)
			.showImageForEmptyUri(R.drawable.default_man) 
			.showImageOnFail(R.drawable.default_man) 
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
		}
        
        // 注册自定义动态广播消息接收广播    
        IntentFilter filter = new IntentFilter();    
        filter.addAction("com.star.carcard.action.GOTO_woderinfo");
        // If onCreateView runs again on this instance, the old receiver is unregistered first, so
        // only one stays registered and the single unregister in onDestroy matches it.
        if (null != receiver) {
        	context.unregisterReceiver(receiver);
        }
        receiver = new MyBroadcastReceiver();    
        context.registerReceiver(receiver, filter); 
        
        contentView.addView(rootView);
        return contentView;
        
    }
    
	
	private void loadFriends() {
		// Unlike the other requests here, it neither checks nor sets the busy flag.
		new ApiRequest().request(context, 167, null,handler);
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
    		case R.id.r_share:
		         {
		        	 Intent intent = new Intent(context, shareActivity.class);
		        	 startActivity(intent);
		         }
		         break;
    		case R.id.r_txt:
		         {
			        Intent intent = new Intent(context, txtmainActivity.class);
			        startActivity(intent);
		         }
			     break;
    		// r_info and r_person open the same activity.
    		case R.id.r_info:
    		case R.id.r_person:
			     {
			    	Intent intent = new Intent(context, woderinfoActivity.class);
			    	startActivity(intent);
			     }
			     break;
    		case R.id.r_local:
			     {
			    	requestNearby();
			     }
			     break;
    		case R.id.r_friend:
			     {
			    	// Ignored while busy; otherwise it sends request 150 and shows a progress
			    	// dialog that the user cannot cancel.
			    	if(!isBusy()){
			    		setBusy(true);
			    		new ApiRequest().request(context, 150, null,handler);
			    		progressDialog2 = ProgressDialog.show(context, "", "请稍等!", true);
			    	}
			     }
			     break;
    		case R.id.r_member:
		         {
			         Intent intent = new Intent(context, dabanActivity.class);
			         intent.putExtra("call_type", "0");
			         startActivity(intent);
		         }
			     break;
	    	default:
	    		 break;
            }
    }
    
    /**
     * Sends a nearby search for page 1 using the stored txt_longitude and txt_latitude. It returns
     * without sending when the longitude is empty or "0.0", and does nothing at all while busy.
     */
    private void requestNearby() {
		if (!this.isBusy()) {
			if(global.getPref("txt_longitude").equals("") 
					|| global.getPref("txt_longitude").equals("0.0"))
			{
				return;
			}
			// Each pref is written back with its own current value, so both stay unchanged.
			global.setPref("txt_longitude", global.getPref("txt_longitude"));
			global.setPref("txt_latitude", global.getPref("txt_latitude"));
			this.setBusy(true);
			ApiRequest rqs = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			rqs.nearbyMode = true;
			params.put("pageNumber", "1");
			params.put("longitude", global.getPref("txt_longitude"));
			params.put("latitude", global.getPref("txt_latitude"));
			rqs.request(context, 136, params,handler);
			// Unlike the r_friend dialog, this one can be cancelled; no cancel listener is set
			// here, so cancelling does not touch the busy flag.
			progressDialog2 = ProgressDialog.show(context, "", "请稍等!", true);
			progressDialog2.setCancelable(true);
		}
	}
        
	
    /**
     * Passed to every request this fragment sends.
     */
    public Handler handler = new LogonHandler(this);
    MyBroadcastReceiver receiver;
    
    
	
	@Override  
    public void onResume() {  
		// Runs before super.onResume; since onCreateView also calls loadFriends, a freshly created
		// view sends request 167 from both places.
		if(lastState.equals("") || lastState.equals("0"))
		{
			loadFriends();
		}
        super.onResume();  
    }  
	
	@Override  
    public void onDestroy() {  
		
		// Unregisters through the same context used for registering in onCreateView.
		if(null != receiver){  
        	context.unregisterReceiver(receiver);  
        } 
		
        super.onDestroy();  
    }  
	
	@Override  
    public void onPause() {  
        super.onPause();  
    }
	
    /**  
     * 广播消息接收 
     */  
    public class MyBroadcastReceiver extends BroadcastReceiver {    
     
        @Override  
        public void onReceive(Context context, Intent intent) {    
            // Null checks on the intent and its action come before the action comparison.
            if(null != intent && null != intent.getAction()){  
                if (intent.getAction().equals("com.star.carcard.action.GOTO_woderinfo")) {
                	
                	loadFriends();
                	
                }
            }
        }   
    }   
    
}
