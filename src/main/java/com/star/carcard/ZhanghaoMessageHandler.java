/*
 * Handles replies with id 124 for the account detail screen. After the ta_logon check it clears
 * the thread flag and hides the progress section. On success it refreshes the list and shows two
 * totals taken from the global info1 and info2 values.
 */
package com.star.carcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.selrivo.AppUtils;

class ZhanghaoMessageHandler extends Handler    
{
	final ZhanghaoXiangqingActivity activity;

	ZhanghaoMessageHandler( ZhanghaoXiangqingActivity activity ) 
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
		
		// When mContext is null the reply is dropped, but the flag is still cleared so later
		// requests are not blocked.
		if ( activity.mContext == null) {
			activity.setThread_flag( false );
			return;
		}
		
		switch (message_id) {
			case 124: {
				activity.setThread_flag( false );
				if (activity.progressSection != null) {
					activity.progressSection.setVisibility( LinearLayout.GONE );
				}

				// Only a reload asks for page 1, so a failed page past it gives its number back.
				if (results == 1) {
					if (activity.page > 1)
						activity.page--;
					Toast.makeText( activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT ).show();
					return;
				}
				else if (results == 2) {
					if (activity.page > 1)
						activity.page--;
					Toast.makeText( activity, "不能收取数据。", Toast.LENGTH_SHORT ).show();
					return;
				}
				else if (results == 0) {
					activity.adapter.notifyDataSetChanged();
					// info1 goes to ftbText with suffix CCT and formatNumber argument 8; info2
					// goes to totalRmbText with suffix RMB and argument 2.
					activity.ftbText.setText( AppUtils.formatNumber( activity.myglobal.info1, 8 ) + " CCT" ); 
					activity.totalRmbText.setText( AppUtils.formatNumber( activity.myglobal.info2, 2 ) + " RMB" ); 
				}
			}
			break;
			default:
				break;
		}
	}
}
