/*
 * Draws a bar chart from the shared costSummaryList in MyGlobal, reading the list again on every
 * onDraw. The upper 48/54 of the height is the plot, and the rest holds date labels. A first pass
 * finds the extremes and derives a bar scale from the largest totalCCT. Labels and vertical grid
 * lines are drawn at every fourth item, then the border, then one bar per item coloured by whether
 * lastCost exceeds firstCost. Touch input only clears the touch fields on release and requests a
 * redraw.
 */
package org.selrivo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.items.CostSummary;

public class KLineView1 extends View {

    /**
     * Filled from getWidth/getHeight on the first draw that sees zero; once non-zero they are kept
     * even if the view is later resized.
     */
    int viewWidth = 0;
    int viewHeight = 0;
    int chartHeight;
    int axisHeight;
    Context context;
    int itemCount = 0;
    int currentIndex;
    /**
     * Floats but assigned from integer divisions, so fractions are dropped before storage.
     */
    float barWidth, gridStep;
    
    /**
     * Top of the bar scale, always a multiple of 4 and at least 4 once a draw has run with data.
     */
    long maxValue = 0;
    double rangeMax = 0, rangeMin = 0, minValue = 0, paddedMax = 0, peakValue = 0, valueRange = 0;
    float yScale;
    
    MyGlobal globals;
    
    int touchX = 0, touchY = 0;
    
    /**
     * One Paint reused for everything; colour and stroke changes carry over between draws.
     */
    Paint paint = new Paint();

    public KLineView1(Context context) {
        super(context);
        this.context = context;
    }
    
