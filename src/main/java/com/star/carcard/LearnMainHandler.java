/*
 * Handles paged list results for the learn main screen. Content "666" only sets the "ta_logon"
 * preference to "1"; otherwise it is set to "0", the progress dialog is closed, and task 202 fills
 * the vendor shop list while task 211 fills the recommended shop list. Both tasks follow one
 * scheme: on error the page counter is rolled back, on success the global page buffer is moved
 * into the activity's list. Either way the refresh view is completed and the thread flag cleared.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// learn main process Queue
class LearnMainHandler extends Handler {
    final learnMainActivity activity;
    
    LearnMainHandler(learnMainActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void handleMessage(Message msg) {
	int output_task_type = msg.getData().getInt("type");
	int error_code = msg.getData().getInt("state");
	String output = msg.getData().getString("content");
	
	if (output.equals("666")) {
	    String activity_name = "ta_logon";
	    String activity_value = "1";
	    activity.myglobal.setPref(activity_name, activity_value);
	} else {
	    String activity_name = "ta_logon";
	    String activity_value = "0";
	    activity.myglobal.setPref(activity_name, activity_value);
	    // Closed before the switch, so it disappears even for task types not handled below.
	    if (activity.prog != null) {
		activity.prog.dismiss();
		activity.prog = null;
	    }
	    switch (output_task_type) {
	        case 202:
    	
    		    if (error_code == 1) {
    			Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
    				Toast.LENGTH_SHORT).show();
    			// A failed page load (loading false) steps the page number back, e.g. 3 to 2; a
    			// failed reload keeps its page number.
    			if (!activity.loading)
    			    activity.pageNumber--;
    			activity.loading = false;
    			activity.refreshListView.onRefreshComplete();
    			activity.setThread_flag(false);
    		    } else if (error_code == 2) {
    			Toast.makeText(activity.mContext, "不能收取数据。",
    				Toast.LENGTH_SHORT).show();
    			if (!activity.loading)
    			    activity.pageNumber--;
    			activity.loading = false;
    			activity.refreshListView.onRefreshComplete();
    			activity.setThread_flag(false);
    		    } else if (error_code == 0) {
    			// hasMore for both lists is taken from the same hasMorePage2 flag.
    			activity.hasMore = activity.myglobal.hasMorePage2;
    			
    			activity.refreshListView.onRefreshComplete();
    			// a reload replaces the list, otherwise the new page is appended
    			if (activity.loading) {
    			    activity.venderShopItems.clear();
    			    activity.venderShopItems.addAll(activity.myglobal.venderShopList);
    			    // The global buffer is cleared after copying, so a later message cannot add
    			    // the same page twice.
    			    activity.myglobal.venderShopList.clear();
    			    activity.loading = false;
    			    
    			    // A reload always restarts paging at page 1.
    			    activity.pageNumber = 1;
    			} else {
    			    activity.venderShopItems.addAll(activity.myglobal.venderShopList);
    			    activity.myglobal.venderShopList.clear();
    			}
    			
    			// The adapter is set again on each success because tasks 202 and 211 share one
    			// listView with different adapters.
    			activity.listView.setAdapter(activity.venderShopAdapter);
    			activity.venderShopAdapter.notifyDataSetChanged();
    			activity.setThread_flag(false);
    		    }
    		    
    		    break;
    		    
    		// recommend level
	        case 211:
    
    		    if (error_code == 1) {
    			Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
    				Toast.LENGTH_SHORT).show();
    			if (!activity.loading)
    			    activity.pageNumber--;
    			activity.loading = false;
    			activity.refreshListView.onRefreshComplete();
    			activity.setThread_flag(false);
    		    } else if (error_code == 2) {
    			Toast.makeText(activity.mContext, "不能收取数据。",
    				Toast.LENGTH_SHORT).show();
    			if (!activity.loading)
    			    activity.pageNumber--;
    			activity.loading = false;
    			activity.refreshListView.onRefreshComplete();
    			activity.setThread_flag(false);
    		    } else if (error_code == 0) {
    			activity.hasMore = activity.myglobal.hasMorePage2;
    			
    			activity.refreshListView.onRefreshComplete();
    			if (activity.loading) {
    			    activity.recommendShopItems.clear();
    			    // Recommended shops are read from the global nearbyShopList buffer, which is
    			    // cleared after the copy just like the vendor buffer.
    			    activity.recommendShopItems.addAll(activity.myglobal.nearbyShopList);
    			    activity.myglobal.nearbyShopList.clear();
    			    activity.loading = false;
    			    
    			    activity.pageNumber = 1;
    			} else {
    			    activity.recommendShopItems.addAll(activity.myglobal.nearbyShopList);
    			    activity.myglobal.nearbyShopList.clear();
    			}
    			
    			activity.listView.setAdapter(activity.recommendShopAdapter);
    			activity.recommendShopAdapter.notifyDataSetChanged();
    			activity.setThread_flag(false);
    		    }
    		    
    		    break;
	    }
	}
    }
}
