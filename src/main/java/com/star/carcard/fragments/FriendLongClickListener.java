/*
 * Long-pressing a friend row asks for confirmation before deleting. The row is stored in
 * fragment.count, and DeleteConfirmListener2 or DeleteCancelListener act on it when a dialog
 * button is pressed.
 */
package com.star.carcard.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import org.selrivo.items.ImageItem;

// delete friend
class FriendLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final pengyoufrag_indexable fragment ;
	
	FriendLongClickListener( pengyoufrag_indexable f ) {
		fragment = f ;
	}
	

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,	long arg3) {
		
        // Every path returns true, consuming the long press so no ordinary item click follows.
        if( position < 0 || position >= fragment.displayList.size()) { return true; }
        if( fragment.isBusy() ) { return true; }

        fragment.count = position;

        // // 判断是否能删除
        if( ((ImageItem) fragment.displayList.get(fragment.count)).thumbnailUrl.equals("") ||
            ((ImageItem) fragment.displayList.get(fragment.count)).thumbnailUrl.equals("addserch") ||
            ((ImageItem) fragment.displayList.get(fragment.count)).thumbnailUrl.equals("addphone") ||
            ((ImageItem) fragment.displayList.get(fragment.count)).thumbnailUrl.equals("addgroup") ||
            ((ImageItem) fragment.displayList.get(fragment.count)).thumbnailUrl.equals("newFriend") ) {
            // Rows with an empty thumbnailUrl or one of the four marker values are action entries,
            // not friends, so no dialog opens for them.
            return true;
        }

        AlertDialog alert = new AlertDialog.Builder( fragment.getActivity() )
                .setTitle("提示")
                .setMessage("你要删除朋友吗？")
                .setPositiveButton("是", new DeleteConfirmListener2( this ) )
                .setNegativeButton("否", new DeleteCancelListener( this ) ).create();

        alert.show();
		
		return true;
	}

}
