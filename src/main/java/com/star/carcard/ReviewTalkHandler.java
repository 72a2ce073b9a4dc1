/*
 * Applies the results of review talk requests to ReviewTalkActivity. Each message carries type,
 * state and content in its data bundle. Type 141 loads a page of the list, while 142, 143 and 246
 * reload the first page when they succeed. State 1 or 2 reports a network or receive error and 0
 * means a reply arrived. Results for type 141 are moved from myglobal.reviewTalkList into
 * messageList. The error and success branches clear the activity's thread flag so pull-to-refresh
 * can start another request.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ReviewTalkHandler extends Handler {
final ReviewTalkActivity activity;
  
  ReviewTalkHandler(ReviewTalkActivity activity) {
    super();
    this.activity = activity;
  }

@Override
public void handleMessage(Message msg)
{
	int type=0;
	int state =0;
	String strResult;
	type=msg.getData().getInt("type");
	state=msg.getData().getInt("state");
	strResult=msg.getData().getString("content");
	// A content of "666" only stores "1" in the ta_logon preference and ends handling, so no list
	// or progress view changes; any other content stores "0" and carries on.
	if(strResult.equals("666")){
		activity.myglobal.setPref("ta_logon", "1");
		return;
	}else{
		activity.myglobal.setPref("ta_logon", "0");
	}
	// Later branches pass mContext to toasts and broadcasts, so a null context ends handling right
	// after the thread flag is released.
	if(activity.mContext==null){
		activity.setThread_flag(false);
		return;
	}
			switch(type){
			case 141:
				if(activity.progressLayout!=null){
					activity.progressLayout.setVisibility(View.GONE);
				}
				if(state==1){
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					// A failed pull-up leaves loadingMore false, so the page number raised by the
					// refresh listener is rolled back; e.g. pageSize 3 returns to 2 and the next
					// pull-up asks for page 3 again.
					if(!activity.loadingMore){
						activity.pageSize--;
					}
					activity.loadingMore = false;
					activity.talkList.onRefreshComplete();
					activity.setThread_flag(false);
					return;
				}else if(state==2){
					Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					if(!activity.loadingMore){
						activity.pageSize--;
					}
					activity.loadingMore = false;
					activity.talkList.onRefreshComplete();
					activity.setThread_flag(false);
					return;
				}
				if(state==0)	
				{
					// The refresh listener ignores pull-ups while firstLoad is false, so
					// hasMorePage3 decides whether another page can be requested.
					activity.firstLoad = activity.myglobal.hasMorePage3;
					activity.talkList.onRefreshComplete();

					// loadingMore is set by a pull-down, so the fetched page replaces the list and
					// paging restarts at 1; otherwise the reply is the next page and is appended.
					if (activity.loadingMore) {
						activity.messageList.clear();
						activity.messageList.addAll(activity.myglobal.reviewTalkList);
						// The global list is emptied after copying so a later reply does not add
						// the same items twice.
						activity.myglobal.reviewTalkList.clear();
						activity.loadingMore = false;
						if(activity.adapter!=null){
							activity.adapter.notifyDataSetChanged();
						}
						activity.pageSize=1;
					} else {
						activity.messageList.addAll(activity.myglobal.reviewTalkList);
						activity.myglobal.reviewTalkList.clear();
						if(activity.adapter!=null){
							activity.adapter.notifyDataSetChanged();
						}
					}
					activity.setThread_flag(false);
				}
				break;
			case 142:
				if(activity.progressLayout!=null){
					activity.progressLayout.setVisibility(View.GONE);
				}
				// The flag is released before the state checks, so states 1 and 2 show a toast and
				// then reach the break without reloading.
				activity.setThread_flag(false);
				if(state==1){
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				}else if(state==2){
					Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				}
				if(state==0)	
				{
					// On content "-1" or "-2" a failure toast is shown and the list is not
					// reloaded.
					if(strResult.equals("-1")){
						Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
						return;
					}else if(strResult.equals("-2")){
						Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
						return;
					}
					activity.loadFirstPage();
					// For callType "0" or "1", del is stored as "0" and then the Get_talkfeedback
					// broadcast is sent; case 143 does the same with "1".
					if(activity.callType.equals("0")||activity.callType.equals("1")){
						activity.myglobal.setPref("del", "0");
						Intent	i1 = new Intent("com.star.carcard.action.Get_talkfeedback");
						activity.mContext.sendBroadcast(i1);
					}

					
				}
				break;
			case 246:
				if(activity.progressLayout!=null){
					activity.progressLayout.setVisibility(View.GONE);
				}

				// Unlike 142 and 143, this type hides bottomPan whatever the state.
				activity.bottomPan.setVisibility(View.GONE);
				activity.setThread_flag(false);

				if(state==1){
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();

				}else if(state==2){
					Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();

				}
				if(state==0)	
				{
					if(strResult.equals("-1")){
						Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
						return;
					}else if(strResult.equals("-2")){
						Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
						return;
					}
					activity.loadFirstPage();
				}
				break;
			case 143:
				if(activity.progressLayout!=null){
					activity.progressLayout.setVisibility(View.GONE);
				}
				activity.setThread_flag(false);
				if(state==1){
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				}else if(state==2){
					Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				}
				if(state==0)	
				{
					// Only "-1" stops here; "-2" reloads the first page like any other content.
					if(strResult.equals("-1")){
						Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
						return;
					}
					activity.loadFirstPage();
					if(activity.callType.equals("0")||activity.callType.equals("1")){
						activity.myglobal.setPref("del", "1");
						Intent	i1 = new Intent("com.star.carcard.action.Get_talkfeedback");
						activity.mContext.sendBroadcast(i1);

					}
					
				}
				break;				
			default:
				break;
			}
	}
}
