/*
 * Displays one message's time, title and text, taken from the msg_time, msg_title and msg_content
 * extras of the launching intent, under a fixed title; the back button finishes the screen.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.base.MyBaseActivity;

public class sysInfoDetailActivity extends MyBaseActivity implements View.OnClickListener {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sysinfo_detail);

        RelativeLayout btnBack = (RelativeLayout)(findViewById(R.id.btnBack));
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        ((TextView)(findViewById(R.id.tvTitle))).setText("消息详情");

        // Each extra is read as a string, and an absent extra yields null.
        Intent intent = getIntent();
        String time = intent.getStringExtra("msg_time");
        String title = intent.getStringExtra("msg_title");
        String content = intent.getStringExtra("msg_content");

        ((TextView)(findViewById(R.id.t_time))).setText(time);
        ((TextView)(findViewById(R.id.t_title))).setText(title);
        ((TextView)(findViewById(R.id.t_content))).setText(content);
        
		placeholder();
   }

	private void placeholder() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
		}
	}

	protected void onResume() {
		super.onResume();
	}

}
