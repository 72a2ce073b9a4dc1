package org.selrivo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Subclasses override the onSwipe methods. By default every detected swipe is ignored.
 */
public class SwipeGestureListener implements View.OnTouchListener {

   /**
    * Gesture detector instance which takes care of detecting the fling gestures.
    */
   protected final GestureDetector gestureDetector;

   /**
    * Constructor will create gesture detector.
    *
    * @param context Context.
    */
   public SwipeGestureListener(final Context context) {
      gestureDetector = new GestureDetector(context, new FlingDetector());
   }

   /**
    * Method is called when left to right fling event is detected.
    */
   public void onSwipeRight() {
   }

   /**
    * Method is called when right to left fling event is detected.
    */
   public void onSwipeLeft() {
   }

   /**
    * Method is called when down to up fling event is detected.
    */
   public void onSwipeUp() {
   }

   /**
    * Method is called when up to down fling event is detected.
    */
   public void onSwipeDown() {
   }

   /**
    * Method overridden from OnTouchListener.
    */
   public boolean onTouch(final View v, final MotionEvent event) {
      gestureDetector.onTouchEvent(event);
      // Returning false leaves each touch to the view's own handling.
      return false;
   }

   /**
    * SimpleOnGestureListener is used for detecting fling event.
    */
   private final class FlingDetector extends GestureDetector.SimpleOnGestureListener {

      /**
       * Constant for indicating swipe min distance.
       */
      private static final float MIN_DISTANCE_Y = 100.0f;
      /**
       * A right swipe needs more than 300 px of travel. Left, up and down swipes need only more
       * than 100 px.
       */
      private static final float MIN_DISTANCE_X = 300.0f;

      /**
       * Constant for indicating swipe threshold speed.
       */
      private static final float THRESHOLD_SPEED = 100.0f;

      @Override
      public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
         // Any exception during the check is printed and swallowed. The fling is never reported as
         // consumed.
         try {
            float distanceY = e2.getY() - e1.getY();
            float distanceX = e2.getX() - e1.getX();
            // The axis with more travel decides the direction. Equal travel counts as vertical.
            if(Math.abs(distanceX) > Math.abs(distanceY)) {
               // The horizontal check uses MIN_DISTANCE_Y. For example, 150 px at 200 px/s fires
               // onSwipeLeft, but the same fling to the right fires nothing.
               if(Math.abs(distanceX) > MIN_DISTANCE_Y && Math.abs(velocityX) > THRESHOLD_SPEED) {
                  if (distanceX > 0) {
                     if(distanceX > MIN_DISTANCE_X)
                        onSwipeRight();
                  } else {
                     onSwipeLeft();
                  }
               }
            } else if(Math.abs(distanceY) > MIN_DISTANCE_Y && Math.abs(velocityY) > THRESHOLD_SPEED) {
               if (distanceY > 0) {
                  onSwipeDown();
               } else {
                  onSwipeUp();
               }
            }
         }
         catch (Exception e) {
            e.printStackTrace();
         }
         return false;
      }
   }

}
