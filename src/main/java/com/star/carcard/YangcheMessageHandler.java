/*
 * Handles replies to YangcheMainActivity's requests: id 281 carries a page of the shop list and id
 * 282 one vender's details. Each reply goes through the ta_logon check first and then closes any
 * progress dialog. List replies end the pull-to-refresh animation, adjust paging and clear the
 * thread flag. Detail replies open yangcheDetailActivity on success.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class YangcheMessageHandler extends Handler    
{
	final YangcheMainActivity activity;

	YangcheMessageHandler( YangcheMainActivity activity ) 
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		int message_id;
		int results;
		Bundle data = msg.getData();
		message_id = data.getInt("type");
		results = data.getInt("state");
		String sResults = data.getString( "content" );

		if (sResults.equals( "666" )) {
			activity.myglobal.setPref( "ta_logon", "1" );
			return;
		}
		else {
			activity.myglobal.setPref( "ta_logon", "0" );
		}
		
		if ( activity.prog != null ) {
			/* Hide progress dialog */
			activity.prog.dismiss();
			activity.prog = null;
		}
		
		switch (message_id) {
			case 281: {
				if (results == 1) {
					Toast.makeText( activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT ).show();
					// A failed page request (loading false) returns the pageNumber that
					// MainRefreshListener added, so the next pull asks for the same page. A failed
					// reload keeps the page number and only clears loading.
					if (!activity.loading)
						activity.pageNumber--;
					activity.loading = false;
					activity.pullRefreshList.onRefreshComplete();
					activity.setThread_flag( false );
					return;
				}
				else if (results == 2) {
					Toast.makeText( activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT ).show();
					if (!activity.loading)
						activity.pageNumber--;
					activity.loading = false;
					activity.pullRefreshList.onRefreshComplete();
					activity.setThread_flag( false );
					return;
				}
				else if (results == 0) {
					// canLoadMore copies hasMorePage2 from the global state. This value decides
					// whether the next pull-up sends a request or only stops the indicator.
					activity.canLoadMore = activity.myglobal.hasMorePage2;	
					activity.pullRefreshList.onRefreshComplete();

					// loading marks a reload, so the old list is dropped and paging restarts at 1
					// before the list is rebuilt for the current category.
					if (activity.loading) {
						activity.loading = false;
						activity.yangcheList.clear();
						activity.pageNumber = 1;
					}

					activity.updateCategoryTabs(activity.category);
					activity.setThread_flag( false );
				}
			}
			break;
			case 282: {
				// The flag is cleared before the state is checked, so after any reply, failed or
				// not, another row can be tapped.
				activity.setThread_flag( false );
				if (results == 1) {
					Toast.makeText( activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT ).show();
					return;
				}
				else if (results == 2) {
					Toast.makeText( activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT ).show();
					return;
				}
				else if (results == 0) {
					Intent intent = new Intent(activity.mContext, yangcheDetailActivity.class);
					intent.putExtra("call_type", "0");
					activity.startActivity(intent);
				}
			}
			break;
			default:
				break;
		}
	}
}
