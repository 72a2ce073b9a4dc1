/*
 * Drives the virtual bank screen's pull-to-refresh list: pulling down reloads the records, pulling
 * up asks the server for the next page. A page request goes out only when the activity reports
 * more pages and no request is in flight. It sets the thread flag and moves pageStep forward
 * first, and the reply reaches activity.handler as type 271.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

//设置下拉监听函数
class VirtualBankRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final virtualBankActivity activity;
    
   VirtualBankRefreshListener(virtualBankActivity bankActivity) {
      super();
      this.activity = bankActivity;
   }
   
   //重新加载
   @Override
   public void onPullDownToRefresh(PullToRefreshBase base) {
	   // The reload itself is done by the activity's loadRecords.
	   activity.loadRecords();
   }
   
   //加载下一页
   @Override
   public void onPullUpToRefresh(PullToRefreshBase base) {
      	// With no more pages or a request already running, the pull is ended through
      	// AppUtils.refreshListDelayed instead.
      	if(activity.hasMore && !activity.getThread_flag()) {
         	 activity.setThread_flag(true);
             // pageStep moves forward before the request, for example from 1 to 2, and is also
             // written to myglobal.requestId and sent as "pageNumber".
             activity.pageStep = activity.pageStep + 1;
             activity.myglobal.requestId = Integer.toString(activity.pageStep);
             ApiRequest req = new ApiRequest();
             com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
             // No progress dialog for page loads; the list's own refresh indicator shows activity.
             req.showProgress = false;
             params.put("pageNumber", Integer.toString(activity.pageStep));
             req.request(activity.mContext, 271, params, activity.handler);
      	} else {
      		AppUtils.refreshListDelayed(activity.pullList);
      	}
    }
}
