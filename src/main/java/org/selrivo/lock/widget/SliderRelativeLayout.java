/*
 * A slide-to-unlock control: a drag that starts on the centre icon moves a bitmap sideways between
 * two buttons, and releasing it over either button sends a message to a Handler. The touch
 * handling records the finger in touchX and touchY, and drawing clamps and paints the bitmap from
 * them. The sentinel -1000 in those fields means no drag is in progress. The two buttons send the
 * same messages when tapped. setHandler must be called before any slide or tap completes, because
 * every send method posts through the handler.
 */
package org.selrivo.lock.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.star.carcard.R;

import org.selrivo.lock.LockUtils;

/**
 * 滑动解锁的控件
 */
public class SliderRelativeLayout extends RelativeLayout {
	/**
	 * 中心可滑动的小图标
	 */
	private TextView sliderIcon = null;
	/**
	 * 滑动图标的宽
	 */
	int bitmapWidth = 0;
	/**
	 * 滑动图标的高
	 */
	int bitmapHeight = 0;
	private Button lockYdhButton = null;
	private Button lockOffButton = null;
	/**
	 * Decoded once per instance from a drawable resource. Its size sets the bitmap's horizontal
	 * centring and the release thresholds.
	 */
	private Bitmap sliderBitmap = null;
	private Context context = null;
	/**
	 * Receives MSG_FINISH, MSG_SHOW or MSG_IDLE from the send methods. It stays null until
	 * setHandler is called.
	 */
	private Handler handler = null;

	/**
	 * 上滑是否启用，上滑超过一定范围才触发
	 */
	private boolean upEnabled = false;

	/**
	 * -1000 means idle. Drawing, highlighting and the release checks all test against this
	 * sentinel.
	 */
	private int touchX = -1000;
	private int touchY = -1000;

	public SliderRelativeLayout(Context context) {
		super(context);
		this.context = context;
		loadBitmap();
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
		loadBitmap();
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadBitmap();
	}

	/**
	 * Called from each constructor, so bitmapWidth and bitmapHeight are set before the first draw
	 * or release. The null check prevents a second decode.
	 */
	private void loadBitmap() {
		if (sliderBitmap == null) {
			sliderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiesuok);
			bitmapWidth = sliderBitmap.getWidth();
			bitmapHeight = sliderBitmap.getHeight();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The views can only be found after inflation. The layout must contain slider_icon,
		// lockYdh and lockOff, or the casts and setOnClickListener calls fail.
		sliderIcon = (TextView) findViewById(R.id.slider_icon);
		lockYdhButton = (Button) findViewById(R.id.lockYdh);
		lockYdhButton.setOnClickListener(new SliderLeftClickListener(this));
		lockOffButton = (Button) findViewById(R.id.lockOff);
		lockOffButton.setOnClickListener(new SliderRightClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A down event that misses the icon returns false, so the rest of that gesture is not
		// delivered here. A move only records the point and asks for a redraw.
		boolean result = true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = x;
			touchY = y;
			result = hitIcon(event);
			// A miss restores the sentinel so the next draw shows the idle state.
			if (!result) {
				touchX = -1000;
				touchY = -1000;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = x;
			touchY = y;
			this.invalidate();
			break;
		case MotionEvent.ACTION_UP:
			handleRelease(event);
			break;
		default:
			result = super.onTouchEvent(event);
			break;
		}
		return result;
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);
		drawSlider(c);
	}

