/*
 * Builds a paged emoticon keyboard inside a given vertical LinearLayout: a horizontally scrolling
 * row of pages above a row of page dots. Each page is a 4 by 8 grid holding 31 drawables looked up
 * by name, plus a delete cell in the last slot. Each cell's tag carries its drawable name, "emdt"
 * for delete, or an empty string when blank. Callers construct the panel, optionally call
 * setCellSize, then call populate once, and cell clicks go to the context. When the finger lifts,
 * ScrollTouchListener snaps to the nearest page through ScrollRunnable and moves the selected dot.
 */
package org.selrivo.emoticon;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Scroller;

import com.star.carcard.R;

import java.util.ArrayList;

public class EmoticonPanel {

    Context context;
    /**
     * Cell size in pixels, read by every later buildGrid call.
     */
    int cellWidth = 50;
    int cellHeight = 50;
    float density;
    LinearLayout root;
    HorizontalScrollView scrollView;
    LinearLayout pagesContainer;
    LinearLayout indicator;
    ArrayList indicators;
    LinearLayout pageLayout;
    /**
     * One-based number of the page being built; buildGrid reads it to pick names, and populate
     * advances it after each page.
     */
    int pageIndex = 1;
    /**
     * Holds the cells of the most recently built page only; each buildGrid call replaces the
     * array.
     */
    LinearLayout[] cells;
    int emoticonCount = 0;
    String[] emoticonNames = null;

    public EmoticonPanel(Context context, LinearLayout rootPanel, String[] emotionNames) {
        this.context = context;
        this.root = rootPanel;
        density = this.context.getResources().getDisplayMetrics().density;
        this.emoticonNames = emotionNames;
        // Names must be non-null; their count decides how many pages populate builds.
        emoticonCount = emotionNames.length;
        rootPanel.setOrientation(LinearLayout.VERTICAL);
        scrollView = new HorizontalScrollView(this.context);
        LayoutParams scrollView_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollView_params);

        pagesContainer = new LinearLayout(this.context);
        pagesContainer.setLayoutParams(scrollView_params);
        pagesContainer.setOrientation(LinearLayout.HORIZONTAL);

        indicator = new LinearLayout(this.context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicator.setLayoutParams(indicatorParams);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        indicators = new ArrayList();
    }


    /**
     * Splits the area into 8 columns and 4 rows after removing one pixel, so 401 by 201 gives 50
     * by 50 cells. Only pages built afterwards use the new size.
     */
    public void setCellSize(int w, int h) {
        cellWidth = (w - 1) / 8;
        cellHeight = (h - 1) / 4;
    }

    public void populate() {
        LayoutParams scrollView_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        LayoutParams indicator_params = new LayoutParams(10, 10);
        indicator_params.setMargins(10, 10, 10, 10);
        // The counter jumps rather than steps: with 70 names, i becomes 31, then 62, then 93, so
        // three pages and three dots are built. At least one name is needed, because the first dot
        // is selected afterwards.
        for (int i = 0; i < emoticonCount; ) {
            pageLayout = new LinearLayout(context);
            pageLayout.setLayoutParams(scrollView_params);
            pageLayout.setOrientation(LinearLayout.VERTICAL);

            buildPage();

            // Uses pageIndex before the increment, so page n ends at slot n*31.
            i = pageIndex * 31;
            pageIndex ++;

            // A 10 by 10 pixel dot, one per page, in the same order as the pages.
            LinearLayout imageView = new LinearLayout(context);
            imageView.setLayoutParams(indicator_params);
            imageView.setBackgroundResource(R.drawable.selector_emoticon_circle_btn);
            indicators.add(imageView);
            indicator.addView(imageView);
        }

        scrollView.addView(pagesContainer);
        scrollView.setOnTouchListener(new ScrollTouchListener (scrollView, pagesContainer));
        scrollView.setHorizontalScrollBarEnabled(false);

        // The pages go above the dots in the root panel.
        root.addView(scrollView);
        root.addView(indicator);

        ((LinearLayout)indicators.get(0)).setSelected(true);
    }

    private void buildPage() {
                buildGrid();
                bindClickListeners();

    }

