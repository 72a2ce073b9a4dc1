/*
 * Starts review talk list requests of type 141 from pull-to-refresh gestures, with
 * activity.handler receiving the reply. Pull-down asks for page 1 and sets loadingMore so the
 * reply replaces the list; pull-up asks for the next page and is blocked until a reply has set
 * firstLoad.
 */
package com.star.carcard;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

//这里就是Pulltorefresh的拉动执行动作了。
class ReviewTalkRefreshListener implements PullToRefreshBase.OnRefreshListener2 {  
  
final ReviewTalkActivity activity;
  
  ReviewTalkRefreshListener(ReviewTalkActivity activity) {
    this.activity = activity;
  }
	//下拉
@Override
public void onPullDownToRefresh(PullToRefreshBase refreshView)
{
	// While a request is running the gesture is ended after a delay instead of starting a second
	// request.
	if(activity.getThread_flag()){
		AppUtils.refreshListDelayed(activity.talkList);
		return;
	}
	// Clearing firstLoad blocks pull-ups until the reply restores it from hasMorePage3.
	activity.firstLoad = false;
	activity.setThread_flag(true);
	ApiRequest myReq = new ApiRequest();
	RequestParams mParams = new RequestParams();
	mParams.put("pageNumber", "1");
	// Only callTypes "0", "1" and "6" send a request, and it carries talkIdx.
	if(activity.callType.equals("0")||activity.callType.equals("1") || activity.callType.equals("6")){
		mParams.put("talkIdx", activity.talkIdx);
		myReq.request(activity.mContext, 141, mParams, activity.handler);
	}
	if(activity.progressLayout!=null){
		activity.progressLayout.setVisibility(View.VISIBLE);
	}
	activity.loadingMore = true;
}

	//上拉
@Override
public void onPullUpToRefresh(PullToRefreshBase refreshView)
{
	if(!activity.firstLoad||activity.getThread_flag()){
		AppUtils.refreshListDelayed(activity.talkList);
		return;
	}
	activity.setThread_flag(true);
	// pageSize is raised before sending; the handler lowers it again if the request fails.
	activity.pageSize++;
	ApiRequest myReq = new ApiRequest();
	RequestParams mParams = new RequestParams();
	mParams.put("pageNumber", Integer.toString(activity.pageSize));
	if(activity.callType.equals("0")||activity.callType.equals("1") || activity.callType.equals("6")){
		mParams.put("talkIdx", activity.talkIdx);
		myReq.request(activity.mContext, 141, mParams, activity.handler);
	}

}
  
       }
