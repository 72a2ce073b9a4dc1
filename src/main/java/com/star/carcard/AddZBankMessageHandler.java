/*
 * Handles result messages for the screen that edits the member's zhifubao account. After the same
 * ta_logon check as the other handlers, type 24 dismisses the progress dialog, clears the thread
 * flag and shows a toast for the state. Only a success whose content is not "-2" saves the trimmed
 * account on the member and closes the activity with RESULT_OK.
 */
package com.star.carcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AddZBankMessageHandler extends Handler    
{
	final addZBankActivity activity;

	AddZBankMessageHandler( addZBankActivity activity ) 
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
		
		switch (message_id) {
			case 24: {
				if ( activity.prog != null ) {
					/* Hide progress dialog */
					activity.prog.dismiss();
					activity.prog = null;
				}				
				activity.setThread_flag( false );
				if (results == 1) {
					Toast.makeText( activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT ).show();
					return;
				}
				else if (results == 2) {
					Toast.makeText( activity.mContext, "修改失败！", Toast.LENGTH_SHORT ).show();	
					return;
				}
				else if (results == 0) {
				    // State 0 with content "-2" only shows a toast saying the account is in use.
				    // The screen stays open and the member data is left unchanged.
				    if (sResults != null && sResults.equals( "-2" )) {
						Toast.makeText( activity.mContext, "现在该支付宝账号使用中，不能修改！", Toast.LENGTH_SHORT ).show();							    	
				    }
				    else {
						Toast.makeText( activity.mContext, "修改成功！", Toast.LENGTH_SHORT ).show();	
				        
					    activity.myglobal.member.setZhifubaoAccount( activity.accountInput.getText().toString().trim() );
					    
					    activity.setResult( activity.RESULT_OK );        
					    activity.finish();			        
				    }
				}
			}
			break;
			default:
				break;
		}
	}
}
