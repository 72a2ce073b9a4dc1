/*
 * Opens a talk from anserFragment's list. A tap on a row stores that row's talk idx and title in
 * the fragment and sends a type-141 request, whose response AnswerFragmentHandler turns into the
 * review screen. The busy flag is set before sending and cleared by that handler, so further taps
 * are ignored until the response arrives.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.items.TalkListItem;

class AnswerFragmentItemClickListener implements
		AdapterView.OnItemClickListener {
	final anserFragment fragment;

	AnswerFragmentItemClickListener(anserFragment answerFragment) {

		fragment = answerFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// list positions are offset by one header row
		if (position - 1 < 0 || position - 1 >= this.fragment.items.size()
				|| this.fragment.isBusy()) {
			// Drops taps on the header (position 0), positions past the last item, and taps while
			// a request is in flight. Example: position 1 maps to items[0].
			return;
		}

		this.fragment.setBusy(true);

		this.fragment.searchText = (((TalkListItem) this.fragment.items
				.get(position - 1)).getTalkIdx());
		this.fragment.filter = (((TalkListItem) this.fragment.items
				.get(position - 1)).getTalkTitle());

		new ApiRequest();
		ApiRequest api = new ApiRequest();
		RequestParams params = new RequestParams();
		params
				.put("talkIdx",
						((TalkListItem) this.fragment.items
								.get(position - 1)).getTalkIdx());
		// The page is always sent as "1" for this request.
		params.put("pageNumber", "1");
		api.request(this.fragment.context, 141, params,
				this.fragment.loadHandler);

		if (this.fragment.progressView != null)
			this.fragment.progressView.setVisibility(View.VISIBLE);
	}
}
