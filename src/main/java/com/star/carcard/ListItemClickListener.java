/*
 * Click listener for TopBannerAdapter items. It parses the clicked view's string tag into an index
 * with AppUtils.toInt and compares that index with the adapter's item count; nothing else happens
 * on click.
 */
package com.star.carcard;

import android.view.View;

import org.selrivo.AppUtils;

class ListItemClickListener implements View.OnClickListener {
	final TabShangchengActivity.TopBannerAdapter listHolder;

	ListItemClickListener(TabShangchengActivity.TopBannerAdapter listHolder) {
		this.listHolder = listHolder;
	}

	@Override
	public void onClick(View v) {
		int nTag = AppUtils.toInt((String) v.getTag());
		// The position check has no effect.
		if (listHolder.items != null && nTag >= 0 && nTag >= listHolder.items.size()) {
			;
		}
	}
}
