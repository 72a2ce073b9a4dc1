/*
 * Moves a ZoomImageView vertically at constant speed until duration has passed since startTime,
 * re-posting itself on the view's handler after each step. The view's scrollOffset holds the
 * distance already applied, so each step translates only the difference.
 */
package org.selrivo.gallery;

class ScrollAnimator implements Runnable {

    final ZoomImageView view;
    private final float duration;
    private final long startTime;
    private final float speed;

    ScrollAnimator(final ZoomImageView view,float duration,long startTime,float speed) {
        this.view=view;
        this.duration=duration;
        this.startTime=startTime;
        this.speed=speed;
    }
    @Override
    public void run(){
        long now=System.currentTimeMillis();
        float currentMs=Math.min(this.duration,now - this.startTime);
        this.view.translateBy(0,(this.speed * currentMs) - this.view.scrollOffset);
        this.view.scrollOffset=this.speed * currentMs;
        if (currentMs<this.duration) 
            this.view.handler.post(this);
    }
}
