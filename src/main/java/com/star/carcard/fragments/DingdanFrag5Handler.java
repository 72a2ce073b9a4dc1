/*
 * Runs when an ApiRequest made with this handler finishes, reading type, state and content from
 * the bundle and updating the dingdanFrag5 it was built with. A content of "666" only sets the
 * ta_logon preference to "1". Any other reply sets ta_logon to "0" and is dispatched on the
 * request type. Type 293 merges a page from global.orderEvaluatedList into the fragment's list,
 * 282 opens yangcheDetailActivity, and 288 reports the result of a delete. Each of these three
 * cases clears the busy flag that the listeners set before requesting.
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
class DingdanFrag5Handler extends Handler {
	/**
	 * The fragment whose list, paging fields, views and busy flag the replies update.
	 */
	final dingdanFrag5 fragment;
	
	DingdanFrag5Handler(dingdanFrag5 fragment)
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
		// The same content string is tested for "666" here and, for type 288, compared with "0"
		// below.
		String session = description;
		if (session.equals("666")){
			fragment.global.setPref("ta_logon","1");
		}
		else
		{
			fragment.global.setPref("ta_logon","0");
			switch (type) {
			// Type 293 is the paged list that DingdanFrag5RefreshListener requests on pull-up.
			case 293:  
				if (fragment.progressView != null)
				{
					fragment.progressView.setVisibility(View.GONE);
				}
				fragment.setBusy(false);
				// State 1 is shown as a network error and state 2 as no data received. Both end
				// the refresh and leave the list as it was.
				if (state == 1)
				{
					Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();				
					if (!fragment.loading)
					{
						// When loading is false, the failed reply was for a pull-up page, so the
						// earlier increment is undone. For example, startPage moves from 2 to 3,
						// the request fails, and startPage returns to 2.
						fragment.startPage--;
					}
					fragment.loading = false;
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
					
					// Copied from global.hasMorePage2; onPullUpToRefresh sends a further page
					// request only while this is true.
					fragment.canLoadMore = fragment.global.hasMorePage2;

					fragment.pullListView.onRefreshComplete();
					// With loading set, the reply replaces the list and startPage returns to 1.
					// Otherwise the new page is appended.
					if (fragment.loading) {
						fragment.loading = false;
						
						fragment.products.clear();
						fragment.products.addAll(fragment.global.orderEvaluatedList);
						// The shared global list is emptied after copying so the next reply does
						// not add the same orders again.
						fragment.global.orderEvaluatedList.clear();
						fragment.startPage = 1;
					}
					else
					{
						fragment.products.addAll(fragment.global.orderEvaluatedList);
						fragment.global.orderEvaluatedList.clear();
					}
					
					// The adapter may not exist yet; when it does, it redraws from the updated
					// list.
					if (fragment.adapter != null) {
						fragment.adapter.notifyDataSetChanged();
					}
					fragment.setBusy(false);
				}
				break;

			// Type 282 is sent by DingdanFrag5ItemClickListener for orders whose shop kind is "3".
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
					intent.putExtra("call_type", "1");
					fragment.startActivity(intent);
				}
			break;
			// Type 288 is the delete request sent by DingdanFrag5DeleteClickListener.
			case 288:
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
					// Content "0" broadcasts dingdanList. Any other content shows the
					// delete-failed toast.
					if(description.equals("0")){
						Intent intent = new Intent("com.star.carcard.action.dingdanList");	
						fragment.context.sendBroadcast(intent);	
					}else{
						Toast.makeText(fragment.context, "删除失败。", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
			break;
			}
		}
    }
}
