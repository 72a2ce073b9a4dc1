/*
 * Handles a tap on a row control in the recommandMainActivity list. The view's tag holds the row
 * index as a string, which picks the YangcheList item whose venderIdx is sent as request 282. The
 * activity's handler receives the reply.
 */
package com.star.carcard;

import android.view.View;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.YangcheList;

class RecommandVenderClickListener implements View.OnClickListener {
	
	final recommandMainActivity.YangcheListAdapter adapter;
	
	RecommandVenderClickListener(recommandMainActivity.YangcheListAdapter adpt){
		adapter = adpt;
	}

	@Override
	public void onClick(View v) {
		
		// Taps are ignored while the thread flag is set. It is set here and cleared by the 282
		// reply.
		if (!adapter.activity.getThread_flag()) {
			adapter.activity.setThread_flag(true);
			int index = AppUtils.toInt((String) v.getTag());
			ApiRequest api = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("venderIdx", ((YangcheList) adapter.activity.items.get(index)).getVenderIdx());
			
			api.request(adapter.activity.mContext, 282, params, adapter.activity.handler);
		}
		
	}

}
