/*
 * Dispatches result Messages from the virtual bank screen's requests onto virtualBankActivity.
 * Each message carries a Bundle with "type", "state" and "content"; a content of "666" only stores
 * "1" under "ta_logon" and stops, any other reply stores "0" and closes the progress dialog. Type
 * 8 either asks the user to set a pay password or opens the pay-password dialog. Type 271 merges a
 * page of records from myglobal.vbankRecordList into the activity's list, reloading or appending
 * depending on isLoading. Type 272 applies the result of a submitted amount, copying new balances
 * into profileInfo and reloading the list on success.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VirtualBankHandler extends Handler {

    final virtualBankActivity activity;
    
    VirtualBankHandler(virtualBankActivity bankActivity) {
        super();
        activity = bankActivity;
    }
    
    /**
     * Every case clears the activity's thread flag, so the next request can start.
     */
    @Override
    public void handleMessage(Message message) {
    	int type = message.getData().getInt("type");
        int state = message.getData().getInt("state");
        String content = message.getData().getString("content");
        // Returning here skips the progress-dialog dismissal below.
        if(content.equals("666")){
        	activity.myglobal.setPref("ta_logon", "1");
        	return ;
        } 
        
        activity.myglobal.setPref("ta_logon", "0");
        if(activity.prog != null) {
            activity.prog.dismiss();
            activity.prog = null;
         }

        switch(type) {
        // When state is 2, the user is sent to set a password instead; the reply comes back to the
        // activity as request code 4.
        case 8:
            if(activity.prog != null) {
                activity.prog.dismiss();
                activity.prog = null;
            }
            
            activity.setThread_flag(false);
            if(state == 1) {
            	Toast.makeText(activity.mContext,"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
            } else if (state == 2) {
            	Intent intent = new Intent(activity.mContext, SettingPasswordActivity.class);
            	intent.putExtra("type", 3);
            	intent.putExtra("call_type", 1);
            	// type 3 and call_type 1 are passed as extras to SettingPasswordActivity.
            	activity.startActivityForResult(intent, 4);
            } else if(state == 0) {
            	// The activity is passed twice to ConfirmDialog, once as a listener argument; the
            	// dialog is kept in payDialog so the activity's click handler can read it.
            	activity.payDialog = new ConfirmDialog(activity.mContext, R.style.Theme_Transparent, "pay_password", activity, activity);
            	activity.payDialog.show();
            }
            break;
        // Paged record list result: isLoading true means a full reload, false means the next page
        // was appended.
        case 271:
            if(activity.prog != null) {
                activity.prog.dismiss();
                activity.prog = null;
            }
            
            activity.setThread_flag(false);
            if(state == 1) {
            	Toast.makeText(activity.mContext,"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
            	// A failed append rolls pageStep back by one, undoing the increment
            	// VirtualBankRefreshListener makes before it requests a page.
            	if(!activity.isLoading) {
            		activity.pageStep--;
            	}
            	activity.isLoading = false;
            	activity.pullList.onRefreshComplete();
            	activity.setThread_flag(false);
            } else if(state == 2) {
            	Toast.makeText(activity.mContext,"不能收取数据。", Toast.LENGTH_SHORT).show();
            	if(!activity.isLoading) {
            		activity.pageStep--;
            	}
            	activity.isLoading = false;
            	activity.pullList.onRefreshComplete();
            	activity.setThread_flag(false);
            } else if(state == 0) {
            	// hasMore is copied from myglobal.hasMorePage2 so the refresh listener knows
            	// whether another pull-up may request a page.
            	activity.hasMore = activity.myglobal.hasMorePage2;
                activity.pullList.onRefreshComplete();
                // A reload discards the old records and restarts paging at step 1; an append keeps
                // them.
                if(activity.isLoading) {
                	activity.records.clear();
                	activity.records.addAll(activity.myglobal.vbankRecordList);
                	activity.myglobal.vbankRecordList.clear();
                	activity.isLoading = false;
                	activity.pageStep = 1;
                } else {
                	// The shared list is cleared after copying, so the same page is never merged
                	// twice.
                	activity.records.addAll(activity.myglobal.vbankRecordList);
                	activity.myglobal.vbankRecordList.clear();
                }
                
                // Labels are refreshed before the adapter is notified; without an adapter only the
                // labels change.
                activity.refreshLabels();
                if(activity.adapter != null) {
                	activity.adapter.notifyDataSetChanged();
                }
            }
            break;
        // Result of a submitted amount: content "0" means success, and the toasts for "-12" and
        // "-21" report a wrong pay password and too few coins.
        case 272:
            if(activity.prog != null) {
                activity.prog.dismiss();
                activity.prog = null;
             }
            
            activity.setThread_flag(false);
            if(state == 1) {
            	Toast.makeText(activity.mContext,"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
            } else if (state == 2) {
            	Toast.makeText(activity.mContext,"不能收取数据。", Toast.LENGTH_SHORT).show();
            } else if (state == 0) {
        	   if(content.equals("0")) {
              		// Each balance in myglobal.info1 to info4 is copied into profileInfo only if
              		// it is not empty, so a blank field keeps the previous value.
              		if(!activity.myglobal.info1.equals("")){
              			activity.myglobal.profileInfo.setNuts(activity.myglobal.info1);
              		}
              		if(!activity.myglobal.info2.equals("")){
                		activity.myglobal.profileInfo.setRmb(activity.myglobal.info2);
                	}
              		if(!activity.myglobal.info3.equals("")) {
              			activity.myglobal.profileInfo.setLockNuts(activity.myglobal.info3);
              		}
              		if(!activity.myglobal.info4.equals("")) {
              			activity.myglobal.profileInfo.setLockRmb(activity.myglobal.info4);
              		}
              		// On success the price input is cleared and the record list reloaded, so the
              		// new entry shows.
              		activity.priceEdit.setText("");
              		activity.loadRecords();
              	}else if (content.equals("-12")) {
              		// Any other content code shows nothing.
              		Toast.makeText(activity.mContext, "你输入的支付密码是不准确的！", Toast.LENGTH_SHORT).show();
              	}else if (content.equals("-21")) {
              		Toast.makeText(activity.mContext, "车主币不够。", Toast.LENGTH_SHORT).show();
              	}
            }
         break;
         default:
          break;
      }

   }
}