    public void buildGrid() {
        LayoutParams emoticonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        emoticonParams.setMargins(10, 10, 10, 10);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams cellParams = new LayoutParams(cellWidth, cellHeight);

        final int rows = 4;
        final int columns = 8;

        // A fresh array for each page, so bindClickListeners can index all 32 slots.
        cells = new LinearLayout[32];

        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(context);

            for (int j = 0; j < columns; j++) {
                int k = i * columns + j;

                int a = k;
                String emoticon_imagename = "";

                LinearLayout cellLayout = new LinearLayout(context);
                ImageView emoticonImage = new ImageView(context);

                // Every cell shares the one cellParams object.
                LayoutParams dynamicCellParams = cellParams;
                // 每页最后一格是删除键，所以每页只放31个表情
                a = ((pageIndex - 1) * 32 + a) - (pageIndex - 1);
                // Slot 31 always shows the delete button, whatever its name index would be.
                if (k == 31) {
                    int id = context.getResources().getIdentifier("emot_del_btn", "drawable", context.getPackageName());
                    emoticonImage.setBackgroundResource(id);
                    emoticon_imagename = "emdt";
                }
                else if (a < emoticonCount) {
                    emoticon_imagename = emoticonNames[a];
                    int id = context.getResources().getIdentifier(emoticon_imagename, "drawable", context.getPackageName());
                    emoticonImage.setBackgroundResource(id);
                }

                        emoticonImage.setLayoutParams(emoticonParams);
                        emoticonImage.setDuplicateParentStateEnabled(true);

                        cellLayout.addView(emoticonImage);
                        cellLayout.setLayoutParams(dynamicCellParams);

                        // Only named cells get centring, the pressed-state background and
                        // clickability.
                        if (emoticon_imagename != ""){
                            cellLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                            cellLayout.setBackgroundResource(R.drawable.selector_emoticon_button_btn);
                            cellLayout.setClickable(true);
                        }

                        cellLayout.setTag(emoticon_imagename);
                        cells[k] = cellLayout;
                        rowLayout.addView(cellLayout);
            }

            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowParams);

            pageLayout.addView(rowLayout);
        }

        pagesContainer.addView(pageLayout);
    }

    public void bindClickListeners() {
        for (int i = 0; i < 32; i ++) {
            // The cast throws unless the context implements View.OnClickListener. Setting the
            // listener also makes blank cells clickable, so the handler can receive an empty tag.
            cells[i].setOnClickListener((View.OnClickListener)context);

        }
    }

    /**
     * Snaps the scroll view to whole pages when the finger lifts.
     */
    public class ScrollTouchListener implements View.OnTouchListener {
        final HorizontalScrollView scrollView;
        private final LinearLayout content;
        final Scroller scroller;
        private final Runnable settleRunnable;

        public ScrollTouchListener (HorizontalScrollView svParam, LinearLayout layout) {
            this.scrollView = svParam;
            this.content = layout;
            this.scroller = new Scroller(this.scrollView.getContext(), new OvershootInterpolator());
            this.settleRunnable = new ScrollRunnable(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            // Any touch stops a running settle animation, so the finger takes over at once.
            this.scroller.forceFinished(true);
            this.scrollView.removeCallbacks(this.settleRunnable);

            // 松手后吸附到最近的一页，并更新页码指示
            if (event.getAction() == 1)
            {
                int width = this.scrollView.getWidth();
                int paddingLeft = this.content.getPaddingLeft();
                int maxScroll = this.content.getWidth() - this.content.getPaddingRight() - width;
                int scrollX = this.scrollView.getScrollX();
                // Rounds to the nearest page: with a width of 400 and no padding, scrollX 250
                // gives (200+250)/400 = 1, while 150 gives 0.
                int page = (width / 2 + scrollX - paddingLeft) / width;

                // Clamped between paddingLeft and maxScroll, so the last page never scrolls past
                // the content.
                int targetX = Math.max(Math.min(maxScroll, paddingLeft + width * page), paddingLeft);
                // Animates over 500 ms with an overshoot curve; settleRunnable applies each step.
                this.scroller.startScroll(scrollX, 0, targetX - scrollX, 0, 500);
                this.scrollView.post(this.settleRunnable);
                // The dot matching the snapped page is selected and all the others are cleared.
                for (int v = 0; v < indicators.size(); v ++){
                    if (v != page)
                        ((LinearLayout)indicators.get(v)).setSelected(false);
                    else {
                        ((LinearLayout) indicators.get(v)).setSelected(true);
                    }
                }
                // Consuming the release stops the scroll view's own fling; other events return
                // false and scroll normally.
                return true;
            }
            return false;
        }
    }
}
