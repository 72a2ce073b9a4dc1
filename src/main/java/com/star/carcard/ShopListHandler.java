/*
 * Applies the result of a shop list request to storMainActivity on the thread that owns this
 * handler. The message bundle carries the request type, a state code and a content string. Type
 * 211 results go from myglobal.nearbyShopList into mainShops, and type 202 results go from
 * myglobal.venderShopList into selectShops. The activity's loading flag decides whether the
 * received page replaces the list or is appended to it. Each handled state of 0, 1 or 2 clears the
 * thread flag, so ShopListRefreshListener can start the next request.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShopListHandler extends Handler 
{
    final storMainActivity activity;

    ShopListHandler( storMainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg )
    {
        int type, error_code;
        
        // A missing "type" reads as 0 and matches no case below, so only the dialog is dismissed.
        // A missing "state" also reads as 0, which is the success code.
        type = msg.getData().getInt("type");

        error_code = msg.getData().getInt("state");
        
        // Content "666" only sets the ta_logon pref to "1". The dialog, the lists and the thread
        // flag are left as they are. Any other content sets ta_logon to "0" and the result is
        // processed.
        if (msg.getData().getString("content").equals("666"))
        {
        	activity.myglobal.setPref("ta_logon","1");
		}else{
			activity.myglobal.setPref("ta_logon","0");
			
			// The dialog is dismissed and the field nulled, so no stale dialog reference is kept
			// for the next load.
			if (activity.prog != null) {
                activity.prog.dismiss();
                activity.prog = null;
            }
			switch( type )
	        {
		        case 202:
		        {
		        	if( error_code == 1 )
		        	{
		        		Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
		        		
		        		// Only a failed pull-up page rolls back. ShopListRefreshListener raises
		        		// pageIndex before it asks, so a failed request for page 3 puts pageIndex
		        		// back to 2 and the next pull asks for 3 again. A failed page-one load
		        		// (loading true) leaves pageIndex alone.
		        		if (!activity.loading)
		        			activity.pageIndex--;
		        		activity.loading = false;
		    			activity.pullRefreshList.onRefreshComplete();
		    			
		    			activity.setThread_flag(false);
		        	}
		        	else if( error_code == 2 )
		        	{
		        		Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
		        		
		        		if (!activity.loading)
		        			activity.pageIndex--;
		        		activity.loading = false;
		    			activity.pullRefreshList.onRefreshComplete();
		    			
		    			activity.setThread_flag(false);
		        	}
		        	else if( error_code == 0 )
		        	{  		        		
		        		// hasMore is copied before the lists are merged. It decides whether the
		        		// next pull-up in ShopListRefreshListener sends a request.
		        		activity.hasMore = activity.myglobal.hasMorePage2;
		        		activity.pullRefreshList.onRefreshComplete();
		        		
		        		if (activity.loading)
		    			{
		    				//从顶部加载列表，清空原列表的内容，重新添加。
		    				activity.selectShops.clear();
		    				activity.selectShops.addAll(activity.myglobal.venderShopList);
		    				// The shared myglobal list is emptied after it is copied, so a later
		    				// response does not add the same items a second time.
		    				activity.myglobal.venderShopList.clear();
		    				
		    				//重置一些变量
		    				activity.loading = false;
		    				activity.pageIndex = 1;
		    			}else{
		    				activity.selectShops.addAll(activity.myglobal.venderShopList);
		    				activity.myglobal.venderShopList.clear();
		    			}
		        		
		        		//重新设置listview adapter, 屏幕回到顶部。
		    			activity.listView.setAdapter(activity.altShopAdapter);
		    			activity.altShopAdapter.notifyDataSetChanged();

		    			activity.setThread_flag(false);
		        	}
		        	
		        	break;
		        }
		        
		        // Same handling as case 202, applied to the main list: mainShops,
		        // myglobal.nearbyShopList and shopAdapter.
		        case 211:
		        {
		        	if( error_code == 1 )
		        	{
		        		Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
		        		
		        		if (!activity.loading)
		        			activity.pageIndex--;
		        		activity.loading = false;
		    			activity.pullRefreshList.onRefreshComplete();
		    			
		    			activity.setThread_flag(false);
		        	}
		        	else if( error_code == 2 )
		        	{
		        		Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
		        		
		        		if (!activity.loading)
		        			activity.pageIndex--;
		        		activity.loading = false;
		    			activity.pullRefreshList.onRefreshComplete();
		    			
		    			activity.setThread_flag(false);
		        	}
		        	else if( error_code == 0 )
		        	{  		        		

		        		activity.hasMore = activity.myglobal.hasMorePage2;
		        		activity.pullRefreshList.onRefreshComplete();
		        		
		        		if (activity.loading)
		    			{
		    				//从顶部加载列表，清空原列表的内容，重新添加。
		    				activity.mainShops.clear();
		    				activity.mainShops.addAll(activity.myglobal.nearbyShopList);
		    				activity.myglobal.nearbyShopList.clear();
		    				
		    				//重置一些变量
		    				activity.loading = false;
		    				activity.pageIndex = 1;
		    			}else{
		    				activity.mainShops.addAll(activity.myglobal.nearbyShopList);
		    				activity.myglobal.nearbyShopList.clear();
		    			}
		        		
		        		//重新设置listview adapter, 屏幕回到顶部。
		    			activity.listView.setAdapter(activity.shopAdapter);
		    			activity.shopAdapter.notifyDataSetChanged();
		    			
		    			activity.setThread_flag(false);
		        	}
		        	
		        	break;
		        }
	        
	        }
		}
        

    }
}