    public KLineView1(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The application object must be MyGlobal; it also supplies chartPeriod for label
        // formatting.
        globals = (MyGlobal)this.context.getApplicationContext();
        
        if(viewWidth == 0) viewWidth = this.getWidth();
        if(viewHeight == 0) viewHeight = this.getHeight();
        
        itemCount = globals.costSummaryList.size();
        // Example: a 540 px tall view gives chartHeight 480 and axisHeight 60.
        chartHeight = viewHeight * 48 / 54;
        axisHeight = viewHeight - chartHeight;
        
        // 背景设置为浅灰色
        paint.setColor(0xFFF0F0F0);
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), paint);
        
        // 如果视图宽度或项目数为0，则不绘制任何内容
        if(viewWidth <= 0 || itemCount <= 0) return;
        
        // 计算每个柱状图的宽度和网格间距（整数除法）
        barWidth = viewWidth / itemCount;
        // Example: chartHeight 480 gives gridStep 120.
        gridStep = chartHeight / 4;
        
        // 计算最大值和最小值
        peakValue = 0;
        paddedMax = 0;
        minValue = 0;
        
        // 遍历所有数据项，找出成交量、最高价和最低价的极值
        for (int i = 0; i < itemCount; i++) {
            // 找出成交量的最大值
            if ((peakValue == 0 || peakValue < ((CostSummary) globals.costSummaryList.get(i)).getTotalCCT())) {
                peakValue = ((CostSummary) globals.costSummaryList.get(i)).getTotalCCT();
            }
            
            // 找出最低价的最小值（排除0值）
            if ((minValue == 0 || minValue > ((CostSummary) globals.costSummaryList.get(i)).getMinCost())
                    && ((CostSummary) globals.costSummaryList.get(i)).getMinCost() > 0) {
                minValue = ((CostSummary) globals.costSummaryList.get(i)).getMinCost();
            }
            
            // 找出最高价的最大值
            if ((paddedMax == 0 || paddedMax < ((CostSummary) globals.costSummaryList.get(i)).getMaxCost())) {
                paddedMax = ((CostSummary) globals.costSummaryList.get(i)).getMaxCost();
            }
        }
        
        // 添加20%的边距以留出空间
        paddedMax = paddedMax + (paddedMax - minValue) / 5;
        
        // 根据数据范围确定合适的间隔以获得有意义的标记
        int interval;
        // peakValue 0 falls into the interval-1 branch.
        if (peakValue < 10) interval = 1;
        else if (peakValue < 100) interval = 5;
        else interval = 10;

        // 创建合适的范围，转换为最接近的间隔，四个部分
        long roughMax = (long) Math.ceil(peakValue / 4.0);
        long maxValue1 = interval > 1 ? interval * ((roughMax + interval - 1) / interval) : roughMax;
        // An all-zero volume would give maxValue 0. Forcing 1 makes it 4, so the division in the
        // bar height stays non-zero.
        if (maxValue1 == 0) maxValue1 = 1;
        maxValue = maxValue1 * 4;
        
        // 将最小值和最大值设置为全局边界
        rangeMin = minValue;
        rangeMax = paddedMax;
        
        // 计算最终范围
        valueRange = rangeMax - rangeMin;
        
        // 根据显示范围计算缩放因子
        yScale = ((float) gridStep * 3) / (float) valueRange;
        
        // 配置网格和轴的文本
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(AppUtils.dpToPx(context, 10));
        
        // 绘制日期标签
        for (currentIndex = 0; currentIndex < itemCount; currentIndex++) {
            String strDate = "";
            String strYear = "";
            
            // 从时间字符串中提取时间和日期部分
            if (globals.chartPeriod.equals("1") && ((CostSummary) globals.costSummaryList.get(currentIndex)).getLogTime().length() > 15)
                strDate = ((CostSummary) globals.costSummaryList.get(currentIndex)).getLogTime().substring(11, 16);
            // Likewise, substring(6, 10) needs at least 10 characters.
            if (((CostSummary) globals.costSummaryList.get(currentIndex)).getLogTime().length() > 9)
                strYear = ((CostSummary) globals.costSummaryList.get(currentIndex)).getLogTime().substring(6, 10);
            
            // 在x轴上绘制日期标签
            if (currentIndex % 4 == 0) {
                // 绘制垂直网格线
                paint.setColor(0xFFD1D1D1);
                canvas.drawLine((barWidth * (2 * currentIndex + 1)) / 2 - 1 + AppUtils.dpToPx(context, 0), 0, (barWidth * (2 * currentIndex + 1)) / 2 - 1 + AppUtils.dpToPx(context, 0), chartHeight - AppUtils.dpToPx(context, 4), paint);
                
                // 绘制轴标签
                paint.setColor(0xFF111111);
                
                // 第一项情况的特殊格式化
                if (currentIndex == 0) {
                    if (globals.chartPeriod.equals("1")) {
                        // 分钟数据：显示小时:分钟
                        canvas.drawText(strDate, (barWidth * (2 * currentIndex + 1)) / 2 + AppUtils.dpToPx(context, 7), chartHeight + AppUtils.dpToPx(context, 8), paint);
                    } else {
                        // 其他周期：显示日期部分
                        canvas.drawText(strYear, (barWidth * (2 * currentIndex + 1)) / 2 + AppUtils.dpToPx(context, 7), chartHeight + AppUtils.dpToPx(context, 8), paint);
                    }
                } else {
                    if (globals.chartPeriod.equals("1")) {
                        // 分钟数据：显示小时:分钟
                        canvas.drawText(strDate, (barWidth * (2 * currentIndex + 1)) / 2 + AppUtils.dpToPx(context, 1), chartHeight + AppUtils.dpToPx(context, 8), paint);
                    } else {
                        // 其他周期：显示日期部分
                        canvas.drawText(strYear, (barWidth * (2 * currentIndex + 1)) / 2 + AppUtils.dpToPx(context, 1), chartHeight + AppUtils.dpToPx(context, 8), paint);
                    }
                }
            }
        }
        
        // 绘制边框
        paint.setColor(0xFF808080);
        // The stroke width is set once and stays at 3 for later draws, since the Paint is shared.
        paint.setStrokeWidth(3);
        
        // 上边框和右边框
        canvas.drawLine(0, 0, viewWidth - AppUtils.dpToPx(context, 2), 0, paint);
        canvas.drawLine(viewWidth - AppUtils.dpToPx(context, 2), 0, viewWidth - AppUtils.dpToPx(context, 2), chartHeight - AppUtils.dpToPx(context, 4), paint);
        
        // 左边框和下边框
        canvas.drawLine(0, 0, 0, chartHeight - AppUtils.dpToPx(context, 4), paint);
        canvas.drawLine(0, chartHeight - AppUtils.dpToPx(context, 4), viewWidth - AppUtils.dpToPx(context, 2), chartHeight - AppUtils.dpToPx(context, 4), paint);
        
        // 绘制条形图
        paint.setColor(0xFFA8B5DB);
        
        for (currentIndex = 0; currentIndex < itemCount; currentIndex++) {
            // 根据最大范围计算柱高度
            float top = (float) (maxValue - ((CostSummary) globals.costSummaryList.get(currentIndex)).getTotalCCT()) * chartHeight / maxValue;
            // A zero or near-zero volume would put the top at or below the bottom. It is raised to
            // 5 dp above chartHeight, leaving a 1 dp sliver above the 4 dp bottom inset.
            if (top > (chartHeight - 1)) top = chartHeight - AppUtils.dpToPx(context, 5);
            
            // 定义柱矩形
            RectF rcBar = new RectF(currentIndex * barWidth + barWidth / 4 + AppUtils.dpToPx(context, 0), top,
                    currentIndex * barWidth + barWidth * 3 / 4 + AppUtils.dpToPx(context, 0), chartHeight - AppUtils.dpToPx(context, 4));
            
            // 根据上涨/下跌设置颜色
            if (((CostSummary) globals.costSummaryList.get(currentIndex)).getLastCost() > ((CostSummary) globals.costSummaryList.get(currentIndex)).getFirstCost()) {
                // 上涨（红色）
                paint.setColor(0xFFF10400);
            } else {
                // 下跌（青色）
                paint.setColor(0xFF04C0C8);
            }
            
            // 绘制柱形图
            canvas.drawRect(rcBar, paint);
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
    
    /**
     * Returns true for every action, so this view consumes the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                touchY = 0;
                touchX = 0;
                invalidate();
                break;
            
            default:
                break;
        }
        return true;
    }
}
