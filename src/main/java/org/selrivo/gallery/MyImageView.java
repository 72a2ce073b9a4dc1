/*
 * ImageView base for ZoomImageView that adds only a private active flag and the two standard
 * constructors.
 */
package org.selrivo.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	
	private boolean active = false;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
