/*
 * Decides where to send the user for the global unread messages by counting how many conversation
 * partners they involve. When the main activity is registered, one partner leads to request 50 and
 * several lead to request 54 or a refresh of the open message screen, with replies going to
 * resultHandler. Otherwise the choice is stored in notifyMode and related global fields, and
 * splashActivity is started. The activity finishes at once unless a request is still pending.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import org.selrivo.ActivityRegistry;
import org.selrivo.ApiRequest;
import org.selrivo.items.ChatMessage;

public class notifyActionActivity extends MyActivity
{	
	String	itemId, itemName;
	boolean	isTypeOne = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
				
		getIntent();
		// A sentinel partner id used before the first message is seen. idCnt counts how many times
		// the partner changes.
		String lastId = "0000000";
		int idCnt = 0;
		ChatMessage chatMsg;
		
		// Counting happens under the list's lock. A message of type "1" is keyed by its receiver,
		// and any other type, or null, by its sender.
		synchronized (myGlobal.unreadMessages) 
		{
			if (myGlobal.unreadMessages.size() == 0)
			{
				finish();
				return;
			}
			
			// count distinct conversation partners, stopping once there is more than one
			for (int i = 0;i < myGlobal.unreadMessages.size();i++)
			{
				chatMsg = (ChatMessage) myGlobal.unreadMessages.get(i);
				
				if ( (chatMsg.getMsgType() != null) && (chatMsg.getMsgType().equals("1")) )
				{
					if (lastId.equals(chatMsg.getRecverMemberIdx()) == false)
					{
						idCnt++;
						lastId = chatMsg.getRecverMemberIdx();
						// Counting stops at 2, so idCnt ends as 0, 1 or 2. Each message is
						// compared only with the one before, so partners A, B, A stop the count at
						// B with 2, and a partner id equal to the sentinel is never counted.
						if (idCnt > 1)
							break;
					}
				}
				else
				{
					if (lastId.equals(chatMsg.getSenderMemberIdx()) == false)
					{
						idCnt++;
						lastId = chatMsg.getSenderMemberIdx();
						if (idCnt > 1)
							break;
					}
				}
			}
		}		
		
		if (ActivityRegistry.get("mainActivity") != null)
		{	// 已经在主页，进入聊天、群聊界面
			if (idCnt == 1)
			{
				// With a single partner, the first unread message supplies the id, and requestId2
				// is set to "-1" alongside it before request 50 is sent.
				chatMsg = (ChatMessage) myGlobal.unreadMessages.get(0);
				
				myGlobal.requestId3 = chatMsg.getMsgType();
				
				if ( (myGlobal.requestId3 != null) && (myGlobal.requestId3.equals("1")) )
				{
					itemId = chatMsg.getRecverMemberIdx();
				}
				else
				{
					itemId = chatMsg.getSenderMemberIdx();
					itemName = chatMsg.getSenderName();
				}
				
				myGlobal.requestId = itemId;
				myGlobal.requestId2 = "-1";
				
				if ("1".equals(chatMsg.getMsgType()))
					isTypeOne = true;
				else
					isTypeOne = false;
				
				ApiRequest requester = new ApiRequest();				
				
		   		// Returning here skips finish(), so the activity stays alive until resultHandler
		   		// receives the reply.
		   		requester.request(this, 50, null, resultHandler);
		   		return;
			}
			else
			{
				// When no message screen is open, the message list is cleared and reloaded through
				// request 54. Otherwise the open screen's adapter is refreshed and this activity
				// closes.
				if (myGlobal.messageActivity == null)
				{
					myGlobal.messageList.clear();
					
					myGlobal.requestId = "1";						// 我的消息
					
					ApiRequest requester = new ApiRequest();				
					
			   		requester.request(this, 54, null, resultHandler);
			   		return;
				}
				else
					((SearchListActivity) myGlobal.messageActivity).adapter.notifyDataSetChanged();
			}
			finish();
			return;
		}
		else
		{
			// An idCnt of 0, meaning only sentinel ids were seen, also ends in multi mode.
			if (idCnt == 1)
			{
				myGlobal.notifyMode = "single";
				chatMsg = (ChatMessage) myGlobal.unreadMessages.get(0);
				
				myGlobal.notifyMsgType = chatMsg.getMsgType();
				
				if ( (myGlobal.notifyMsgType != null) && (myGlobal.notifyMsgType.equals("1")) )
				{
					itemId = chatMsg.getRecverMemberIdx();
				}
				else
				{
					itemId = chatMsg.getSenderMemberIdx();
					itemName = chatMsg.getSenderName();
				}
				
				myGlobal.notifyMemberIdx = itemId;
				myGlobal.notifyMemberName = itemName;
				
			}
			else
				myGlobal.notifyMode = "multi";
		}
		
	    // Whichever mode was stored, the splash screen is started next and this activity finishes.
	    Intent intent4 = new Intent(this, splashActivity.class);		    
		startActivity(intent4);
		
		finish();
	}

	/**
	 * Created when the field initialises, before onCreate runs, and bound to this activity for
	 * requests 50 and 54.
	 */
	public Handler resultHandler = new NotifyActionHandler(this);
	
}
