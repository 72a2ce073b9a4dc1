/*
 * Handles the reply to a registration request. After the shared ta_logon step on content "666",
 * type 279 clears the thread flag, dismisses the progress dialog and reports by state. On success,
 * the content is taken as the new venderIdx.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShopRegisterHandler extends Handler {
  final shopRegisterActivity activity;

  ShopRegisterHandler (shopRegisterActivity activity) {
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
      	  
	      case 279:
	    	  activity.setThread_flag(false);
	    	  // Setting prog to null after dismissing it means a later reply skips the dismiss.
	    	  if (activity.prog != null){
	    		  activity.prog.dismiss();
	    		  activity.prog = null;
	    	  }
	    	  if (state == 1){
	    		 // 网络错误
	    		 Toast.makeText(activity.mContext,"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
	    	  }else if (state == 2){
	    		 Toast.makeText(activity.mContext,"不能收取数据。", Toast.LENGTH_SHORT).show();
	    	  }else if (state == 0){
	    		 // 成功则跳转结果画面
	    		 if (content.equals("-1")){
	    			Toast.makeText(activity.mContext,"提交申请失败。", Toast.LENGTH_SHORT).show();
	    		 }else{
		    		String venderIdx = content;
		    		Toast.makeText(activity.mContext,"提交申请成功。", Toast.LENGTH_SHORT).show();
		    		// The index is stored both in preferences and on the activity before
		    		// shopRegisterResult opens. The activity then finishes, so Back does not
		    		// return to the form.
		    		activity.myglobal.setPref("shop_venderIdx",venderIdx);
		    		activity.venderIdx = venderIdx;
		    		
		    		Intent popIntent = new Intent(activity.mContext, shopRegisterResult.class);
					activity.startActivity(popIntent);
					
					activity.finish();
	    		 }
	    	  }
	    	  break;
	      }
      }
   }
}
