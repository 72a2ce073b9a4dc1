/*
 * Pinch-zoom listener for ScalableGallery: on two-finger moves it scales the selected
 * ZoomImageView by the ratio of the current finger distance to the first measured distance,
 * relative to the scale at ACTION_DOWN, and marks the gallery as zooming.
 */
package org.selrivo.gallery;

import android.view.MotionEvent;
import android.view.View;

class TouchZoomListener implements View.OnTouchListener {
    final ScalableGallery gallery;
    float startDistance;
    float startScale;

    TouchZoomListener(ScalableGallery gallery) {
         this.gallery = gallery;
    }

    //pinch zoom with two fingers
    @Override
    public boolean onTouch(View v,MotionEvent event) {
        View currentView=gallery.getSelectedView();
        if(currentView instanceof ZoomImageView){
        
            gallery.currentImage=(ZoomImageView)currentView;
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                // Resetting startDistance makes the first two-finger move record the baseline
                // instead of zooming.
                startDistance=0;
                startScale=gallery.currentImage.getCurrentScale();
            }
            if(event.getAction()==MotionEvent.ACTION_MOVE && event.getPointerCount()==2){
                float dx=event.getX(0) - event.getX(1);
                float dy=event.getY(0) - event.getY(1);
                float distance=(float)Math.sqrt(dx * dx + dy * dy);
                if (startDistance==0){
                    startDistance=distance;
                }else{
                    // Example: fingers 200 px apart at first and 300 now, with start scale 1.0,
                    // request 1.5 before zoomTo clamps it.
                    float scale=distance / startDistance;
                    // dx plus the second pointer's x equals the first pointer's x, so the zoom
                    // centres on the first finger.
                    gallery.currentImage.zoomTo(scale * startScale,dx+event.getX(1),dy+event.getY(1));
                    gallery.zooming=true;
                }
            }
        }

        return false; //the event is not consumed, so the gallery still handles it
    }
}
