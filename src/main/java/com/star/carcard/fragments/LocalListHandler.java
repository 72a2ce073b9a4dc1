/*
 * Reads Messages for txtlocalFragement whose data Bundle carries "type", "state" and "content",
 * and updates the fragment's list, paging and progress views. Every message first writes the
 * "ta_logon" preference. Only when "content" is not "666" does it go on to the switch on request
 * type. Type 145 is the paged list load: failures roll back the page counter and end the refresh
 * spinner, and success re-applies the search filter. Type 138 opens txtdetailActivity once the
 * reply succeeds.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.txtdetailActivity;

class LocalListHandler extends Handler
{
	final txtlocalFragement fragment;
	
	LocalListHandler( txtlocalFragement fragment )
	{this.fragment = fragment ;}
	
	
	@Override
	public void handleMessage( Message msg )
	{
		int requestType = msg.getData().getInt("type");
		int errorCode = msg.getData().getInt( "state" );
		// "666" stores "1" and skips everything below, including hiding progress and clearing
		// busy; any other content stores "0" and handles the result.
		if (msg.getData().getString("content").equals("666")) {
			fragment.global.setPref("ta_logon", "1");
		} else {
			fragment.global.setPref("ta_logon", "0");
			switch (requestType) {
				case 145:
					if (fragment.progressLayout != null)
						fragment.progressLayout.setVisibility(View.GONE);
					fragment.setBusy(false);
					if (errorCode == 1)             //网络错误
					{
						Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
						// When no reload was in progress, pageNumber steps back by one so the same
						// page is asked for again next time, e.g. 3 becomes 2; a failed reload
						// leaves it unchanged.
						if (!fragment.loading)
							fragment.pageNumber--;
						fragment.loading = false;
						fragment.pullListView.onRefreshComplete();
					} else if (errorCode == 2)
					{
						Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
						if (!fragment.loading)
							fragment.pageNumber--;
						fragment.loading = false;
						fragment.pullListView.onRefreshComplete();
					} else if (errorCode == 0) { //数据接收成功
						// idle is refreshed from global.hasMorePage on each successful load.
						fragment.idle = fragment.global.hasMorePage;
						fragment.pullListView.onRefreshComplete();
						if (fragment.loading) {
							fragment.loading = false;
							// A reload replaces the list: items are emptied before appendMatches
							// adds the new results, and pageNumber restarts from currentPage
							// parsed as an integer.
							fragment.items.clear();
							fragment.pageNumber = Integer.parseInt(fragment.currentPage);
						}
						// Re-applies the current search text so the new rows respect the active
						// filter.
						fragment.appendMatches((CharSequence) fragment.searchEdit.getText().toString());
						fragment.setBusy(false);
					}
					break;
				case 138:
					if (fragment.progressLayout != null)
						fragment.progressLayout.setVisibility(View.GONE);
					fragment.setBusy(false);
					if (errorCode == 1)             //网络错误
						Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					else if (errorCode == 2)
						Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
					else if (errorCode == 0) { //数据接收成功
						Intent intent = new Intent(fragment.context, txtdetailActivity.class);// 跳转到别的Activity
						fragment.startActivity(intent);// 启动Activity
					}
					break;
			}
		}
	}

}
