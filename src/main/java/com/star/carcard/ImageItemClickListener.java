/*
 * Item-click listener for ImageViewActivity's gallery; its handler does nothing on any click and
 * only holds the activity reference.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final ImageViewActivity activity ;

    ImageItemClickListener(ImageViewActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }
}
