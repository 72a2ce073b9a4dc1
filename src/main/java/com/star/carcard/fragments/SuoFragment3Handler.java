/*
 * Reads Messages for suoFragment3 whose data Bundle carries "type", "state" and "content". The
 * "ta_logon" preference is written first; only a "content" other than "666" goes on to the switch.
 * Type 216 is the paged search-result load sent by SuoFragment3RefreshListener; this handler
 * finishes or rolls back its loading and page changes. Type 138 is the detail fetch sent by
 * SuoFragment3ItemClickListener, and it opens txtdetailActivity on success.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.txtdetailActivity;

class SuoFragment3Handler extends Handler
{
	final suoFragment3 fragment;
	
	SuoFragment3Handler( suoFragment3 fragment )
	{this.fragment = fragment ;}
	
	
	@Override
	public void handleMessage( Message msg )
	{
		int requestType = msg.getData().getInt("type");
		int errorCode = msg.getData().getInt("state");


		// "666" stores "1" and returns without hiding progressLayer or clearing busy.
		if (msg.getData().getString("content").equals("666")) {
			fragment.global.setPref("ta_logon", "1");
		} else {
			fragment.global.setPref("ta_logon", "0");

			switch (requestType) {
				case 138:
					if (fragment.progressLayer != null)
						fragment.progressLayer.setVisibility(View.GONE);
					fragment.setBusy(false);
					if (errorCode == 1) //网络错误
						Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					else if (errorCode == 2)
						Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
					else if (errorCode == 0) { //数据接收成功
						Intent intent = new Intent(fragment.context, txtdetailActivity.class);// 跳转到别的Activity
						fragment.startActivity(intent);// 启动Activity
					}
					break;
				case 216:
					if (fragment.progressLayer != null)
						fragment.progressLayer.setVisibility(View.GONE);
					fragment.setBusy(false);

					if (errorCode == 1) //网络错误
					{
						Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
						// A failed pull-up (loading false) decrements page to undo the increment
						// in onPullUpToRefresh, e.g. 4 back to 3; a failed reload keeps page.
						if (!fragment.loading)
							fragment.page--;
						fragment.loading = false;
						fragment.refreshList.onRefreshComplete();
					} else if (errorCode == 2)
					{
						Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
						if (!fragment.loading)
							fragment.page--;
						fragment.loading = false;
						fragment.refreshList.onRefreshComplete();
					} else if (errorCode == 0) { //数据接收成功
						// firstLoad takes global.hasMorePage2 and gates the next pull-up; false
						// makes pull-up only end the spinner.
						fragment.firstLoad = fragment.global.hasMorePage2;
						fragment.refreshList.onRefreshComplete();
						// After a successful reload searchResults is emptied and page reset to 1,
						// so appended rows start a fresh first page.
						if (fragment.loading == true) {
							fragment.loading = false;
							fragment.searchResults.clear();
							fragment.page = 1;
						}

						// New rows are appended through the current search text, so the filter
						// stays in force.
						fragment.appendSearchResults(fragment.searchText.getText().toString());
						fragment.setBusy(false);
					}
					break;
			}
		}
	}


}
