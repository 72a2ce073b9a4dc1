/*
 * Animates a ZoomImageView's scale linearly. Each run sets startScale plus scaleDelta per
 * millisecond times the elapsed time, capped at duration, through zoomTo at a fixed focus point.
 * It re-posts itself on the view's handler until duration has passed.
 */
package org.selrivo.gallery;

class ZoomAnimator implements Runnable {
    final ZoomImageView view;
    private final float duration;
    private final long startTime;
    private final float startScale;
    private final float scaleDelta;
    private final float focusX;
    private final float focusY;
    
    ZoomAnimator(final ZoomImageView view,float duration,long startTime,float startScale,float scaleDelta,float focusX,float focusY) {
        this.view=view;
        this.duration=duration;
        this.startTime=startTime;
        this.startScale=startScale;
        this.scaleDelta=scaleDelta;
        this.focusX=focusX;
        this.focusY=focusY;
    }
    @Override
    public void run(){
        long now=System.currentTimeMillis();
        float currentMs=Math.min(this.duration,now - this.startTime);
        // Example: start 1.0, delta -0.0025 per ms, duration 200: at 100 ms the target is 0.75, at
        // 200 ms 0.5.
        float target=this.startScale + (this.scaleDelta * currentMs);

        this.view.zoomTo(target,this.focusX,this.focusY);

        if (currentMs<this.duration){	//post again until the duration has passed
            this.view.handler.post(this);

        }
    }	
}
