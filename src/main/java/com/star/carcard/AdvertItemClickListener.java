/*
 * Opens the tapped advert in WebViewActivity, passing the page URL, call_type 4 and the advert's
 * title as extras.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.selrivo.ApiRequest;

class AdvertItemClickListener implements AdapterView.OnItemClickListener {
	final TabShangchengActivity activity;
	AdvertItemClickListener(TabShangchengActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {

		if(activity.listItems==null) return;
		// Taps outside listItems' range, or made before the list is loaded, open nothing.
		if (position >= 0 && position < activity.listItems.size()) {
			String Url = "";
			// The default page is the server's HTML view for this advert, e.g. advIdx 7 gives
			// baseUrl followed by api/api_html5/viewAdvertHtml?advIdx=7.
			Url = ApiRequest.baseUrl + "api/api_html5/viewAdvertHtml?advIdx="+ activity.listItems.get(position).advIdx;
			// 类型为 "0" 时直接打开广告自带的链接
			if (activity.listItems.get(position).linkType.equals("0") == true) {
				Url = activity.listItems.get(position).linkUrl;
			}
			Intent intent = new Intent(activity.mContext,WebViewActivity.class);
			intent.putExtra("page_url", Url);
			intent.putExtra("call_type", 4);
			intent.putExtra("title", activity.listItems.get(position).title);
			activity.startActivity(intent);
		}

	}
}
