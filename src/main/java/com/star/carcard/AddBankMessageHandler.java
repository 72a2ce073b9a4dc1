/*
 * Handles result messages for the screen that adds or edits a bank account, on the main thread. It
 * reads type, state and content from the message bundle and records the ta_logon preference. For
 * type 23 it dismisses the progress dialog, clears the activity's thread flag and shows a toast
 * for the outcome. On success it hands the saved account back to the caller through setResult and
 * closes the activity.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AddBankMessageHandler extends Handler    
{
	final addBankActivity activity;

	AddBankMessageHandler( addBankActivity activity ) 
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

		// A content of "666" stores ta_logon as 1 and returns here, before the progress dialog is
		// dismissed or the thread flag is cleared. Any other content stores 0 and carries on.
		if (sResults.equals( "666" )) {
			activity.myglobal.setPref( "ta_logon", "1" );
			return;
		}
		else {
			activity.myglobal.setPref( "ta_logon", "0" );
		}
		
		switch (message_id) {
			case 23: {
				if ( activity.prog != null ) {
					/* Hide progress dialog */
					activity.prog.dismiss();
					activity.prog = null;
				}				
				activity.setThread_flag( false );
				// States 1 and 2 keep the screen open so the user can try again. In both the
				// failure and success toasts, callType 0 picks the add wording and any other value
				// picks the edit wording.
				if (results == 1) {
					Toast.makeText( activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT ).show();
					return;
				}
				else if (results == 2) {
					if (activity.callType == 0) {
						Toast.makeText( activity.mContext, "添加失败！", Toast.LENGTH_SHORT ).show();						
					}
					else {
						Toast.makeText( activity.mContext, "修改失败！", Toast.LENGTH_SHORT ).show();						
					}
					return;
				}
				else if (results == 0) {
					if (activity.callType == 0) {
						Toast.makeText( activity.mContext, "添加成功！", Toast.LENGTH_SHORT ).show();						
					}
					else {
						Toast.makeText( activity.mContext, "修改成功！", Toast.LENGTH_SHORT ).show();						
					}
					
					Intent intent = new Intent();  
					// The content string goes back as bankIdx. callMode 0 sends the trimmed bank
					// card fields and also stores the account on the member. Any other mode sends
					// the zAccountInput account with empty bank and branch names.
					intent.putExtra( "bankIdx", sResults );
					if (activity.callMode == 0) {
						intent.putExtra( "bankName", activity.bankName );
						intent.putExtra( "subBank", activity.subBankInput.getText().toString().trim() );
						intent.putExtra( "account", activity.accountInput.getText().toString().trim() );
						intent.putExtra( "city", activity.addressInput.getText().toString().trim() );
						intent.putExtra( "name", activity.myglobal.member.getRealName() );
						activity.myglobal.member.setBankCard( activity.accountInput.getText().toString().trim() );						
					}
					else {
						intent.putExtra( "bankName", "" );
						intent.putExtra( "subBank", "" );
						intent.putExtra( "account", activity.zAccountInput.getText().toString().trim() );
						intent.putExtra( "name", activity.myglobal.member.getRealName() );
					}
					activity.setResult( activity.RESULT_OK, intent );        
					activity.finish();
				}
			}
			break;
			default:
				break;
		}
	}
}
