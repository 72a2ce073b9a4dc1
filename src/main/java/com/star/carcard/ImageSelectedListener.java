/*
 * Stores the selected gallery position in ImageViewActivity's currentIndex and rewrites its index
 * label in a format chosen by the activity's callType.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class ImageSelectedListener implements AdapterView.OnItemSelectedListener {
final ImageViewActivity activity ;
	
	ImageSelectedListener(ImageViewActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
        activity.currentIndex = arg2;
        // callType 1 counts against the global photo list size minus one, and callType 5 shows the
        // member name. Any other type uses totalCount, e.g. position 2 with totalCount 9 reads "3
        // 中 9".
        if (activity.callType == 1)
            activity.indexText.setText(new StringBuilder(Integer.toString(activity.currentIndex + 1)).append(" 中 ").append(activity.myglobal.photoList.size() - 1).toString());
        else if (activity.callType == 5)
        	activity.indexText.setText(new StringBuilder(String.valueOf(activity.memberName)).append("的图片").toString());
        else
        	activity.indexText.setText(new StringBuilder(Integer.toString(activity.currentIndex + 1)).append(" 中 ").append(activity.totalCount).toString());
	}

}
