/*
 * Drives paging for anserFragment1's pull-to-refresh list by sending type-152 requests, which
 * AnswerFragment1Handler answers. Pull-down restarts at page 1 and marks the fragment as
 * reloading. Pull-up increments pageSize and asks for the next page, but only while hasMore is
 * true. The page number travels in global.requestId rather than in the request parameters, and the
 * shared busy flag stops a second request until the handler clears it.
 */
package com.star.carcard.fragments;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class AnswerFragment1RefreshListener
  implements PullToRefreshBase.OnRefreshListener2
{
  AnswerFragment1RefreshListener(anserFragment1 answerFragment)
  {
	  fragment = answerFragment;
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView)
  {
    if ((fragment.hasMore) && (!this.fragment.isBusy())) {
      this.fragment.setBusy(true);
      fragment.pageSize += 1;
      this.fragment.global.requestId = Integer.toString(fragment.pageSize);
      ApiRequest api = new ApiRequest();
      RequestParams params = new RequestParams();       
      params.put("type","2");     
      api.request(this.fragment.context, 152, params, this.fragment.handler);
      return;
    }
  
    // Reached when no page is requested; the pull gesture is still finished so the list does not
    // stay in its refreshing state.
    AppUtils.refreshListDelayed(this.fragment.pullListView);
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView)
  {
    if (this.fragment.isBusy())
    {
      AppUtils.refreshListDelayed(this.fragment.pullListView);
    }
    else
    {
      // hasMore stays false until the handler copies hasMorePage2 on success, so no pull-up can
      // start during a reload.
      this.fragment.hasMore = false;
      this.fragment.setBusy(true);
      fragment.global.requestId ="1";
      ApiRequest api = new ApiRequest();
      api.showProgress = true;
      RequestParams params = new RequestParams();       
      params.put("type","2");      
      api.request(this.fragment.context, 152, params, this.fragment.handler);
      if (this.fragment.progressFrame != null) {
        this.fragment.progressFrame.setVisibility(View.VISIBLE);
      }
      // The handler reads reloading to replace the list instead of appending and to leave pageSize
      // alone on failure.
      this.fragment.reloading = true;
    }
  }
  final anserFragment1 fragment;
}
