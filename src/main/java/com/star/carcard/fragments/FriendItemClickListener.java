/*
 * Handles taps in the friend list. Taps are rejected while loading, out of range or busy;
 * otherwise the row goes into fragment.count and the row's ImageItem index picks the action:
 * special rows send a request, open search or show an action sheet. Any other row requests the
 * friend's details by its thumbnailUrl, with replies reaching FriendActionHandler through
 * fragment.handler.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.star.carcard.ActionSheetActivity;
import com.star.carcard.SearchListActivity;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.items.ActionItem;
import org.selrivo.items.ImageItem;

// browse friendlist
class FriendItemClickListener implements AdapterView.OnItemClickListener {
	
	final pengyoufrag_indexable fragment ;
	
	FriendItemClickListener( pengyoufrag_indexable f ) {
		fragment = f;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        // Taps are ignored until the list load ends; cases 76, 77 and 88 of FriendActionHandler
        // clear loading.
        if( fragment.loading == true ) { return ; }

        if( position < 0 || position >= fragment.displayList.size()) { return ; }
        if( fragment.isBusy() ) { return ; }

        // count is set only after the range and busy checks, so a rejected click leaves the row
        // of the request in flight. FriendActionHandler later reads count.
        fragment.count = position ;

        // 添加朋友
        if( ((ImageItem) fragment.displayList.get(position)).getIndex() == 33 ) {

            // Index 33 row: request 85, whose success opens newFriendActivity.
            fragment.setBusy(true);
            // 添加朋友模式
            ApiRequest api = new ApiRequest();
            api.request(fragment.context, 85,   null, fragment.handler);
        }
        else if( ((ImageItem) fragment.displayList.get(position)).getIndex() == 65 ) {

            // 配合搜索模式
            Intent newIntent = new Intent(fragment.context, SearchListActivity.class);
            // Index 65 row opens search at once, with no request and without setting busy.
            newIntent.putExtra( "call_type",  SearchListActivity.MODE_SEARCH );
            fragment.startActivity(newIntent);
        }
        else if( ((ImageItem) fragment.displayList.get(position)).getIndex() == 68 ) {

            if( fragment.isBusy() ) { return ; }
            fragment.setBusy(true);

            ApiRequest api = new ApiRequest();
            // Index 68 row: request 76, whose success opens AddFriendTXLActivity.
            api.request(fragment.context, 76, null, fragment.handler);
            if( fragment.progressLayout != null ) {
                fragment.progressLayout.setVisibility(View.VISIBLE);
            }

        }
        else if( ((ImageItem) fragment.displayList.get(position)).getIndex() == 69) {

            // Index 69 row offers two group actions, ids 1000 and 1001, in ActionSheetActivity,
            // awaited with request code 421.
            Intent sheetIntent = new Intent( fragment.context, ActionSheetActivity.class );
            ArrayList<ActionItem> actionList = new ArrayList<>();
            actionList.add(new ActionItem(1000, "发起群聊", 0));
            actionList.add(new ActionItem(1001, "选择一个群", 0));

            sheetIntent.putParcelableArrayListExtra("actionList", actionList);
            sheetIntent.putExtra("actionList", actionList);
            fragment.startActivityForResult(sheetIntent, 421);
        }
        else {

            // Rows with an empty thumbnailUrl do nothing; returning here also skips showing the
            // progress layout.
            if( ((ImageItem) fragment.displayList.get(position)).thumbnailUrl.equals("") ) {
                fragment.setBusy(false);
                return ;
            } else {
                // The id travels in global.requestId, since the request itself gets null; case 80
                // of FriendActionHandler then opens friendInfoActivity.
                fragment.global.requestId = ((ImageItem) fragment.displayList.get(position)).thumbnailUrl;
            }

            ApiRequest api = new ApiRequest();
            api.request(fragment.context, 80, null, fragment.handler);
        }

        // Reached by every branch that did not return; FriendActionHandler hides it again when a
        // reply arrives.
        if( fragment.progressLayout != null ) {
            fragment.progressLayout.setVisibility(View.VISIBLE);
        }
    }
}
