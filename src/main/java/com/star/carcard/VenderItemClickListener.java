/*
 * Opens a vender's details from a list row. The row's tag gives its position in yangcheList, and
 * that entry's venderIdx is sent with request id 282. YangcheMessageHandler answers that id by
 * starting the detail screen.
 */
package com.star.carcard;

import android.view.View;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class VenderItemClickListener implements View.OnClickListener 
{
	final YangcheMainActivity.YangcheListAdapter holder;

	VenderItemClickListener( YangcheMainActivity.YangcheListAdapter _holder ) {
		holder = _holder;
	}

	@Override
	public void onClick(View v) {
		// The thread flag ignores taps while a request is running; the handler's case 282 clears
		// it whatever the state.
		if (holder.activity.getThread_flag() == false) {
			holder.activity.setThread_flag( true );
			String position = (String) v.getTag();
			int index = AppUtils.toInt(position);

			ApiRequest request = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put( "venderIdx", holder.activity.yangcheList.get(index).getVenderIdx() );
			request.request(((YangcheMainActivity) holder.activity).mContext, 282, params, holder.activity.handler);
		}
	}
}
