/*
 * Runnable that steps a OneFlingGallery automatically: each run first re-posts itself through
 * scheduleAutoScroll and then, unless paused is set, moves one item in the direction held in
 * scrollForward. At either end of the list it steps the other way and flips scrollForward, so the
 * gallery goes back and forth.
 */
package org.selrivo.gallery;

import android.view.KeyEvent;

class AutoScrollTask implements Runnable {
    final OneFlingGallery gallery;
    
    AutoScrollTask(OneFlingGallery gallery) { 
         this.gallery = gallery;
    }

    //schedules the next run and, unless paused, moves one item in the current direction, turning around at either end
    @Override
    public void run() {
    	// Rescheduling comes before the paused check, so a paused gallery keeps being polled and
    	// resumes on the first run after paused is cleared.
    	gallery.scheduleAutoScroll();
    	
    	if(!gallery.paused){
        	int pos=gallery.getSelectedItemPosition();

	    	if(gallery.scrollForward){
	    		// Example: with 5 items at position 4, pos+1 equals getCount, so it steps left and
	    		// turns around instead of passing the end.
	    		if (pos+1 < gallery.getCount()){
	    	    	gallery.onScroll(null,null,1,0);
	    	    	gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	    		}else{  
	    			gallery.onScroll(null,null,-1,0);
	    			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
	    			gallery.scrollForward=false;
	    		}
	    	}else{	
	    		if (pos > 0){
	    	    	gallery.onScroll(null,null,-1,0);
	    	    	gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
	    		}else{   
	    			gallery.onScroll(null,null,1,0);
	    			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	    			gallery.scrollForward=true;
	    		}
	    	}
    	}
    }
}
