/*
 * Steps the owning listener's Scroller one frame at a time, moving the scroll view to the current
 * x position and posting itself again until the scroll finishes.
 */
package org.selrivo.emoticon;

class ScrollRunnable
        implements Runnable
{
    final EmoticonPanel.ScrollTouchListener owner;

    ScrollRunnable(EmoticonPanel.ScrollTouchListener paramTouchListener)
    {
        owner = paramTouchListener;
    }

    @Override
    public void run()
    {
        owner.scroller.computeScrollOffset();
        owner.scrollView.scrollTo(owner.scroller.getCurrX(), 0);
        if (!owner.scroller.isFinished()) {
            owner.scrollView.post(this);
        }
    }
}
