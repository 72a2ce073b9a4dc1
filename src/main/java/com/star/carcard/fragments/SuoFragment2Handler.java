/*
 * Reads Messages for suoFragment2 whose data Bundle carries "type", "state" and "content". The
 * "ta_logon" preference is written first; only a "content" other than "666" goes on to the switch.
 * Type 228 is the paged list load sent by SuoFragment2RefreshListener, which sets loading for a
 * pull-down reload and increments page for a pull-up. This handler completes or undoes those
 * changes. Type 138 is a detail fetch that opens txtdetailActivity on success.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.txtdetailActivity;

class SuoFragment2Handler extends Handler
{
	final suoFragment2 fragment;
	
	SuoFragment2Handler( suoFragment2 fragment )
	{this.fragment = fragment ;}

	@Override
	public void handleMessage( Message msg )
	{
		int requestType = msg.getData().getInt( "type" );
		int errorCode = msg.getData().getInt( "state" );

		// "666" stores "1" and returns without hiding progress or clearing busy.
		if (msg.getData().getString("content").equals("666")) {
			fragment.global.setPref("ta_logon", "1");
		} else {
			fragment.global.setPref("ta_logon", "0");

			switch (requestType) {
				case 138:
					if (fragment.progressLayout != null)
						fragment.progressLayout.setVisibility(View.GONE);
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

				case 228:
					if (fragment.progressLayout != null)
						fragment.progressLayout.setVisibility(View.GONE);
					fragment.setBusy(false);

					if (errorCode == 1) //网络错误
					{
						Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
						// A failed pull-up (loading false) decrements page to undo the increment
						// made in onPullUpToRefresh, e.g. 3 back to 2; a failed reload leaves page
						// as it was.
						if (!fragment.loading)
							fragment.page--;
						fragment.loading = false;
						fragment.pullListView.onRefreshComplete();
					} else if (errorCode == 2)
					{
						Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
						if (!fragment.loading)
							fragment.page--;
						fragment.loading = false;
						fragment.pullListView.onRefreshComplete();
					} else if (errorCode == 0) { //数据接收成功
						// initialLoad takes global.hasMorePage3 and gates onPullUpToRefresh; while
						// it is false, a pull-up only ends the spinner.
						fragment.initialLoad = fragment.global.hasMorePage3;
						fragment.pullListView.onRefreshComplete();
						// After a successful reload the old items are cleared and page is reset to
						// 1 before appending, so the list holds only the first page.
						if (fragment.loading == true) {
							fragment.loading = false;
							fragment.items.clear();
							fragment.page = 1;
						}

						// Appending through the current search text keeps the filter applied to
						// the newly received rows.
						fragment.appendMatches(fragment.searchBox.getText().toString());
						fragment.setBusy(false);
					}
					break;
			}
		}
	}
}
