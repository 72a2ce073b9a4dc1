/*
 * Marquee-style TextView that scrolls its text horizontally with a linear Scroller. Each layout
 * with no scroll running starts a pass over the text's full measured width. A self-posted Runnable
 * polls until the pass ends and then starts the next one from the beginning.
 */
package org.selrivo;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class ScrollingTextView extends TextView implements Runnable {
    private Scroller scroller;
    /**
     * Milliseconds per pixel of text width, not pixels per second.
     */
    private float scrollSpeed = 20f;// 滚动速度
    private boolean repeat = true;// 是否重复
    
    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }
    
    private void initScroller(Context context) {
        scroller = new Scroller(context, new LinearInterpolator());
        // Installing the Scroller lets TextView's own scroll computation move scrollX as the
        // animation runs.
        setScroller(scroller);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout during a running pass does not restart it; only a finished scroller triggers a
        // new pass.
        if (scroller.isFinished()) {
            scrollText();
        }
    }
    
    private void scrollText() {
        // 获取TextView宽度
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // 计算文本长度
        Paint paint = getPaint();
        // The view's own Paint is used, so the width follows this view's text size.
        // Duration is 20 ms per pixel: 150 px takes 3000 ms.
        int textLength = (int) paint.measureText(getText().toString());
        // 计算滚动时间，即文本长度乘以滚动速度
        int duration = (int) (textLength * scrollSpeed);
        // 设置滚动
        scroller.startScroll(0, 0, textLength, 0, duration);
        // 设置循环滚动
        if (repeat) {
            post(this);
        }
    }
    
    @Override
    public void run() {
        // Polls on every message-loop pass; once finished, a new pass starts at offset 0, giving
        // an endless loop while repeat is true.
        if (scroller.isFinished()) {
            scrollText();
        } else {
            post(this);
        }
    }
}
