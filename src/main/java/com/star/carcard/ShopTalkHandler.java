/*
 * Handles replies for the list screen: type 203 delivers a page of items, and type 205 reports the
 * result of a post. The loading flag tells a pull-down refresh apart from a pull-up page load. A
 * refresh replaces talkList with myglobal.venderReviewList and resets pageNumber to 1, while a
 * page load appends to talkList. In both cases the shared list is cleared after copying, so the
 * next reply starts from an empty list.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ShopTalkHandler extends Handler {
  final shopTalkActivity activity;

  ShopTalkHandler (shopTalkActivity activity) {
    this.activity= activity;
  }
  
  @Override
  public void handleMessage(Message msg){
	  int type = msg.getData().getInt("type");
      int state = msg.getData().getInt("state");
      String content = msg.getData().getString("content");
      
      // When the activity's context is gone, this returns early but still clears the flag, so no
      // request stays marked as running.
      if (activity.mContext == null){
    	  activity.setThread_flag(false);
  		  return;
      }
      if (content.equals("666")){
	     activity.myglobal.setPref("ta_logon", "1");
      }else{
    	 activity.myglobal.setPref("ta_logon", "0");
    	 
    	 switch (type) {
      	  // 业务逻辑
      	  
	      case 203:
	    	  if (activity.progressLayout != null){
				 activity.progressLayout.setVisibility(View.GONE);
			  }
	    	  if (state == 1){
	    		 // 网络错误
	    		 Toast.makeText(activity.mContext,"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
	    		 // A failed page load undoes the pageNumber++ done in onPullUpToRefresh; for
	    		 // example, a failed fetch of page 3 leaves pageNumber at 2. A failed refresh
	    		 // leaves pageNumber unchanged.
	    		 if (!activity.loading){
	    			 activity.pageNumber--;
	    		 }
	    		 activity.loading = false;
				activity.pullListView.onRefreshComplete(); 
				activity.setThread_flag(false);
	    	  }else if (state == 2){
	    		 Toast.makeText(activity.mContext,"不能收取数据。", Toast.LENGTH_SHORT).show();
	    		 if (!activity.loading){
	    			 activity.pageNumber--;
	    		 }
	    		 activity.loading = false;
				 activity.pullListView.onRefreshComplete(); 
				 activity.setThread_flag(false);
	    	  }else if (state == 0){
	    		 // 成功
	    		 activity.refreshable = activity.myglobal.hasMorePage3;
	   			 activity.pullListView.onRefreshComplete();
	   	    	 if (activity.loading){
	   	    		activity.talkList.clear();
	   	    		activity.talkList.addAll(activity.myglobal.venderReviewList);
	   	    		activity.myglobal.venderReviewList.clear();
		   			activity.loading = false;
		   			if (activity.adapter != null){
		   				activity.adapter.notifyDataSetChanged();
		   			}
		   			activity.pageNumber = 1;
	   	    	 }else{
	   	    		activity.talkList.addAll(activity.myglobal.venderReviewList);
	   	    		activity.myglobal.venderReviewList.clear();
	   	    		if (activity.adapter != null){
	   	    			activity.adapter.notifyDataSetChanged();
	   	    		}
	   	    	 }
	   	    	 activity.setThread_flag(false);
	    	  }
	    	  break;
	      case 205:
	    	  // The dialog is dismissed and nulled before the state check, so it closes on every
	    	  // 205 reply.
	    	  if (activity.prog != null){
	    		  activity.prog.dismiss();
	    		  activity.prog = null;
	    	  }
	    	      activity.setThread_flag(false);
	    	      
	    	      if (state == 1){
	    	    		 // 网络错误
	    	    		 Toast.makeText(activity.mContext,"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
	    	    	  }else if (state == 2){
	    	    		 Toast.makeText(activity.mContext,"不能收取数据。", Toast.LENGTH_SHORT).show();
	    	    	  }else if (state == 0){
	    	    		 // 成功
	    	    		 if (content.equals("-1")){
	    	    			 Toast.makeText(activity.mContext,"失败。", Toast.LENGTH_SHORT).show();
	    	    		 }else{
	    	    			 // 提交成功，刷新列表
	    	    			 activity.loadTalkList();
	    	    			 // After loadTalkList is called for a successful post, resultChanged
	    	    			 // is set and the cleanshopList action is broadcast to other
	    	    			 // receivers.
	    	    			 activity.resultChanged = true;
	    	    			 Intent topinIntent = new Intent("com.star.carcard.action.cleanshopList");
	    	    			 activity.mContext.sendBroadcast(topinIntent);
	    	    		 }
	    	    	  }
	    	
	    	  break;

	      }
      }
   }
}
