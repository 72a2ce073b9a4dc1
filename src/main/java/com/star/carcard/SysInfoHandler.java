/*
 * Applies the result of a type 232 system message request to sysInfoActivity. It dismisses the
 * progress dialog and clears the thread flag. If a page append fails, it undoes the page step
 * taken by SysInfoRefreshListener. On success it stores the first received message index, copies
 * hasMore from myglobal, replaces or extends the activity's messages with myglobal.systemInfoList,
 * and then notifies the adapter.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.items.SystemInfoList;

class SysInfoHandler extends Handler 
{
    final sysInfoActivity activity;

    SysInfoHandler( sysInfoActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg )
    {
        int type, error_code;
        
        type = msg.getData().getInt("type");
        error_code = msg.getData().getInt("state");
        
        if (activity.prog != null)
        {
        	activity.prog.dismiss();
        	activity.prog = null;
        }
        
		switch( type )
        {
		
	        case 232:
	        {
		        // The thread flag is cleared for every type 232 result, whatever its state, so a
		        // state other than 0, 1 or 2 still lets the next request start.
		        activity.setThread_flag(false);
	        	if( error_code == 1 )
	        	{
	        		Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
	        		
	        		// A failed pull-up moves pageNumber back, for example from 4 to 3, so the same
	        		// page is asked for next time. A failed page-one load leaves pageNumber as it
	        		// is.
	        		if (!activity.loading)
	        			activity.pageNumber--;
	        		activity.loading = false;
	    			activity.pullRefreshList.onRefreshComplete();
	    			
	    			activity.setThread_flag(false);
	        	}
	        	else if( error_code == 2 )
	        	{
	        		Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
	        		
	        		if (!activity.loading)
	        			activity.pageNumber--;
	        		activity.loading = false;
	    			activity.pullRefreshList.onRefreshComplete();
	    			
	    			activity.setThread_flag(false);
	        	}
	        	else if( error_code == 0 )
	        	{  		        		
	        		// sys_lastIdx is written from the first item of each non-empty successful
	        		// page, appended pages included. An empty page keeps the stored value.
	        		if (activity.myglobal.systemInfoList.size()!=0){
	        			activity.myglobal.setPref("sys_lastIdx",((SystemInfoList) activity.myglobal.systemInfoList.get(0)).getSiIdx());
	        		}

	        		activity.hasMore = activity.myglobal.hasMorePage2;
	        		activity.pullRefreshList.onRefreshComplete();

	        		if (activity.loading)
	    			{
	    				//从顶部加载列表，清空原列表的内容，重新添加。
	        			activity.messages.clear();
	        			activity.messages.addAll(activity.myglobal.systemInfoList);
	    				activity.myglobal.systemInfoList.clear();
	    				
	    				//重置一些变量
	    				activity.loading = false;
	    				activity.pageNumber = 1;
	    				
	    				// The messages list is updated even when no adapter exists yet.
	    				// notifyDataSetChanged is called only when an adapter exists.
	    				if (activity.adapter != null)
	    					activity.adapter.notifyDataSetChanged();
	    			}else{
	    				activity.messages.addAll(activity.myglobal.systemInfoList);
	    				activity.myglobal.systemInfoList.clear();
	    				
	    				if (activity.adapter != null)
	    					activity.adapter.notifyDataSetChanged();
	    			}
	        	}
	        	
	        	break;
	        }
		}
    }
}
