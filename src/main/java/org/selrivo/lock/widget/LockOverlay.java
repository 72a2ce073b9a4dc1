package org.selrivo.lock.widget;

import android.view.View;
import android.view.WindowManager;

/**
 * 锁屏控件
 * <p>
 * 隐藏时将锁屏View从Android系统窗口上移除
 * </p>
 */
public class LockOverlay {
	/**
	 * 锁屏的View
	 */
	private View view = null;
	/**
	 * Android 窗口管理器 WindowManager
	 */
	private WindowManager windowManager = null;
	/**
	 * LockOverlay 是否开启
	 */
	private boolean attached = false;

	/**
	 * A repeated call does nothing more: removeView runs only while attached, and attached always
	 * ends false.
	 */
	public synchronized void hide() {
		if ((windowManager != null) && attached) {
			windowManager.removeView(view);
		}
		attached = false;
	}
}
