/*
 * Requires a logged-in member with a non-empty memberIdx, else only toasts; for a tapped hot item
 * in range it sends request 233 with the item's venderIdx and shows a progress dialog.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import org.selrivo.ApiRequest;

class VendorItemClickListener implements AdapterView.OnItemClickListener {
	final TabShangchengActivity activity;
	VendorItemClickListener(TabShangchengActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (activity.myglobal.member==null||activity.myglobal.member.getMemberIdx() == null
				|| activity.myglobal.member.getMemberIdx().length() < 1) {
			Toast.makeText(activity.mContext, "登录以后可以看到。", Toast.LENGTH_SHORT).show();
		}
		else {
			if(activity.hotItems==null) return;
			// 获取热门中商品的数据
			if (position >= 0 && position < activity.hotItems.size()) {
				ApiRequest api = new ApiRequest();
				RequestParams params = new RequestParams();
				params.put("venderIdx", activity.hotItems.get(position).venderIdx);
				
				// The reply goes to activity.handler; type 233 is the case TabShangchengHandler
				// answers with openShopDetail, after hiding the progress dialog.
				api.request(activity.mContext,233,params,activity.handler);
				activity.showProgress(activity.getParent(),"请稍等!");
			}
		}
	}
}
