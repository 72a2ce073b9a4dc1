/*
 * Turns each result Message from the detail screen's requests into UI updates on
 * virtualBankDetailActivity. Every message carries a Bundle with "type" (which request it
 * answers), "state" and "content". Across the cases, state 1 and 2 only show error toasts and
 * state 0 applies content. Before dispatching, a content of "666" only stores "1" under the
 * "ta_logon" preference and stops; otherwise "0" is stored and any progress dialog is closed. The
 * handler writes directly into the activity's fields and empties the shared
 * myglobal.vbankProfitList after copying it, so each page of list data moves from myglobal into
 * the activity once.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;
import org.selrivo.animation.ViewAnimation;

class VirtualBankDetailHandler extends Handler {

    /**
     * The screen whose fields this handler reads and changes; every case goes through it.
     */
    final virtualBankDetailActivity activity;
        
   /**
    * Uses Handler's no-argument constructor, so messages run on the looper of the thread that
    * creates this handler.
    */
   VirtualBankDetailHandler(virtualBankDetailActivity detailActivity) {
      super();
      this.activity = detailActivity;
   }
   
   @Override
   public void handleMessage(Message message) {
      // A missing key gives 0 for type and state, which matches no case and does nothing.
      int type = message.getData().getInt("type");
      int state = message.getData().getInt("state");
      String content = message.getData().getString("content");
      // This early return skips the prog dismissal below, so a "666" reply leaves any open
      // progress dialog showing.
      if(content.equals("666")){
      	activity.myglobal.setPref("ta_logon", "1");
      	return ;
       } 


      // Reached by every other reply, so any normal result resets the preference to "0".
      activity.myglobal.setPref("ta_logon", "0");
      if(activity.prog != null) {
         activity.prog.dismiss();
         activity.prog = null;
      }

      // Only the listed type codes have an effect; any other code falls through to default and is
      // ignored.
      switch(type) {
        case 203:
        	// A new ViewAnimation lasting 300 is built for each message and started on
        	// animatedView.
        	ViewAnimation animation0 = new ViewAnimation( activity.animatedView,300);
			activity.animatedView.startAnimation(animation0);
	      break;

        // Any state other than 0, 1 or 2 shows no toast.
        case 93:
			if (state == 0 ) { 
				Toast.makeText(activity.mContext,"分享成功。", Toast.LENGTH_SHORT).show();
			}else if(state == 1){
				Toast.makeText(activity.mContext,"分享失败。", Toast.LENGTH_SHORT).show();
			}else if(state == 2){
				Toast.makeText(activity.mContext,"分享取消。", Toast.LENGTH_SHORT).show();
			}
			break;
         case 231:
            // The thread flag is cleared before the state is checked, so another request can start
            // whatever the outcome.
            activity.setThread_flag(false);
            if(state == 1) {
            	Toast.makeText(activity.mContext,"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
          } else if (state == 2) {
        	  Toast.makeText(activity.mContext,"不能收取数据！", Toast.LENGTH_SHORT).show();
            } else if (state == 0) {
           	 // A content of "-1" becomes an empty requiredAmount; any other text is stored as it
           	 // is, for example "50" stays "50".
           	 if(!content.equals("-1")){
           		activity.requiredAmount = content;
           	 }else{
           		activity.requiredAmount = "";
           	}         	
             }
         break;
        case 235:
            activity.setThread_flag(false);
            if (state == 1) {
            	Toast.makeText(activity.mContext,"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
             } else if (state == 2) {
            	 Toast.makeText(activity.mContext,"不能收取数据。", Toast.LENGTH_SHORT).show();
             } else if (state == 0) {
                // Opens BuyFTBActivity with amounts parsed to double: "recommend" comes from
                // content and the rest from myglobal.info1 to info7, which must already hold
                // values from an earlier reply.
                Intent mi = new Intent(activity.mContext, BuyFTBActivity.class);
                mi.putExtra("recommend", AppUtils.toDouble(content));
                mi.putExtra("percent", AppUtils.toDouble(activity.myglobal.info4));
                mi.putExtra("lowAmount", AppUtils.toDouble(activity.myglobal.info1));
                mi.putExtra("lowPrice", AppUtils.toDouble(activity.myglobal.info2));
                mi.putExtra("lowTotal", AppUtils.toDouble(activity.myglobal.info3));
                mi.putExtra("highPrice", AppUtils.toDouble(activity.myglobal.info5));
                mi.putExtra("highTotal", AppUtils.toDouble(activity.myglobal.info6));
                mi.putExtra("highAmount", AppUtils.toDouble(activity.myglobal.info7));
                // tradeType is fixed at 0 for purchases started from this screen.
                mi.putExtra("tradeType",0);
                activity.startActivity(mi);
            }
          break;
        // Result of a page request for the profit list; isLoading tells a full reload (true) from
        // an appended page (false).
        case 273:
         
            if(activity.prog != null) {
                activity.prog.dismiss();
                activity.prog = null;
             }
            
            activity.setThread_flag(false);
            if(state == 1) {
            	Toast.makeText(activity.mContext,"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
            	// On a failed append, pageIndex steps back by one because that page was never
            	// loaded; a failed reload leaves it unchanged.
            	if(!activity.isLoading) {
            		activity.pageIndex--;
            	}
            	// Whether the request failed or succeeded, isLoading is reset and the pull list is
            	// told the refresh is over, so the spinner stops.
            	activity.isLoading = false;
                activity.pullList.onRefreshComplete();
                activity.setThread_flag(false);
             }else if (state == 2) {
            	 Toast.makeText(activity.mContext,"不能收取数据。", Toast.LENGTH_SHORT).show();
            	 if(!activity.isLoading) {
            		 activity.pageIndex--;
            	 }
            	 activity.isLoading = false;
                 activity.pullList.onRefreshComplete();
                 activity.setThread_flag(false);
               } else if(state == 0) {
            	   // hasMore is taken from myglobal.hasMorePage3 before the list is merged, so the
            	   // next pull-up sees whether another page exists.
            	   activity.hasMore = activity.myglobal.hasMorePage3;
                   activity.pullList.onRefreshComplete();
                   if(activity.isLoading) {
                	   // A reload replaces all records with the new page and sets pageIndex back
                	   // to 1, so the next append asks for page 2.
                	   activity.records.clear();
                	   activity.records.addAll(activity.myglobal.vbankProfitList);
                	   activity.myglobal.vbankProfitList.clear();
                	   activity.isLoading = false;
                	   activity.pageIndex = 1;
                   } else {
                	   // An append adds the page to the end of records. The shared list is cleared
                	   // either way, so the same rows cannot be added twice.
                	   activity.records.addAll(activity.myglobal.vbankProfitList);
                	   activity.myglobal.vbankProfitList.clear();
                   }
                   // refreshLabels runs before the adapter is notified, and the notify is skipped
                   // if no adapter exists yet.
                   activity.refreshLabels();
                   if(activity.adapter != null) {
                	   activity.adapter.notifyDataSetChanged();
                   }
               }
            break;
         default:
          break;
      }

   }
}
