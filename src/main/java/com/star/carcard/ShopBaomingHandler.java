/*
 * Handles the reply to a submission request for the shopBaoming screen, driven by the Bundle
 * fields type, state and content. Content "666" only sets ta_logon to "1". Anything else sets
 * ta_logon to "0", and for type 213 it hides the progress layout, clears the thread flag and
 * reports the outcome by state and content.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;

class ShopBaomingHandler extends Handler {
  final shopBaoming activity;

  ShopBaomingHandler (shopBaoming activity) {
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
      	  case 213:
      		  if (activity.progressLayout != null){
      			  activity.progressLayout.setVisibility(View.GONE);
      		  }
      		  
      		  // The flag is cleared before the state is checked, so every 213 reply frees the
      		  // screen for another submission.
      		  activity.setThread_flag(false);
      		  if (state == 1){
      			  // 网络错误
      			  Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
      		  }else if (state == 2){
      			AppUtils.showAlert(activity, "提示", "报名失败！");
      		  }else if (state == 0){
      			  // With state 0, content "-1", "-2" and "-3" each raise their own alert. Content
      			  // "0" toasts success, empties both inputs and finishes the activity. Any other
      			  // content shows nothing.
      			  if (content.equals("-1")){
      				AppUtils.showAlert(activity, "提示", "报名失败！");
      			  }else if (content.equals("-2")){
      				AppUtils.showAlert(activity, "提示", "不能报名！");
      			  }else if (content.equals("-3")){
      				AppUtils.showAlert(activity, "提示", "您已经报过名了！");
      			  }else if (content.equals("0")){
      				Toast.makeText(activity, "报名成功！", Toast.LENGTH_SHORT).show();
      				  activity.contentInput.setText("");
      				activity.phoneInput.setText("");
      				activity.finish();
      			  }
      		  }
      		  
      		  break;
	      }
      }
   }
}
