/*
 * Item-click listener for the gallery in ImageViewActivity1; a tap on any item, whatever its
 * position, just forwards to the activity's onTouchUp.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements
android.widget.AdapterView.OnItemClickListener {
    final ImageViewActivity1 activity ;

    GalleryItemClickListener(ImageViewActivity1 activity) {
        this.activity = activity ;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    	activity.onTouchUp();
    }
}
