/*
 * Gallery whose selected ZoomImageView can be pinch-zoomed, double-tap zoomed and panned, while
 * drags that reach an image edge still move the gallery. TouchZoomListener, set as the touch
 * listener, sees each event first and sets zooming during a pinch. onTouchEvent then feeds the
 * GestureDetector for double taps and, on ACTION_UP, settles the image: it snaps back to the
 * fitted scale after a pinch or animates it vertically into place. onScroll decides on each scroll
 * step whether to pan the image or scroll the gallery. The activity field must be set before any
 * gesture, since every path reads the screen size through it.
 */
package org.selrivo.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class ScalableGallery extends Gallery{

    private GestureDetector gestureDetector;
    /**
     * Set by each handler and by TouchZoomListener to whatever view is selected when the event
     * arrives.
     */
    ZoomImageView currentImage;
    int mode=0;
    public Activity activity=null;
    
    int screenWidth;
    int screenHeight;
    
    /**
     * Set by TouchZoomListener when a two-finger move changes the scale, and cleared on the next
     * ACTION_UP, which then decides whether to snap the scale back.
     */
    boolean zooming=false;

    public ScalableGallery(Context context) {
        super(context);
        setupGestures();
    }

    public ScalableGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestures();
    }

    public ScalableGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupGestures();
    }

    public void setupGestures() {
		// The detector only acts on double taps here and receives its events from onTouchEvent.
		this.gestureDetector = new GestureDetector(new DoubleTapListener());
		this.setOnTouchListener(new TouchZoomListener(this));   	
    }

    //while the image is larger than the screen, scrolling pans the image until one of its edges is reached
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){

    	View currentView=this.getSelectedView();
    	if(currentView instanceof ZoomImageView){
    		
    		updateScreenSize(activity);   		
    		
    		currentImage = (ZoomImageView)currentView;
    		float[] values= new float[9];
    		currentImage.getImageMatrix().getValues(values);

    		// Scaled size is current scale times target size. Example: target 1080 by 1920 at
    		// scale 1.5 gives 1620 by 2880, larger than the screen, so the panning rules apply.
    		float destWidth=currentImage.getCurrentScale()*currentImage.getTargetWidth();
    		float destHeight=currentImage.getCurrentScale()*currentImage.getTargetHeight();

    		//check if image fits within the screen
    		if((int)destWidth > screenWidth || (int)destHeight > screenHeight) {    			

    			// values[2] is the matrix x translation, the image's left edge in view
    			// coordinates.
    			float left=values[2];
                float right=left+destWidth;
                
                Rect globalRect=new Rect();
                currentImage.getGlobalVisibleRect(globalRect);

                // Positive distanceX means the finger moves left. The gallery scrolls if the view
                // is not flush with the screen's left edge or the image's right edge is already on
                // screen; otherwise the image pans against the drag.
                if (distanceX > 0) {                	

                    if (globalRect.left>0){ //if left part of image is inside screen bounds
                    	super.onScroll(e1,e2,distanceX,distanceY);    	//moving the gallery
                    } else {
                        if (right < screenWidth) { //if right edge of image is inside screen bounds
                        	super.onScroll(e1,e2,distanceX,distanceY);    	//moving the gallery
                        } else {
                            currentImage.translateBy(-distanceX, -distanceY);
                        }
                    }
                } else if (distanceX < 0) {
                    if (globalRect.right<screenWidth){ //if right part of image is inside screen bounds
                        super.onScroll(e1,e2,distanceX,distanceY);    	//moving the gallery
                    } else {
                        if (left > 0) { //if left edge of image is inside screen bounds
                        	super.onScroll(e1,e2,distanceX,distanceY);    	//moving the gallery
                        } else {
                            currentImage.translateBy(-distanceX, -distanceY);
                        }
                    }
                }    
    		}else{
    			super.onScroll(e1,e2,distanceX,distanceY);
    		}
    	}else{
    		super.onScroll(e1,e2,distanceX,distanceY);
    	}

        // The scroll is always reported as not handled, whichever path ran.
        return false;
    }
    
    //a fling moves the gallery by one item only
    @Override
    public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	
        // Same one-item step as OneFlingGallery; a fling without both events is ignored.
        if (e1 == null || e2 == null)
               return false;
        int keyCode;
        if (e2.getX()>e1.getX())
               keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        else
               keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;

        // Returning true marks the fling as consumed, so the default multi-item fling never runs.
        onKeyDown(keyCode, null);
        return true;
    }

    //double tap toggles between the fitted scale and scale 1
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            View currentView=ScalableGallery.this.getSelectedView();
            if(currentView instanceof ZoomImageView){
            	
            	updateScreenSize(activity);        	
            	
            	currentImage = (ZoomImageView)currentView;
                // Example: with base scale 0.5 and current scale 0.8 it zooms back to 0.5; at 0.5
                // or below it zooms to 1, centred on the screen, over 200 ms.
                if (currentImage.getCurrentScale()>currentImage.getBaseScale()){
                    currentImage.animateZoomTo(currentImage.getBaseScale(),screenWidth/2,screenHeight/2,200);
                }else{
                    currentImage.animateZoomTo(1f,screenWidth/2,screenHeight/2,200);
                }
            }
            // Every double tap is reported as handled, even when no image is selected.
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event goes to the detector first, so double taps are seen before the gallery's own
        // handling.
        this.gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case (MotionEvent.ACTION_UP) :
                View currentView=this.getSelectedView();
                if(currentView instanceof ZoomImageView){
                    
                	updateScreenSize(activity);
                	
                	currentImage = (ZoomImageView)currentView;
                    float destWidth = currentImage.getCurrentScale()*currentImage.getTargetWidth();
                    float destHeight = currentImage.getCurrentScale()*currentImage.getTargetHeight();

                    if (zooming){
                    	currentImage.getCurrentScale();
                    	currentImage.getBaseScale();
                        zooming = false;

                        //an image zoomed out below the screen width goes back to the fitted scale
                        if (destWidth < screenWidth){
                        	currentImage.animateZoomTo(currentImage.getBaseScale(),screenWidth/2,screenHeight/2,200);
                        }
                    }else if ((int)destWidth > screenWidth || (int)destHeight > screenHeight) {
                    	
                        float[] values= new float[9];
                        currentImage.getImageMatrix().getValues(values);

                        // values[5] is the y translation, the image's top in view coordinates.
                        float top=values[5];
                        float bottom=top + destHeight;
                        //move the image back vertically so that no empty space is left
                        if (destHeight > screenHeight) {
                            if (top < 0 || bottom > screenHeight) {
                                if (top > 0) {
                                	currentImage.animateTranslate(-top,200);
                                }
                                if (bottom < screenHeight) {
                                	currentImage.animateTranslate(screenHeight - bottom,200);
                                }
                            }
                        } else {
                            // Shorter image sticking out: if top is positive the bottom overflows
                            // and is pulled up to the screen bottom, else the top is pushed down
                            // to 0. Example: screen 1000, height 800, top 300 gives bottom 1100
                            // and a move of -100.
                            if (top < 0 || bottom > screenHeight) {
                                if (top > 0) {
                                	currentImage.animateTranslate(screenHeight - bottom,200);
                                }
                                if (bottom < screenHeight) {
                                	currentImage.animateTranslate(-top,200);
                                }
                            }
                        }
                    }
                }

                break;
        }
        // The gallery's own handling always runs afterwards, so drags and flings still reach
        // onScroll and onFling.
        return super.onTouchEvent(event);
    }

    //reads the current display size into screenWidth, screenHeight 
    public void updateScreenSize(Activity activity){
    	// Reads the window's default display, so the sizes are the full screen, not this view's
    	// bounds.
    	Display display=activity.getWindowManager().getDefaultDisplay();    	
    	screenWidth=display.getWidth();
    	screenHeight=display.getHeight();
    }
}
