/*
 * Message handler for ImageViewActivity1 that reads the int "type" from each message's data. For
 * type 200 it makes the top layout invisible, which keeps its space; it ignores every other type.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ImageViewActivity1Handler extends Handler {
    final ImageViewActivity1 activity ;
	
	ImageViewActivity1Handler(ImageViewActivity1 activity) {
		super();
		this.activity = activity ;
	}

	@Override
	public void handleMessage(Message msg) {
        int apiId;
        
        apiId = msg.getData().getInt("type");
    	switch (apiId) {
    	case 200:
            activity.topLayout.setVisibility(View.INVISIBLE);
        	break;	
        
    	}
	}
}
