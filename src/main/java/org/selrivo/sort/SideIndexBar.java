/*
 * Draws and drives a letter index strip over a ListView. The host view forwards onSizeChanged,
 * draw and handleTouch to it and calls show and hide. A four-state machine times fades through
 * message 0 on a SideIndexHandler, and alpha scales the strip's opacity. A touch Y is mapped to a
 * section index, which the adapter's SectionIndexer turns into a list position for setSelection,
 * and the chosen letter is drawn large in the centre. onSizeChanged must run before draw or touch
 * handling, because bounds stays null until then.
 */
package org.selrivo.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SideIndexBar {
	// 状态
	int state = 0;
	// 状态标识
	private static final int STATE_HIDDEN = 0; // 隐藏状态
	private static final int STATE_SHOWING = 1; // 正在显示中
	private static final int STATE_READY = 2; // 显示后准备时间
	private static final int STATE_HIDING = 3; // 正在隐藏中
	// 边距
	private float padding;
	// 选中边框距
	private float smallPadding;
	// 侧边栏宽度
	private float columnWidth;
	// 侧边栏的范围
	private RectF bounds;
	// 透明度
	float alpha;
	// ListView的组件控制
	ListView listView = null;
	// handler
	private Handler handler = new SideIndexHandler(this);
	// 索引值
	private int currentIndex = -1;
	// 是否拖动
	private boolean dragging = false;
	// 字母索引
	private SectionIndexer indexer = null;
	// 字符数组
	private String[] sections = null;
	// 显示高宽
	private int width;
	private int height;
	// 屏幕密度
	private float density;
	private float scaledDensity;

	public SideIndexBar(Context c, ListView view) {
		density = c.getResources().getDisplayMetrics().density; // 该比例描述了逻辑密度与标准密度160DPI的比例。其中逻辑密度用于描述虚拟设备呈现像素的大小，在160 DPI的设备上，该比例参数的值为1
		scaledDensity = c.getResources().getDisplayMetrics().scaledDensity;
		listView = view;
		// Sections are taken only if the current adapter implements SectionIndexer. Otherwise
		// indexer stays null and ACTION_DOWN never starts a drag.
		setAdapter(listView.getAdapter());
		// 初始化变量
		columnWidth = 20 * density;
		padding = 10 * density;
		smallPadding = 5 * density;
	}

	/**
	 * 显示字母侧边栏.
	 */
	public void show() {
		// 隐藏状态时开始显示，正在隐藏时重新计时
		if (state == STATE_HIDDEN)
			setState(STATE_SHOWING);
		else if (state == STATE_HIDING)
			setState(STATE_HIDING);
	}

	/**
	 * 隐藏字母侧边栏。
	 */
	public void hide() {
		// 结束之后侧边栏隐藏
		if (state == STATE_READY)
			setState(STATE_HIDING);
	}

	/**
	 * 设置Adapter.
	 */
	public void setAdapter(Adapter adapter) {
		if (adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
			sections = (String[]) indexer.getSections();
		}
	}

	/**
	 * onSizeChanged.
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		// Example: w=480, h=800 at density 1 gives a strip from x 450 to 470 and y 10 to 790.
		bounds = new RectF(w - padding - columnWidth, padding, w - padding, h
				- padding);
	}

	/**
	 * 根据参数设置状态：0 隐藏 1 正在显示 2 准备状态 3 正在隐藏
	 * 
	 */
	void setState(int newState) {
		// Out-of-range values are ignored and the current state is kept.
		if (newState < STATE_HIDDEN || newState > STATE_HIDING)
			return;
		state = newState;
		switch (state) {
		case STATE_HIDDEN: // 隐藏
			// 删除Handle的所有消息
			handler.removeMessages(0);
			break;
		case STATE_SHOWING:
			// 正在显示，立即发送handler消息
			alpha = 0;
			// alpha is reset to 0 and message 0 is queued to run immediately.
			fade(0);
			break;
		case STATE_READY: // 准备状态
			// 保持显示，删除Handle的所有消息
			handler.removeMessages(0);
			break;
		case STATE_HIDING:
			// 正在隐藏，3秒后发送handler消息
			alpha = 1;
			// alpha is reset to fully opaque and message 0 is queued 3000 ms later.
			fade(3000);
			break;
		}
	}

	/**
	 * 渐变字段透明度
	 */
	void fade(long delay) {
		// Removing pending messages first keeps at most one queued message 0, so repeated calls
		// restart the delay instead of stacking.
		handler.removeMessages(0);
		handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
	}

	// 是否在侧边栏上
	private boolean isInside(float x, float y) {
		// Accepts any x at or right of bounds.left, which includes the outer right padding.
		return (x >= bounds.left && y >= bounds.top && y <= bounds.top
				+ bounds.height());
	}

	// 在Y坐标的位置，求字符索引
	private int indexAt(float y) {
		int index = 0;
		if (sections == null || sections.length == 0) {
		} else {
			// With top 10, height 460, padding 10 and 26 sections, each slot is 440/26 ≈ 16.9. A
			// touch at y=100 gives (100-20)/16.9 ≈ 4.7, which truncates to index 4. The top and
			// bottom padding bands clamp to the first and last index.
			if (y < bounds.top + padding) {
				// Y坐标 小于 bounds.top + padding 索引为0
				index = 0;
			} else if (y >= bounds.top + bounds.height() - padding) {
				// Y坐标 大于或等于 bounds.top+ bounds.height() -padding 最大索引值
				index = (int) (sections.length - 1);
			} else {
				// Y坐标 超过此距离
				index = (int) ((y - bounds.top - padding) / ((bounds.height() - 2 * padding) / sections.length));
			}
		}
		return index;
	}

	/**
	 * OnDraw.
	 */
	public void draw(Canvas canvas) {
		// 如果状态是隐藏状态，不处理
		if (state == STATE_HIDDEN)
			return;
		// 准备画笔
		Paint background = new Paint();
		background.setColor(Color.BLACK);
		// At alpha 1 the background reaches 64 of 255.
		background.setAlpha((int) (64 * alpha));
		background.setAntiAlias(true);
		canvas.drawRoundRect(bounds, 5 * density, 5 * density, background);
		// 索引值
		if (sections != null && sections.length > 0) {
			// The overlay appears only during a drag, because ACTION_UP resets currentIndex to -1.
			if (currentIndex >= 0) { // 画出当前字母
				// 准备画笔
				Paint curPaint = new Paint();
				curPaint.setColor(Color.BLACK);
				curPaint.setAlpha(96);
				curPaint.setAntiAlias(true);
				curPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
				// 准备画笔
				Paint curWordPaint = new Paint();
				curWordPaint.setColor(Color.WHITE);
				curWordPaint.setAntiAlias(true);
				curWordPaint.setTextSize(50 * scaledDensity);
				// 字体宽度
				float widthcurWord = curWordPaint
						.measureText(sections[currentIndex]);
				// 选中框边长
				float rectSize = smallPadding * 2 + curWordPaint.descent()
						- curWordPaint.ascent();
				// 选中字体背景
				RectF rect = new RectF((this.width - rectSize) / 2, (this.height - rectSize)
						/ 2, (this.width - rectSize) / 2 + rectSize, (this.height - rectSize)
						/ 2 + rectSize);
				// 重绘选中背景
				canvas.drawRoundRect(rect, 5 * density, 5 * density, curPaint);
				// 重绘字母
				canvas.drawText(
						sections[currentIndex],
						rect.left + (rectSize - widthcurWord) / 2 - 1,
						rect.top + smallPadding - curWordPaint.ascent() + 1,
						curWordPaint);
			}
			//准备画笔
			Paint letterPaint = new Paint();
			letterPaint.setColor(Color.WHITE);
			letterPaint.setAlpha((int) (255 * alpha));
			letterPaint.setAntiAlias(true);
			letterPaint.setTextSize(12 * scaledDensity);
			// 每个字母的高度
			float sectionHeight = (bounds.height() - 2 * padding)/ sections.length;
			// 字母偏移量
			float paddingTop = (sectionHeight - (letterPaint.descent() - letterPaint.ascent())) / 2;
			// 重绘字母
			for (int i = 0; i < sections.length; i++) {
				float paddingLeft = (columnWidth - letterPaint.measureText(sections[i])) / 2;
				canvas.drawText(
						sections[i],
						paddingLeft + bounds.left,
						bounds.top + padding + i * sectionHeight + paddingTop - letterPaint.ascent(),
						letterPaint);
			}
		}		
	}

	public boolean handleTouch(MotionEvent event) {
		boolean consume = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: // 移动
			// While dragging, MOVE is consumed even outside the strip so the list does not scroll
			// under the finger; the index only updates inside the strip.
			if (dragging) { //是否拖动
				if (isInside(event.getX(), event.getY())) { //事件是否在范围内
					// 得到索引值
					currentIndex = indexAt(event.getY());
					// 选择List位置
					listView.setSelection(indexer.getPositionForSection(currentIndex));
				}
				consume = true;
			}
			break;
		case MotionEvent.ACTION_DOWN: //按下
			// A drag starts only on a visible strip. Entering READY cancels any pending fade
			// message, so the strip stays shown while touched.
			if (indexer != null && state != STATE_HIDDEN //侧边栏可见
					&& isInside(event.getX(), event.getY())) { //是否在范围内
				setState(STATE_READY); //设置状态
				dragging = true; //拖动
				// 当前索引值
				currentIndex = indexAt(event.getY());
				// 选项位置
				listView.setSelection(indexer
						.getPositionForSection(currentIndex));
				consume = true;
			}
			break;
		case MotionEvent.ACTION_UP: //抬起
			if (dragging) { //已拖动
				dragging = false; //拖动关闭
				currentIndex = -1; //当前索引
			}
			// Lifting the finger from READY starts hiding, with the fade message due after 3
			// seconds.
			if (state == STATE_READY)
				setState(STATE_HIDING); //状态设置为正在隐藏
			break;
		}
		return consume;
	}
}
