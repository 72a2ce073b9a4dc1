/*
 * Runs when an ApiRequest made with this handler finishes, reading type, state and content from
 * the message bundle and updating the dingdanFrag4 it was built with. A content of "666" only sets
 * the ta_logon preference to "1". Any other reply sets ta_logon to "0" and is then dispatched on
 * the request type. Type 292 merges a page of orders from global.orderDoneList into the fragment's
 * list, 282 opens yangcheDetailActivity, and 289 broadcasts a list refresh. The listeners set the
 * busy flag before they request, and each of these three cases clears it again.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.yangcheDetailActivity;

/**
 * 用于处理从网络返回的消息;
 * 到网络的异步调用结束时消息执行。
 */
class DingdanFrag4Handler extends Handler {
	/**
	 * The fragment whose list, paging fields, views and busy flag the replies update.
	 */
	final dingdanFrag4 fragment;
	
	DingdanFrag4Handler(dingdanFrag4 fragment)
	{
		this.fragment = fragment;
	}
	
	/**
	 * 按请求类型处理网络返回的数据
	 */
    @Override
    public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");
		String description = msg.getData().getString("content");
		// The same content string is tested for "666" here and, for type 289, compared with "0"
		// below.
		String session = description;
		if (session.equals("666")){
			fragment.global.setPref("ta_logon","1");
		}
		else
		{
			fragment.global.setPref("ta_logon","0");
			switch (type) {
			// Type 292 is the paged order list that DingdanFrag4RefreshListener requests on
			// pull-up.
			case 292:  
				if (fragment.progressView != null)
				{
					// The progress view is optional, so it is hidden only when the fragment has
					// one.
					fragment.progressView.setVisibility(View.GONE);
				}
				fragment.setBusy(false);
				// State 1 is shown as a network error and state 2 as no data received; both finish
				// the refresh without touching the list.
				if (state == 1)
				{
					Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();				
					if (!fragment.loading)
					{
						// When loading is false, the failed reply was for a pull-up page, so the
						// increment made before that request is undone. For example, startPage
						// goes from 1 to 2 on pull-up, the request fails, and startPage returns to
						// 1 so the next pull-up asks for page 2 again.
						fragment.startPage--;
					}
					fragment.loading = false;
					// Ends the pull-to-refresh indicator for the failed pull.
					fragment.pullListView.onRefreshComplete();
				}
				else if (state == 2)
                {
                    Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    if (!fragment.loading)
                    {
                        fragment.startPage--;
                    }
                    fragment.loading = false;
                    fragment.pullListView.onRefreshComplete();
                }
				else if (state == 0) {
					
					// Copied from global.hasMorePage3; onPullUpToRefresh sends a further page
					// request only while this is true.
					fragment.canLoadMore = fragment.global.hasMorePage3;

					fragment.pullListView.onRefreshComplete();
					// With loading set, the reply replaces the whole list and startPage returns to
					// 1. Otherwise the page is appended.
					if (fragment.loading) {
						fragment.loading = false;
						
						fragment.products.clear();
						fragment.products.addAll(fragment.global.orderDoneList);
						// The shared global list is emptied after copying so the next reply does
						// not add the same orders twice.
						fragment.global.orderDoneList.clear();
						fragment.startPage = 1;
					}
					else
					{
						fragment.products.addAll(fragment.global.orderDoneList);
						fragment.global.orderDoneList.clear();
					}
					
					// The adapter may not exist yet; when it does, it redraws from the updated
					// products list.
					if (fragment.adapter != null) {
						fragment.adapter.notifyDataSetChanged();
					}
					fragment.setBusy(false);
				}
				break;

			// Type 282 is sent by the item click listener for orders whose shop kind is "3".
			case 282:
				fragment.setBusy(false);
				if (state == 1)
				{
					Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
		
				}
				else if (state == 2)
                {
                    Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();

                }
				else if (state == 0) {
					Intent intent = new Intent(fragment.context,
							yangcheDetailActivity.class);
					// The detail screen gets call_type "1".
					intent.putExtra("call_type", "1");
					fragment.startActivity(intent);
				}
			break;
			// Type 289 is sent by the order button listener with the order index.
			case 289:
				fragment.setBusy(false);
				if (state == 1)
				{
					Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
		
				}
				else if (state == 2)
                {
                    Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();

                }
				else if (state == 0) {
					// Content "0" sends the dingdanList broadcast. Any other content shows the
					// failure toast.
					if(description.equals("0")){
						Intent intent = new Intent("com.star.carcard.action.dingdanList");	
						fragment.context.sendBroadcast(intent);	
					}else{
						Toast.makeText(fragment.context, "失败。", Toast.LENGTH_SHORT).show();
					}
					
				}
			break;
			default:
			break;
			}
		}
    }
}
