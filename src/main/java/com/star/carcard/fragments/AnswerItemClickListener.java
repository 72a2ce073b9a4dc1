/*
 * Sends a request for a talk's first page when a row of the fragment's talk list is tapped. Taps
 * on the header row, or taps while the fragment is busy, are ignored. Otherwise the fragment is
 * marked busy and takes its keyword and extraParam from the chosen item. Request 141 is then sent
 * with the fragment's handler as the reply target.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.AdapterView;

import org.selrivo.ApiRequest;
import org.selrivo.items.TalkListItem;

class AnswerItemClickListener implements
		AdapterView.OnItemClickListener {

	
	final anserFragment1 fragment;
	
	AnswerItemClickListener(anserFragment1 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		//position 0 is header view, position - 1 is data
		int glob_index = position - 1;
		
		if (glob_index < 0 || glob_index >= fragment.talkList.size()) {
			return;
		}
		
		// While the flag is set, further taps return here, so overlapping requests are not
		// started.
		if (fragment.isBusy()) return;
		fragment.setBusy(true);
		
		fragment.keyword = ((TalkListItem)fragment.talkList.get(glob_index)).getTalkIdx();
		fragment.extraParam = ((TalkListItem)fragment.talkList.get(glob_index)).getTalkTitle();		
		
		ApiRequest request = new ApiRequest();
		
		request = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
	    params.put("talkIdx", ((TalkListItem)fragment.talkList.get(glob_index)).getTalkIdx());
	    params.put("pageNumber", "1");
	    request.request(fragment.context, 141, params, fragment.handler);
		
		if (fragment.progressFrame != null) {
			fragment.progressFrame.setVisibility(View.VISIBLE);
		}
	}

}
