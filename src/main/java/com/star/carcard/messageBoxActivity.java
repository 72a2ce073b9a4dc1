/*
 * Shows a message box for the content extra: onCreate stores the text and schedules
 * ShowMessageTask on delayHandler after 500 ms. sendTypeMessage puts a type code and empty content
 * into a bundle and sends it to MessageBoxHandler, which handles it on the main thread.
 */
package com.star.carcard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class messageBoxActivity extends Activity {
	String content;
	Handler delayHandler=null;
	private Handler messageHandler=new MessageBoxHandler(this);
	
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        
        content=this.getIntent().getStringExtra("content");
        
        delayHandler = new Handler();
        //延迟500毫秒后显示消息。
        delayHandler.postDelayed(new ShowMessageTask(messageBoxActivity.this),500);
    }

    final void sendTypeMessage(int type){
  		Message m=this.messageHandler.obtainMessage();
  		Bundle b=new Bundle();
  		b.putInt("type",type);
  		b.putString("content", "");
  		m.setData(b);
  		this.messageHandler.sendMessage(m);
  	}
}
