/*
 * Gallery that advances exactly one item per fling by turning the gesture into a left or right
 * directional key press. It can also step by itself every ten seconds through AutoScrollTask once
 * scheduleAutoScroll has been called. A fling records its direction in scrollForward, which
 * AutoScrollTask reads and flips at the list ends; paused stops the stepping but not the schedule.
 */
package org.selrivo.gallery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class OneFlingGallery extends Gallery {
	
	Context context;
	/**
	 * Created in each constructor on the constructing thread, so auto scroll runs are posted to
	 * that thread.
	 */
	private Handler handler;
	
	boolean scrollForward=true;
	public boolean paused=false;

    public OneFlingGallery(Context context) {
        super(context,null);
        this.context=context;
        handler=new Handler();
    }

    public OneFlingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        handler=new Handler();
    }

    public OneFlingGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        handler=new Handler();
    }
    
    //runs the auto scroll task after ten seconds
    public void scheduleAutoScroll() {
        handler.postDelayed(new AutoScrollTask(this), 10000);
    }

    //a fling moves the gallery by one item only
    @Override
    public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
  
        //without both events fall back to the default fling
        if (e1==null || e2==null) {
            super.onFling(e1,e2,velocityX,velocityY);
            return true;
        }       

    	//remember the direction for the auto scroll
        float my_velocityX = e1.getRawX() - e2.getRawX();
        // A swipe toward smaller raw x counts as forward.
        if (my_velocityX > 0){
        	scrollForward=true;
        }else{
        	scrollForward=false;
        }

        int keyCode;
        // Example: e1.x 300 and e2.x 100 is a leftward swipe and maps to DPAD_RIGHT, the next
        // item.
        if (e2.getX()>e1.getX())
               keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        else
               keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;

        onKeyDown(keyCode, null);
        return true;
    }
}
