/*
 * Only the height spec given to GridView is replaced; the width spec passes through as it came.
 */
package org.selrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, for use inside a ScrollView, where a plain GridView
 * would show a single row and scroll on its own.
 */
public class ExpandableHeightGridView extends GridView {

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets GridView measure every row. The size is shifted right by
		// two because a MeasureSpec keeps its mode in the top two bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
