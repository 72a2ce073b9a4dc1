/*
 * Draws a candlestick-style chart from the list held in MyGlobal. It paints a light background
 * with four horizontal lines and a frame, a divider at every fourth item, and for each item a
 * vertical line from max cost to min cost plus a box between first and last cost. On each draw it
 * also derives a step from the largest getTotalCCT and a price step from the cost range, and
 * broadcasts both with the min and max. The index field serves as the shared counter for the
 * drawing loops.
 */
package org.selrivo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class KLineView extends View {
	MyGlobal app;
	int viewWidth = 0; /* 绘制图表的宽度 */
	int viewHeight = 0; /* 绘制图表的高度 */
	int itemCount = 0; /* 导幅项的个数 */
	int chartHeight; /* 图表的高度 */
	int bottomOffset; /* 图表下方剩余的高度 */
	float barWidth; /* 每个导幅项的宽度 */
	float gridSpacing; /* 4个网格之间的间隔 */
	long rangeStep = 0; /* 成交量坐标的总范围 */
	double axisMax = 0; /* 坐标轴的最大值 */
	double axisMin = 0; /* 坐标轴的最小值 */
	double minValue = 0; /* 最低价的最小值 */
	double maxValue = 0; /* 最高价的最大值 */
	double peakValue = 0; /* 最高成交数字 */
	double axisRange = 0; /* 坐标轴的范围 */
	float scale; /* 像素与坐标轴数值的比例 */
	int index;
	int downX = 0;
	int downY = 0;
	Paint paint = new Paint();
	Context context;

	public KLineView(Context context) {
		super(context);
		this.context = context;
	}
	public KLineView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		app = (MyGlobal) context.getApplicationContext();
		// Width and height are read only while still 0, so the first nonzero size is kept for all
		// later draws.
		if (viewWidth == 0) viewWidth = getWidth();
		if (viewHeight == 0) viewHeight = getHeight();
		itemCount = app.costSummaryList.size();
		// Integer math gives 48/54 of the height to the chart; for example, 540 gives 480, leaving
		// 60 below it.
		chartHeight = viewHeight * 48 / 54;
		bottomOffset = viewHeight - chartHeight;

		/* 绘制背景 */
		paint.setColor(0xFFF0F0F0); /* 浅灰色 */
		canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), paint);
		paint.setColor(0xFFD1D1D1); /* 画分割线：淡灰色 */
		paint.setStrokeWidth(1);
		canvas.drawLine(0, chartHeight / 4, viewWidth, chartHeight / 4, paint);
		canvas.drawLine(0, chartHeight / 2, viewWidth, chartHeight / 2, paint);
		canvas.drawLine(0, chartHeight * 3 / 4, viewWidth, chartHeight * 3 / 4, paint);
		canvas.drawLine(0, chartHeight, viewWidth, chartHeight, paint);
		paint.setColor(0xFF808080); /* 画外框：灰色 */
		paint.setStrokeWidth(3);
		canvas.drawLine(0, 0, viewWidth - AppUtils.dpToPx(context,2), 0, paint);
		canvas.drawLine(viewWidth - AppUtils.dpToPx(context,2),0,viewWidth - AppUtils.dpToPx(context,2), chartHeight,paint);
		canvas.drawLine(0,0,0, chartHeight, paint);
		canvas.drawLine(0, chartHeight, viewWidth - AppUtils.dpToPx(context,2), chartHeight,paint);
		// This check comes after the background, so an empty list still shows the grid and frame,
		// and it also stops itemCount from being a zero divisor.
		if (viewWidth <= 0 || itemCount <= 0) return;
		// Integer division happens before the float store, so the fraction is dropped; for
		// example, 500 / 30 gives 16, leaving 20 pixels unused at the right.
		barWidth = viewWidth / itemCount;
		gridSpacing = chartHeight / 4;
		/* 取得柱状图的最大值 */
		peakValue = 0;
		maxValue = 0;
		minValue = 0;
		for (int i = 0; i < itemCount; i++) {
			// 0 counts as not yet set, so the first item always replaces it.
			if (peakValue == 0 || peakValue < app.costSummaryList.get(i).getTotalCCT()) {
				peakValue = app.costSummaryList.get(i).getTotalCCT();
			}
			// Only positive min costs can become the minimum, so zero entries are ignored; if none
			// are positive, the minimum stays 0.
			if (minValue == 0 || minValue > app.costSummaryList.get(i).getMinCost()) {
				if (app.costSummaryList.get(i).getMinCost() > 0)
					minValue = app.costSummaryList.get(i).getMinCost();
			}
			if (maxValue == 0 || maxValue < app.costSummaryList.get(i).getMaxCost()) {
				maxValue = app.costSummaryList.get(i).getMaxCost();
			}
		}
		// Widening by 0.01 on each side keeps the range at 0.02 when max equals min, so the scale
		// below never divides by zero in that case.
		maxValue = maxValue + 0.01;
		minValue = minValue - 0.01;
		/* 量的区间长度 */
		int k1 = 1;
		if (peakValue < 10) {
			k1 = 1;
		} else if (peakValue < 100) {
			k1 = 5;
		} else {
			k1 = 10;
		}
		long step1;
		// A quarter of the peak, rounded up to a multiple of k1. For example, a peak of 230 gives
		// ceil(57.5) = 58, then 60; a peak of 57 with k1 = 5 gives 15.
		step1 = (long) Math.ceil(peakValue / 4); /* 取整数 */
		if (k1 > 1)
			step1 = ((step1 + k1 - 1) / k1) * k1;
		// A peak of 0 would otherwise leave the step at 0.
		if (step1 == 0) step1 = 1;
		// A quarter of the padded price range.
		double k2 = (double) (maxValue - minValue) / 4;
		Intent intent = new Intent("com.star.cartablet.action.ShowStep");
		// Intent(String action)
		// 根据action创建一个Intent
		intent.putExtra("step1", step1);
		intent.putExtra("step2", k2);
		intent.putExtra("minCost", minValue);
		intent.putExtra("maxCost", maxValue);
		// Sent on every draw, before any bars are drawn.
		context.sendBroadcast(intent);
		rangeStep = step1 * 4;
		axisMax = maxValue;
		axisMin = minValue;
		axisRange = axisMax - axisMin;
		// The price range fills three grid spacings from the top, with y = (axisMax - price) *
		// scale. For example, a spacing of 120 and a range of 1.02 give about 352.9 pixels per
		// unit, so a price 0.51 below the top lands near y = 180.
		scale = (float) (gridSpacing * 3 / (float) axisRange); /* 三个网格的像素与价格范围的比例 */
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(AppUtils.dpToPx(context,14));
		for (index = 0; index < itemCount; index++) {
			if (app.chartPeriod.equals("1")) {
				if (app.costSummaryList.get(index).getLogTime().length() > 15) {
					String logTime = app.costSummaryList.get(index).getLogTime().substring(11, 16);
					String hour = logTime.substring(0, 2);
					String minute = logTime.substring(3);
					AppUtils.toInt(hour);
					AppUtils.toInt(minute);
				}
			}

			/* 画分割线 */

			if ((index % 4) == 0) {
				paint.setColor(0xFFD1D1D1); /* 画分割线：淡灰色 */
				// (index * 2 + 1) * barWidth / 2 is the centre of the bar; for example, index 4
				// with barWidth 16 gives 72, and the line is drawn at 71.
				canvas.drawLine((index * 2 + 1) * barWidth / 2 - 1 + AppUtils.dpToPx(context,0), 0, (index * 2 + 1) * barWidth / 2 - 1 + AppUtils.dpToPx(context,0), chartHeight - 1, paint);
			}
		}
		// High-low lines are drawn before the boxes so the boxes cover them.
		paint.setColor(0xFF000000); /* 画价格线 */
		for (index = 0; index < itemCount; index++) {
			float price1 = (float) (axisMax - (float) app.costSummaryList.get(index).getMaxCost()) * scale;
			float price2 = (float) (axisMax - (float) app.costSummaryList.get(index).getMinCost()) * scale;
			canvas.drawLine(index * barWidth + barWidth / 2 - 1 + AppUtils.dpToPx(context,0), price1, index * barWidth + barWidth / 2 - 1 + AppUtils.dpToPx(context,0), price2, paint);
		}
		for (index = 0; index < itemCount; index++) {
			float dx1; /* 矩形左边的像素坐标 */
			float dx2; /* 矩形右边的像素坐标 */
			float dy1; /* 矩形上边的像素坐标 */
			float dy2; /* 矩形下边的像素坐标 */
			float start1; /* 开盘价与收盘价中的较高者 */
			float end; /* 开盘价与收盘价中的较低者 */
			/* 开始绘制矩形 */
			start1 = (float) Math.max(app.costSummaryList.get(index).getFirstCost(), app.costSummaryList.get(index).getLastCost());
			end = (float) Math.min(app.costSummaryList.get(index).getFirstCost(), app.costSummaryList.get(index).getLastCost());
			dy1 = (float) ((axisMax - start1)) * scale;
			dy2 = (float) ((axisMax - end)) * scale;
			// The box spans the middle half of the bar; for example, index 2 with barWidth 16
			// gives 36 to 44.
			dx1 = index * barWidth + barWidth / 4 + AppUtils.dpToPx(context,0);
			dx2 = index * barWidth + barWidth * 3 / 4 + AppUtils.dpToPx(context,0);
			boolean fillFlag = true;
			// A box under 2 pixels tall is stretched to 2 and left unfilled, so it shows only as a
			// thin outline.
			if ((dy2 - dy1) < 2) {
				fillFlag = false;
				dy2 = dy1 + 2; /* 实体太小时，用一个线段来表示 */
			}
			// The black outline is skipped for any item whose first cost is 0.
			if (app.costSummaryList.get(index).getFirstCost() != 0) {
				RectF r = new RectF(dx1, dy1, dx2, dy2);
				paint.setColor(0xFF000000);
				canvas.drawRect(r, paint);
			}
			if (fillFlag) {
				// The fill is inset one pixel so the outline stays visible. Its color is
				// 0xFFF10400 when buy amount exceeds sell amount, and 0xFF04C0C8 otherwise, ties
				// included.
				RectF r = new RectF(dx1 + 1, dy1 + 1, dx2 - 1, dy2 - 1);
				if (app.costSummaryList.get(index).getBuyAmount() > app.costSummaryList.get(index).getSellAmount()) {
					paint.setColor(0xFFF10400);

				} else {

					paint.setColor(0xFF04C0C8);
				}
				canvas.drawRect(r, paint);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x;
		int y;

		x = (int) event.getX();
		y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				invalidate();
				break;

			case MotionEvent.ACTION_UP:
				downY = 0;
				downX = 0;
				invalidate();
				break;
		}
		// Returning true keeps the view receiving the gesture through ACTION_UP, where the stored
		// point is reset to 0.
		return true;
	}

}
