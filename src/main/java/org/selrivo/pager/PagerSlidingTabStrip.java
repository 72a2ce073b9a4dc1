/*
 * A horizontally scrolling tab strip bound to a ViewPager. The constructor builds a LinearLayout
 * for the tabs, converts the default sizes to pixels, then lets XML attributes override them.
 * setViewPager takes the pager's page-change listener and builds one TextView tab per page. As the
 * pager scrolls, the inner listener updates currentPosition and positionOffset, scrolls the strip
 * to keep the tab in view and redraws. onDraw paints an indicator that slides between tabs, a
 * full-width underline and dividers, and recolours the tab text. Pager events are forwarded to
 * pageChangeListener, and currentPosition is saved across instance state.
 */
package org.selrivo.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.carcard.R;

import java.util.Locale;

import org.selrivo.AppUtils;

/**
 * ViewPager的导航头，实现顶部标签切换功能
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * 标签容器
	 */
	private LinearLayout tabsContainer;
	/**
	 * 导航头对应的ViewPager
	 */
	private ViewPager viewPager;
	/**
	 * 导航头标签个数
	 */
	private int pageCount;
	/**
	 * 上次滚动到的横坐标
	 */
	private int lastScrollX = 0;

	/**
	 * 矩形画笔
	 */
	private Paint rectPaint;

	/**
	 * 分割线画笔
	 */
	private Paint dividerPaint;
	/**
	 * 当前页，即导航头选中的项
	 */
	private int currentPosition = 0;

	/**
	 * The reads below use index 0 for text size and index 1 for text colour, so these entries must
	 * keep this order.
	 */
	private static final int[] TEXT_ATTRS = {
	/**
	 * 导航头文字典型的大小
	 */
	android.R.attr.textSize,
	/**
	 * 导航头文字典型的颜色
	 */
	android.R.attr.textColor };
	/**
	 * 当前页滑动的偏移比例
	 */
	private float positionOffset = 0f;
	/**
	 * 指示器颜色，下划线亮色部分
	 */
	private int indicatorColor = -650926;
	/**
	 * 导航头下划线颜色
	 */
	private int underlineColor = 0x1A000000;
	/**
	 * 导航头分割线颜色
	 */
	private int dividerColor = 0x1A000000;
	/**
	 * 是否应该扩展，是否应该填充
	 */
	private boolean shouldExpand = false;
	/**
	 * 采用Caps风格，区别于Normal风格
	 */
	private boolean textAllCaps = true;
	/**
	 * 滚动时标签左侧预留的偏移
	 */
	private int tabPaddingLeftRight = 52;
	/**
	 * 指示器高度
	 */
	private int indicatorHeight = 8;
	/**
	 * 下划线高度
	 */
	private int underlineHeight = 2;
	/**
	 * 分割线上下留白
	 */
	private int dividerPadding = 12;
	/**
	 * 分割线线宽
	 */
	private int dividerWidth = 1;

	/**
	 * 字体大小
	 */
	private int tabTextSize = 12;
	private int tabTextColor = -650905;
	/**
	 * 字体类型
	 */
	private Typeface tabTypeface = null;
	/**
	 * When tabTypeface is null, setTypeface applies this style to the default family.
	 */
	private int tabTypefaceStyle = Typeface.BOLD;

	/**
	 * The horizontal padding inside each tab, in dp until the constructor converts it.
	 */
	private int tabPadding = 24;
	private int tabBackgroundResId = R.drawable.background_tab;
	/**
	 * 当前语言环境
	 */
	private Locale currentLocale;
	/**
	 * 导航头标签项的布局参数
	 */
	private LinearLayout.LayoutParams defaultTabLayoutParams;
	/**
	 * Width 0 with weight 1 makes every tab take an equal share of the strip's width when
	 * shouldExpand is on.
	 */
	private LinearLayout.LayoutParams expandedTabLayoutParams;

	/**
	 * 监听器
	 */
	private final PageListener pageListener = new PageListener();

	/**
	 * The strip occupies the pager's only listener slot, so other code must register here to
	 * receive the forwarded events.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Fill-viewport stretches the container to at least the strip's width so expanded tabs can
		// fill it. Without setWillNotDraw(false) this ViewGroup would skip onDraw and nothing
		// would be painted.
		setFillViewport(true);
		this.setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		tabsContainer.setLayoutParams(params);
		this.addView(tabsContainer);
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// The defaults are in dp (the text size in sp) and are converted before the attributes are
		// read, so XML pixel values replace them. For example, an 8 dp indicator at density 2.0
		// becomes 16 px.
		tabPaddingLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
		indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		dividerWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
		tabTextSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

		// get system attrs (android:textSize and android:textColor)

		TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
		// The XML android:textSize and android:textColor override the defaults when present.
		tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
		tabTextColor = a.getColor(1, tabTextColor);
		a.recycle();
		// get custom attrs
		a = context
				.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		// The numeric arguments are indices into R.styleable.PagerSlidingTabStrip, so they must
		// change if that attribute list is reordered.
		indicatorColor = a.getColor(0,
				indicatorColor);
		underlineColor = a.getColor(1,
				underlineColor);
		dividerColor = a.getColor(2, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(3,
				indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(4,
				underlineHeight);
		dividerPadding = a.getDimensionPixelSize(5,
				dividerPadding);
		tabPadding = a.getDimensionPixelSize(6,
				tabPadding);
		tabBackgroundResId = a.getResourceId(8,
				tabBackgroundResId);
		shouldExpand = a.getBoolean(9,
				shouldExpand);
		tabPaddingLeftRight = a.getDimensionPixelSize(7,
				tabPaddingLeftRight);
		textAllCaps = a.getBoolean(10, textAllCaps);
		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		// dividerWidth is not read from XML, only converted from its dp default.
		dividerPaint.setStrokeWidth(dividerWidth);

		defaultTabLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f);

		if (currentLocale == null) {
			// This locale is used to upper-case titles when textAllCaps is on.
			currentLocale = getResources().getConfiguration().locale;
		}

	}

	/**
	 * Binds the strip to the pager: builds one tab per page from the pager's adapter and follows
	 * its page changes. The pager's adapter must be set first.
	 */
	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		// This replaces any listener already set on the pager.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the adapter: one text tab per page, titled with getPageTitle.
	 * Tapping a tab selects its page.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Calling this before setViewPager, or with no adapter set, fails on the null pager or
		// adapter.
		pageCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < pageCount; i++) {
			CharSequence title = viewPager.getAdapter().getPageTitle(i);
			// A null page title becomes an empty tab.
			addTextTab(i, title == null ? "" : title.toString());
		}
		// The indicator starts under the pager's selected page.
		currentPosition = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private void addTextTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(textAllCaps ? title.toUpperCase(currentLocale) : title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tab.setTextColor(tabTextColor);
		tab.setTypeface(tabTypeface, tabTypefaceStyle);
		tab.setBackgroundResource(tabBackgroundResId);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(position);
			}
		});
		// Inserting at index position keeps each child's index equal to its page index, which
		// onDraw and scrollToChild rely on. Both layout-param objects are shared by every tab.
		tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
	}

	/**
	 * 导航头标签滚动到的指定位置
	 *
	 * @param position  所选项的索引
	 * @param offset     坐标
	 */
	private void scrollToChild(int position, int offset) {

		// With no tabs, getChildAt would return null.
		if (pageCount == 0) {
			return;
		}
		// 获取当前项布局左侧的坐标 加上 滚动到的坐标
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// 如果不是第一个或偏移大于0，减去预留的偏移
		if (position > 0 || offset > 0) {
			// For example, tab 3 at left 600 with offset 40 gives 640, minus tabPaddingLeftRight
			// (104 px at density 2), so the result is 536 and part of the previous tab stays
			// visible.
			newScrollX -= tabPaddingLeftRight;
		}

		// Skipping an unchanged target avoids repeated scrollTo calls while dragging.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is painted in the layout editor or when there are no tabs.
		if (isInEditMode() || pageCount == 0) {
			return;
		}

		final int height = getHeight();

		rectPaint.setColor(indicatorColor);

		// default: line below current tab
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// if there is an offset, start interpolating left and right coordinates
		// between current and next tab
		if (positionOffset > 0f && currentPosition < pageCount - 1) {

			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			final float nextTabLeft = nextTab.getLeft();
			final float nextTabRight = nextTab.getRight();

			// Linear interpolation toward the next tab. For example, positionOffset 0.25 with the
			// current left at 0 and the next left at 200 gives a lineLeft of 50.
			lineLeft = ((positionOffset * nextTabLeft) + ((1f - positionOffset) * lineLeft));
			lineRight = ((positionOffset * nextTabRight) + ((1f - positionOffset) * lineRight));
		}

		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height,
				rectPaint);

		// draw underline
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight,
				tabsContainer.getWidth(), height, rectPaint);

		// draw divider
		dividerPaint.setColor(dividerColor);

		{
			@SuppressWarnings("deprecation")
			final int tabActiveColor = getResources().getColor(
					R.color.tab_active);

			@SuppressWarnings("deprecation")
			final int tabInactiveColor = getResources().getColor(
					R.color.tab_inactive);

			// Text colour follows the pager's current item, not currentPosition. currentPosition
			// comes from onPageScrolled and names the page at the left of the scroll.
			int page = viewPager.getCurrentItem();

			for (int i = 0; i < pageCount; i++) {
				View tab = tabsContainer.getChildAt(i);
				// A divider is drawn at the right edge of every tab, including the last.
				canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
						height - dividerPadding, dividerPaint);

				if (i == page) {
					((TextView) tab).setTextColor(tabActiveColor);
					// 选中的是“热门”标签时记为"0"，否则记为"1"
					TextView tab1 = (TextView) tab;
					String des = tab1.getText().toString();
					if ("热门".equals(des)) {
						AppUtils.hotTabFlag = "0";

					} else {
						AppUtils.hotTabFlag = "1";
					}
				} else {
					((TextView) tab).setTextColor(tabInactiveColor);
				}
			}
		}

	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects state produced by onSaveInstanceState. The restored position takes
		// effect on the next draw.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.position;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.position = currentPosition;
		return savedState;
	}

	/**
	 * Carries currentPosition alongside the superclass state. CREATOR rebuilds it from a Parcel.
	 */
	static class SavedState extends BaseSavedState {
		int position;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// The read order must match writeToParcel: first the superclass state, then the
			// position.
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(position);
		}

		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	/**
	 * 根据监听器，设置指示器位置
	 * 
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// position is the page at the left of the scroll and positionOffset is its fraction
			// toward the next page. The pixel offset is that fraction times the tab's width, so
			// offset 0.5 on a 200-px tab scrolls 100 px past the tab's left edge.
			currentPosition = position;
			PagerSlidingTabStrip.this.positionOffset = positionOffset;

			scrollToChild(
					position,
					(int) (positionOffset * tabsContainer.getChildAt(position)
							.getWidth()));

			invalidate();

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling settles, the strip snaps to the settled page's tab with no offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(viewPager.getCurrentItem(), 0);
			}

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Selection is only forwarded. The strip redraws through onPageScrolled and onDraw.
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

	}

}
