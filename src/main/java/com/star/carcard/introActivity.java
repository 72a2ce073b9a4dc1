/*
 * Shows a title and body text taken from the starting intent's "title" and "content" extras, on a
 * window without a title bar, with a back button that closes it. A broadcast receiver registered
 * in onCreate and removed in onDestroy closes the screen when the FinishActivity action is
 * broadcast. The scroll view gets an IntroTouchView touch listener.
 */
package com.star.carcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.selrivo.base.MyBaseActivity;

public class introActivity extends MyBaseActivity implements View.OnClickListener {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        
        setContentView(R.layout.intro_activity);	
    	final Intent intent = this.getIntent();
    	// getStringExtra returns null for an absent extra.
    	String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        
        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		
        TextView tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent.setText(content);
	        
        //Broadcast receiver register
        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.star.carcard.action.FinishActivity");
		
		receiver = new MyBroadcastReceiver();
		// The receiver registered here is unregistered in onDestroy; the two calls must stay
		// paired, since unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		registerReceiver(receiver, intentFilter);
		
		ScrollView scrollView = (ScrollView)this.findViewById(R.id.scrollView1);
		
		scrollView.setOnTouchListener(new IntroTouchView(this, mContext));
    }
    
    @Override
    protected void onDestroy() {
    	unregisterReceiver(receiver);
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        // Only btnBack is wired to this listener; other ids fall through and are ignored.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

	//Receiver class
	MyBroadcastReceiver receiver;
	/**
	 * Inner non-static class, so onReceive can reach the enclosing screen through
	 * introActivity.this. The null checks skip intents that have no action.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
    	public void onReceive(Context context, Intent intent) {
    		if ((intent != null) && (intent.getAction() != null)) {
    			if (intent.getAction().equals("com.star.carcard.action.FinishActivity")) {
    				introActivity.this.finish();
    			}
    		}
    	}
    }
}
