/*
 * Runnable that asks the detail screen to start animation 203 when it runs.
 */
package com.star.carcard;

class AnimationStartRunnable implements Runnable {
    final txtdetailActivity activity;

    AnimationStartRunnable(txtdetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startAnimation(203);
    }
}