	private void drawSlider(Canvas c) {
		if (touchX != -1000) {
			// The drag is clamped between the horizontal centres of the two buttons. For example,
			// with the left button at 0 and the right button at 300, both 100 wide, a touch at 20
			// becomes 50 and one at 400 becomes 350. The clamped value is written back into
			// touchX.
			int leftButtonX = lockYdhButton.getLeft() + lockYdhButton.getWidth() / 2;
			int rightButtonX = lockOffButton.getLeft() + lockOffButton.getWidth() / 2;
			int iconX = sliderIcon.getLeft() + sliderIcon.getWidth() / 2;
			//到达左边界
			if (touchX < leftButtonX) {
				touchX = leftButtonX;
			}
			//到达右边界
			if (touchX > rightButtonX) {
				touchX = rightButtonX;
			}
		}
		int x = touchX - (int) (bitmapWidth / 2.0f);
		int y = sliderIcon.getTop();
		c.drawBitmap(sliderBitmap, x, y, null);
		// 控制左右图标显示
		boolean rightHighlighted = false;
		boolean leftHighlighted = false;
		// A button counts as reached once the bitmap's left edge is at or past that button's left
		// edge. For example, with bitmapWidth 80 and the right button's left at 300, touchX 340
		// gives 300, so the right button is highlighted.
		if (touchX != -1000 && (touchX - (int) (bitmapWidth / 2.0f)) >= lockOffButton.getLeft()) {
			rightHighlighted = true;
		}
		if (touchX != -1000 && (touchX - (int) (bitmapWidth / 2.0f)) <= lockYdhButton.getLeft()) {
			leftHighlighted = true;
		}
		// While idle, the default backgrounds and the static icon are shown. While dragging, the
		// icon is hidden because the moving bitmap takes its place.
		if (touchX == -1000) {
			lockOffButton.setBackgroundResource(R.drawable.btn_lock_right);
			lockYdhButton.setBackgroundResource(R.drawable.btn_lock_left);
			sliderIcon.setVisibility(View.VISIBLE);
		} else {
			if (rightHighlighted) {
				lockOffButton.setBackgroundResource(R.drawable.suopingk);
			} else {
				lockOffButton.setBackgroundResource(R.drawable.btn_lock_right);
			}
			if (leftHighlighted) {
				lockYdhButton.setBackgroundResource(R.drawable.yidianhuik);
			} else {
				lockYdhButton.setBackgroundResource(R.drawable.btn_lock_left);
			}
			sliderIcon.setVisibility(View.INVISIBLE);
		}
	}

	// //////////////////////////////////////////////////////////////////////
	// Util
	// //////////////////////////////////////////////////////////////////////

	private boolean hitIcon(MotionEvent event) {
		Rect r = new Rect();
		// getHitRect gives the icon's bounds in its parent's coordinates, and these are compared
		// with the event's position within this view.
		sliderIcon.getHitRect(r);
		boolean found = r.contains((int) event.getX(), (int) event.getY());
		if (found) {
			sliderIcon.setVisibility(View.INVISIBLE);
			this.invalidate();
		}
		return found;
	}

	private void handleRelease(MotionEvent event) {
		// This uses the raw release x, not the clamped touchX. touchX only confirms that the
		// gesture began on the icon.
		int x = (int) event.getX();
		boolean rightAction = false;
		boolean leftAction = false;
		boolean upAction = false;
		if (touchX != -1000 && (x - (int) (bitmapWidth / 2.0f)) >= lockOffButton.getLeft()) {
			rightAction = true;
		}
		if (touchX != -1000 && (x - (int) (bitmapWidth / 2.0f)) <= lockYdhButton.getLeft()) {
			leftAction = true;
		}
		if (upEnabled && touchY != -1000 && touchY < (-1.0f * (bitmapHeight / 2.0f))) {
			upAction = true;
		}
		// Right wins over left, left over up, and any other release snaps the slider back.
		if (rightAction) {
			sendRightMessage();
		} else if (leftAction) {
			sendLeftMessage();
		} else if (upAction) {
			sendUpMessage();
		} else {
			resetSlider();
		}
	}

	/**
	 * Each send method resets the slider, vibrates for 200 ms and then posts its message. The
	 * button listeners also call these methods directly.
	 */
	void sendRightMessage() {
		resetSlider();
		vibrate2();
		handler.obtainMessage(LockUtils.MSG_FINISH).sendToTarget();
	}

	void sendUpMessage() {
		resetSlider();
		vibrate2();
		handler.obtainMessage(LockUtils.MSG_IDLE).sendToTarget();
	}

	void sendLeftMessage() {
		resetSlider();
		vibrate2();
		handler.obtainMessage(LockUtils.MSG_SHOW).sendToTarget();
	}

	/**
	 * Restores the idle sentinel and the icon, then redraws so the buttons return to their default
	 * backgrounds.
	 */
	public void resetSlider() {
		touchX = -1000;
		touchY = -1000;
		sliderIcon.setVisibility(View.VISIBLE);
		this.invalidate();
	}

	private void vibrate2() {
		// Vibrating requires the app to hold the VIBRATE permission.
		Vibrator vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200L);
	}

	// //////////////////////////////////////////////////////////////////////
	// Public API
	// //////////////////////////////////////////////////////////////////////

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
