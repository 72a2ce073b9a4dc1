/*
 * Reads Messages for txtlistFragement whose data Bundle carries "type", "state" and "content". The
 * "ta_logon" preference is written first; only a "content" other than "666" goes on to the switch.
 * Type 137 is the paged list load sent by TalkListRefreshListener; this handler finishes or rolls
 * back its loading and page changes. Type 138 is the detail fetch sent by
 * TalkListItemClickListener, and it opens txtdetailActivity on success.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.txtdetailActivity;

class TalkListHandler extends Handler
{
	final txtlistFragement fragment;
	
	TalkListHandler( txtlistFragement fragment )
	{this.fragment = fragment ;}
	
	
	@Override
	public void handleMessage( Message msg )
	{
		int requestType = msg.getData().getInt("type");
		int errorCode = msg.getData().getInt( "state" );

		// "666" stores "1" and returns without hiding progressSection or clearing busy.
		if (msg.getData().getString("content").equals("666")) {
			fragment.global.setPref("ta_logon", "1");
		} else {
			fragment.global.setPref("ta_logon", "0");

			switch (requestType) {
				case 137:
					if( fragment.progressSection != null )
						fragment.progressSection.setVisibility( View.GONE );
					fragment.setBusy( false );
					if( errorCode == 1 )             //网络错误
					{
						Toast.makeText( fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT ).show();
						// A failed pull-up (loading false) decrements page to undo the increment
						// in onPullUpToRefresh; a failed reload keeps page.
						if( !fragment.loading )
							fragment.page--;
						fragment.loading = false;
						fragment.pullListView.onRefreshComplete();
					}
					else if( errorCode == 2 )
					{
						Toast.makeText( fragment.context, "不能收取数据。", Toast.LENGTH_SHORT ).show();
						if( !fragment.loading )
							fragment.page--;
						fragment.loading = false;
						fragment.pullListView.onRefreshComplete();
					}
					else if( errorCode == 0 ) { //数据接收成功
						// firstLoad takes global.hasMorePage3 and gates the next pull-up.
						fragment.firstLoad = fragment.global.hasMorePage3;
						fragment.pullListView.onRefreshComplete();
						// After a successful reload filteredItems is emptied and page is set from
						// talkType; the refresh listener sets talkType to "1", so page becomes 1.
						if (fragment.loading == true) {
							fragment.loading = false;
							fragment.filteredItems.clear();
							fragment.page = Integer.parseInt(fragment.talkType);
						}

						// New rows are appended through the current search text, so the filter
						// stays in force.
						fragment.appendMatches( fragment.searchEdit.getText().toString() );
						fragment.setBusy( false );
					}
					break;

				case 138:
					if( fragment.progressSection != null )
						fragment.progressSection.setVisibility( View.GONE );
					fragment.setBusy( false );
					if( errorCode == 1 )             //网络错误
						Toast.makeText( fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT ).show();
					else if( errorCode == 2 )
						Toast.makeText( fragment.context, "不能收取数据！", Toast.LENGTH_SHORT ).show();
					else if( errorCode == 0 ) { //数据接收成功
						Intent intent = new Intent(fragment.context, txtdetailActivity.class);// 跳转到别的Activity
						fragment.startActivity(intent);// 启动Activity
					}
					break;
			}
		}
	}
}
