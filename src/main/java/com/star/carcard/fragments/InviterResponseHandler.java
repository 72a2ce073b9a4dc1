/*
 * Applies the results of type 262 requests to the owning InviterListFragment. Each message carries
 * type, state and content in its data bundle. State 0 moves the rows waiting in global.inviterList
 * into the list; states 1 and 2 show a toast and undo the page step.
 */
package com.star.carcard.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class InviterResponseHandler extends Handler 
{
	final InviterListFragment owner;

	InviterResponseHandler(InviterListFragment owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");

		String content = msg.getData().getString("content");

		// Content 666 only sets the ta_logon preference to 1 and returns before the busy flag,
		// overlay or list are touched.
		if (content.equals("666"))
		{
			owner.global.setPref("ta_logon", "1");
			return;
		}

		owner.global.setPref("ta_logon", "0");
		
		if (owner.context == null) 
		{
			owner.setBusy(false);
			return;
		}

		switch (type) 
		{
			case 262: 
				if (owner.progressLayout != null)
					owner.progressLayout.setVisibility(View.GONE);

				owner.setBusy(false);
			
				if (state == 1) 
				{	
					Toast.makeText(owner.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					// A failed next-page load steps pageNo back, so the next scroll asks for the
					// same page again.
					if (!owner.refreshing)
						owner.pageNo--;
					owner.refreshing = false;
					owner.pullList.onRefreshComplete();
					return;
				} 
				else if (state == 2) 
				{
					Toast.makeText(owner.context, "不能收取数据。", Toast.LENGTH_SHORT).show();							
					if (!owner.refreshing)
						owner.pageNo--;
					owner.refreshing = false;
					owner.pullList.onRefreshComplete();
					return;
				} 
				else if (state == 0) 
				{
					owner.hasMore = owner.global.hasMorePage;
					if (owner.refreshing)
					{
						owner.refreshing = false;
						
						// A refresh replaces all rows and resets pageNo. global.inviterList is
						// cleared after each copy so that a page is never added twice.
						owner.items.clear();
						owner.items.addAll(owner.global.inviterList);
						owner.global.inviterList.clear();
						
						owner.adapter.notifyDataSetChanged();
						owner.pullList.onRefreshComplete();
						owner.pageNo = 1;
					}
					else
					{
						owner.items.addAll(owner.global.inviterList);
						owner.global.inviterList.clear();
						
						if (owner.adapter != null)
							owner.adapter.notifyDataSetChanged();
					}

					owner.updateSummary();
				}
				break;
			default:
				break;
		}
	}
}
