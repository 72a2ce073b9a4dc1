/*
 * The constructor sets up the PopupWindow once; showAt chooses between showing it anchored to a
 * view and showing it relative to the window.
 */
package org.selrivo.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup showing the given content view at its natural size. It takes focus, and a touch
 * outside or the back key closes it. The content may be reused by a later popup.
 */
public class PopupMenuWindow extends PopupWindow {

	/**
	 * kind is the caller's menu kind; every kind shows the same way.
	 */
	public PopupMenuWindow(Context context, View content, int kind) {
		super(context);
		// A view can have only one parent, so content still attached to an earlier popup or layout
		// is detached first; adding it while attached would throw.
		if (content.getParent() instanceof ViewGroup)
			((ViewGroup) content.getParent()).removeView(content);
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A fully transparent background, so only the content is seen; PopupWindow handles outside
		// touches and the back key through the background it wraps around the content.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Shows the popup offset by (x, y): below the anchor when dropDown, otherwise from the
	 * anchor window's top left corner.
	 */
	public void showAt(View anchor, int x, int y, boolean dropDown) {
		// As a drop-down, the offset is measured from the anchor's bottom left; otherwise the
		// anchor only supplies the window.
		if (dropDown)
			showAsDropDown(anchor, x, y);
		else
			showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
