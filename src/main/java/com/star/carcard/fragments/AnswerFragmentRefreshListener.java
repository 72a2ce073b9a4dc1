/*
 * Drives paging for anserFragment's pull-to-refresh list with type-137 requests, which
 * AnswerFragmentHandler answers. Pull-down reloads from page 1, sets loading, and clears firstLoad
 * so that no pull-up can start until the handler copies hasMorePage3 back into it. Pull-up
 * increments pageNumber and passes it through global.requestId, but only when firstLoad is true
 * and no request is in flight. Otherwise the gesture is finished through refreshListDelayed.
 */
package com.star.carcard.fragments;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class AnswerFragmentRefreshListener implements
		PullToRefreshBase.OnRefreshListener2 {
	final anserFragment fragment;

	AnswerFragmentRefreshListener(anserFragment answerFragment) {

		fragment = answerFragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		if (this.fragment.isBusy()) {
			AppUtils.refreshListDelayed(this.fragment.pullToRefresh);
		} else {
			this.fragment.firstLoad = false;
			this.fragment.setBusy(true);
			fragment.global.requestId = "1";
			ApiRequest api = new ApiRequest();
			api.showProgress = true;
			RequestParams params = new RequestParams();
			params.put("type", "1");
			api.request(this.fragment.context, 137, params,
					this.fragment.loadHandler);

			if (this.fragment.progressView != null)
				this.fragment.progressView.setVisibility(View.VISIBLE);
			this.fragment.loading = true;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if ((this.fragment.firstLoad) && (!this.fragment.isBusy())) {
			this.fragment.setBusy(true);
			// With loading false, the handler appends the page and, on failure, undoes the
			// increment below.
			this.fragment.loading = false;
			this.fragment.pageNumber += 1;
			this.fragment.global.requestId = Integer
					.toString(this.fragment.pageNumber);
			ApiRequest api = new ApiRequest();
			RequestParams params = new RequestParams();
			params.put("type", "1");
			api.request(this.fragment.context, 137, params,
					this.fragment.loadHandler);
			return;
		}

		AppUtils.refreshListDelayed(this.fragment.pullToRefresh);
	}
}
