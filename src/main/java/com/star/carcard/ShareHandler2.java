/*
 * Handles result messages for the share screen on the thread whose Looper it is bound to. Each
 * Message carries a Bundle with the fields type, state and content. Content equal to "666" only
 * sets the ta_logon preference to "1". Any other content sets it to "0", then dispatches on type:
 * it shows toasts, starts a sweep animation on adView, or updates tipText.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.animation.SweepAnimation;

class ShareHandler2 extends Handler {
  final shareActivity activity;

  ShareHandler2 (shareActivity activity) {
    this.activity= activity;
  }
  
  @Override
  public void handleMessage(Message msg){
	  int type = msg.getData().getInt("type");
      int state = msg.getData().getInt("state");
      String content = msg.getData().getString("content");
      
      if (content.equals("666")){
	     activity.myglobal.setPref("ta_logon", "1");
      }else{
    	 activity.myglobal.setPref("ta_logon", "0");
    	 switch (type) {
      	  // 业务逻辑
	      case 93:
	    	  if (state == 0){
	    		  // 成功
	    		  Toast.makeText(activity.mContext,"分享成功。",Toast.LENGTH_SHORT).show();
	    	  }else if (state == 1){
	    		  // 失败
	    		  Toast.makeText(activity.mContext,"分享失败。",Toast.LENGTH_SHORT).show();
	    	  }else if (state == 2){
	    		  Toast.makeText(activity.mContext,"分享取消。",Toast.LENGTH_SHORT).show();
	    	  }
	    	  break;
	  
	      case 203:
	    	  // 划闪
	    	  SweepAnimation animation = new SweepAnimation(activity.adView, 300);
	    	  activity.adView.startAnimation(animation);
	    	  break;
    	  // 系统message
    	  case 200:
    		  Toast.makeText(activity.mContext,content,Toast.LENGTH_SHORT).show();
    		  break;
    	  case 231:
    		  // The thread flag is cleared before anything is reported, so a new request can start
    		  // whatever state arrived.
    		  activity.setThread_flag(false);
    		  if (state == 1){
    			  Toast.makeText(activity.mContext,"网络错误请检查网络设置。",Toast.LENGTH_SHORT).show();
    		  }else if (state == 2){
    			  Toast.makeText(activity.mContext,"不能收取数据！",Toast.LENGTH_SHORT).show();
    		  }else if (state == 0){
    			  // 数据获取完毕。
    			  if (!content.equals("-1")){
    				  // 服务器提示字符串
    				  activity.tipText.setText(content);
    			  }else{
    				  // With state 0, content "-1" empties tipText rather than showing it. A state
    				  // outside 0 to 2 leaves tipText unchanged.
    				  activity.tipText.setText("");
    			  }
    		  }
    		  break;
      }
      
      }
   }
}
