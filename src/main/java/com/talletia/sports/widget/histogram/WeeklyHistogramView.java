/*
 * Draws a vertical bar chart with a dashed target line, a label for that line on the right, and
 * column labels along the bottom. setDateAndViewType sets the column count, the bar width limits
 * and the bottom labels, then clears the data. setData stores the bars and the target and computes
 * a vertical scale, so the larger of the target and the biggest bar fills barMaxHeight. onMeasure
 * turns the measured width into the plot rectangle, the bar width and the bar step, and onDraw
 * uses them. The draw helpers share one Paint, and each helper resets it or sets what it needs.
 */
package com.talletia.sports.widget.histogram;

import util.DateUtils;
import a8.DeviceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.DensityUtils;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.health.ViewType;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.watch.operator.data.BarData;
import com.talletia.sports.widget.BaseHistogramView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class WeeklyHistogramView extends FrameLayout {
    /**
     * Bar width cap until a view type is set. It is converted from 8 dp once, when the class
     * loads, using the application context.
     */
    private static int defaultBarWidth = DensityUtils.dpToPx(SportsApplication.appContext, 8);
    private Path path = new Path();
    /**
     * Dash pattern for the target line: 10 px drawn, 10 px skipped.
     */
    private PathEffect dashEffect = new DashPathEffect(new float[]{10, 10}, 0);
    /**
     * Computed in onMeasure, so it stays 0 until the first measure pass.
     */
    private float barWidth = 0;
    private List<BarData> dataList = new ArrayList<>();
    /**
     * Plot area in view pixels. Bars grow upward from its bottom edge, and the right-hand label
     * column sits outside it.
     */
    private RectF formRect = new RectF();
    private Rect formPadding = new Rect();
    /**
     * Pixels per value unit. setData sets it so the tallest value reaches barMaxHeight.
     */
    private float valueScale = 0;
    /**
     * Bars strictly above this value use the high colours. It is also the only entry setData puts
     * in gridValues.
     */
    private int targetValue;

    /**
     * Number of bar slots across formRect. buildAxisLabels sets it, and onMeasure divides by it.
     */
    private int columnCount;

    private int yAxisLabelWidth;
    private int yAxisLabelHeight;
    private int xAxisLabelHeight;

    private float axisTextSize;
    private int axisTextColor;

    private int gridColor;
    private int highBarStartColor;
    private int highBarEndColor;
    private int lowBarStartColor;
    private int lowBarEndColor;

    private int barMaxHeight;

    private boolean hasData = false;

    private ViewType viewType;

    private float barMinSpace;
    private float barMaxWidth;

    /**
     * Horizontal distance between the left edges of neighbouring columns.
     */
    private float barStep;

    /**
     * Values where a dashed line and a right-hand label are drawn.
     */
    private List<Integer> gridValues = new ArrayList<>();

    private List<AxisLabel> axisLabels = new ArrayList<>();

    /**
     * Rebuilt on each drawBars, one entry per dataList item in the same order. A non-positive
     * value gets an empty RectF so positions still line up.
     */
    private List<RectF> barRects = new ArrayList<>();

    private Paint paint;

    public WeeklyHistogramView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize();
    }

    /**
     * Each label is centred over its column's bar. If the first label's half width is wider than
     * the space left of its centre, it is moved right so its left edge lands at x = 0. Example:
     * formRect.left 10 and barWidth 8 give x = 14; a 30 px label needs 15, so x becomes 15.
     */
    private void drawXAxis(Canvas canvas) {
        paint.reset();
        paint.setColor(axisTextColor);
        paint.setTextSize(axisTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float x = formRect.left;
        float halfBarWidth = barWidth / 2;
        for (int i = 0; i < axisLabels.size(); i++) {
            if (axisLabels.get(i) != null) {
                x = formRect.left + (axisLabels.get(i).getIndex()) * (barStep) + halfBarWidth;
                if (i == 0) {
                    if (paint.measureText((axisLabels.get(i).getLabel())) / 2 > formRect.left + halfBarWidth) {
                        x = paint.measureText((axisLabels.get(i).getLabel())) / 2;
                    }
                }
            }
            // The font ascent is negative, so subtracting it puts the tops of the glyphs
            // formPadding.bottom below the axis.
            canvas.drawText(axisLabels.get(i).getLabel(), x, formRect.bottom + formPadding.bottom
                    - paint.getFontMetrics().ascent, paint);
        }
        // The axis line is drawn after the bars, so it lies over their flat bottom edges.
        paint.setStrokeWidth(BaseHistogramView.lineWidth);
        paint.setColor(gridColor);
        paint.setXfermode(null);
        canvas.drawLine(formRect.left, formRect.bottom, formRect.right, formRect.bottom, paint);
    }

    /**
     * Bars are placed by their own index field, not by their position in the list, so gaps in the
     * data leave empty columns.
     */
    private void drawBars(Canvas canvas) {
        barRects.clear();
        paint.reset();
        RectF barRect;
        float startX;
        float topY;
        Path barPath = new Path();
        float r = barWidth / 2;
        // Rounds only the top-left and top-right corners; the bottom stays square on the axis.
        float[] radius = new float[]{r, r, r, r, 0, 0, 0, 0};
        float height;
        for (BarData bar : dataList) {
            if (bar.value <= 0) {
                barRects.add(new RectF());
                continue;
            }
            // The height never drops below barWidth, so the rounded top stays a full half-circle.
            // Example: value 10 at scale 0.02 gives 0.2 px, which is raised to barWidth.
            height = Math.max(bar.value * valueScale, barWidth);
            topY = formRect.bottom - height;
            startX = formRect.left + (bar.index + 0) * barStep;
            // save and restore limit each clip to one bar. Without them, each later bar would be
            // clipped to the shapes of the earlier ones.
            canvas.save();
            barPath.reset();
            barPath.addRoundRect(startX, topY, startX + barWidth, formRect.bottom, radius, Path.Direction.CW);
            // The rectangle is drawn through the rounded clip, which gives the bar its rounded
            // top. The gradient runs from the bar's bottom to its top.
            canvas.clipPath(barPath);
            if (bar.value > targetValue) {
                paint.setShader(new LinearGradient(startX, formRect.bottom, startX, topY, highBarStartColor,
                        highBarEndColor, Shader.TileMode.CLAMP));
            } else {
                paint.setShader(new LinearGradient(startX, formRect.bottom, startX, topY, lowBarStartColor,
                        lowBarEndColor, Shader.TileMode.CLAMP));
            }
            Logs.e("WeeklyHistogramView",
                    "drawBars(), startX=" + startX + ",topY=" + topY + ",mFormRect=" + formRect + ",index=" + bar.index + ",value=" + bar.value);
            canvas.drawRect(startX, topY, startX + barWidth, formRect.bottom, paint);
            canvas.restore();
            barRect = new RectF(startX, topY, startX + barWidth, formRect.bottom);
            barRects.add(barRect);
        }
    }

    /**
     * All lines go into one path and are drawn in a single call. This helper does not reset the
     * Paint, so it relies on drawYAxisLabels, which onDraw calls first, to have reset it.
     */
    private void drawGridLines(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(BaseHistogramView.lineWidth);
        paint.setPathEffect(dashEffect);
        float startY;
        path.reset();
        for (int value : gridValues) {
            startY = formRect.bottom - value * valueScale;
            path.moveTo(formRect.left, startY);
            path.lineTo(formRect.right, startY);
        }
        paint.setColor(gridColor);
        canvas.drawPath(path, paint);
    }

    /**
     * Labels are right-aligned at the outer edge of the label column that onMeasure reserves. The
     * baseline sits one label height below the line's y, so the text hangs under the line.
     */
    private void drawYAxisLabels(Canvas canvas) {
        paint.reset();
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(axisTextSize);
        paint.setColor(axisTextColor);
        float y;
        String label;
        for (int value : gridValues) {
            y = formRect.bottom - value * valueScale;
            label = String.valueOf(value);
            // The two weekly types wrap the formatted number in a prefix and a unit string; every
            // other type shows the bare number.
            if (viewType == ViewType.WEEKLY_STEP) {
                label = getContext().getString(R.string.weekly_target) + DeviceUtils.formatNumber(value) + getContext().getString(R.string.step_unit);
            } else if (viewType == ViewType.WEEKLY_DURATION) {
                label = getContext().getString(R.string.average_duration) + DeviceUtils.formatNumber(value) + getContext().getString(R.string.minutes);
            }
            canvas.drawText(label, formRect.right + formPadding.right + yAxisLabelWidth,
                    y + yAxisLabelHeight, paint);
        }
    }

    private void initialize() {
        Resources res = getResources();
        // A FrameLayout skips onDraw by default. Without this call, nothing in this view would be
        // painted.
        setWillNotDraw(false);
        // Dimensions load first because loadDimensions creates the shared Paint.
        loadDimensions(res);
        loadColors(res);
    }

    private void loadColors(Resources res) {
        axisTextColor = res.getColor(R.color.weekly_index_color_30);
        gridColor = res.getColor(R.color.weekly_index_color_30);
        highBarStartColor = res.getColor(R.color.weekly_bar_color_60);
        highBarEndColor = res.getColor(R.color.weekly_bar_color_60);
        lowBarStartColor = res.getColor(R.color.weekly_bar_color_30);
        lowBarEndColor = res.getColor(R.color.weekly_bar_color_30);
    }

    private void loadDimensions(Resources res) {
        barMaxWidth = defaultBarWidth;
        formPadding.left = DensityUtils.dpToPx(SportsApplication.appContext, 4);
        formPadding.right = DensityUtils.dpToPx(SportsApplication.appContext, 7);
        formPadding.bottom = res.getDimensionPixelSize(R.dimen.form_margin_bottom);
        barMinSpace = res.getDimensionPixelSize(R.dimen.bar_min_inner_space);

        axisTextSize = res.getDimensionPixelSize(R.dimen.step_axis_label_size);
        Rect rect = new Rect();
        paint = new Paint();
        paint.setTextSize(axisTextSize);
        // The height of the bottom labels is measured from this sample text, not from the labels
        // actually shown.
        String labelText = "00:00";
        paint.getTextBounds(labelText, 0, labelText.length(), rect);
        xAxisLabelHeight = rect.height();
        barMaxHeight = res.getDimensionPixelOffset(R.dimen.weekly_bar_max_height);
        paint.setTextSize(axisTextSize);
        // The width of the label column is measured from a sample duration label built with this
        // integer. onMeasure reserves that width to the right of the plot.
        int minCal = res.getInteger(R.integer.step_guideline);
        labelText = getContext().getString(R.string.average_duration) + DeviceUtils.formatNumber(minCal) + getContext().getString(R.string.minutes);
        paint.getTextBounds(labelText, 0, labelText.length(), rect);
        yAxisLabelHeight = rect.height();
        yAxisLabelWidth = rect.width();
    }

    /**
     * Fills axisLabels with column positions and text for the given type, and sets columnCount for
     * onMeasure. Any other type keeps the previous columnCount and leaves no labels.
     */
    private void buildAxisLabels(LocalDate date, ViewType viewType) {
        Resources res = getResources();
        axisLabels.clear();
        int itemSpan;
        List<String> label;
        switch (viewType) {
            case DAY:
                columnCount = 24;
                // 24 columns give a label every 6 columns. With five labels, the positions are 0,
                // 6, 12, 18 and 24, and the last one is moved to 23, the final column.
                itemSpan = columnCount / 4;
                label = DeviceUtils.getStringList(res, R.array.heart_rate_day_axis);
                for (int i = 0; i < label.size(); i++) {
                    int position = i * itemSpan;
                    if (position == columnCount) {
                        position -= 1;
                    }
                    axisLabels.add(new AxisLabel(position, label.get(i)));
                }
                break;
            case WEEK:
            case WEEKLY_STEP:
            case WEEKLY_DURATION:
                columnCount = 7;
                DateUtils.getWeekDays(date, 0, DayOfWeek.MONDAY);
                // 获取本地化的星期简写
                CharSequence[] days = getContext().getResources().getTextArray(R.array.days_of_week_short_alarm);
                for (int i = 0; i < columnCount; i++) {
                    axisLabels.add(new AxisLabel(i, (String) days[i]));
                }
                break;
            case MONTH:
                columnCount = date.lengthOfMonth();
                // Example: 31 days gives a span of 10, so labels go at columns 0, 10 and 20
                // reading "1", "11", "21", plus "31" at column 30. 28 days gives "1", "10", "19"
                // and "28".
                itemSpan = columnCount / 3;
                for (int i = 0; i < 3; i++) {
                    int position = i * itemSpan;
                    axisLabels.add(new AxisLabel(position, String.valueOf(position + 1)));
                }
                axisLabels.add(new AxisLabel(columnCount - 1, String.valueOf(columnCount)));
                break;
            case YEAR:
                columnCount = 12;
                label = DeviceUtils.getStringList(res, R.array.heart_rate_year_axis);
                for (int i = 0; i < label.size(); i++) {
                    axisLabels.add(new AxisLabel(i, label.get(i)));
                }
                break;
            default:
        }
    }

    /**
     * A null list counts as empty. The scale always covers the target, even when every bar is
     * below it. Example: barMaxHeight 200 px, target 8000, top bar 10000 gives a scale of 0.02, so
     * the 10000 bar is 200 px tall and the target line sits 160 px above the axis.
     */
    public void setData(List<BarData> data, int targetValue) {
        this.targetValue = targetValue;
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        int minMax, grid;
        hasData = dataList.size() > 0;
        if (hasData) {
            minMax = targetValue;
            for (BarData barData : dataList) {
                minMax = (int) Math.max(barData.value, minMax);
            }
            grid = (int) Math.ceil(minMax * 1.0f / 1);
        } else {
            minMax = targetValue;
            grid = (int) (minMax * 1.0f / 1 + 0.5f);
        }
        gridValues.clear();
        // The target is the only grid value, so exactly one dashed line and one label are drawn.
        gridValues.add(targetValue);
        valueScale = (float) barMaxHeight / (grid * 1);
        invalidate();
    }

    /**
     * Changes the bar width limits and labels, then clears the data with target 0 so bars from the
     * previous type are not drawn. The caller supplies new data afterwards. barWidth and barStep
     * only change on the next onMeasure, so a layout is requested.
     */
    public void setDateAndViewType(LocalDate date, ViewType viewType) {
        // Stored first because drawYAxisLabels picks the label format from it.
        this.viewType = viewType;
        // A type not listed below keeps the width limits from the previous type.
        final Context context = SportsApplication.appContext;
        switch (viewType) {
            case DAY:
                barMaxWidth = context.getResources().getDimension(R.dimen.day_bar_max_width);
                barMinSpace = context.getResources().getDimension(R.dimen.day_bar_min_space);
                break;
            case WEEK:
            case WEEKLY_STEP:
            case WEEKLY_DURATION:
                barMaxWidth = context.getResources().getDimension(R.dimen.weekly_bar_max_width);
                barMinSpace = context.getResources().getDimension(R.dimen.week_bar_min_space);
                break;
            case MONTH:
                barMaxWidth = context.getResources().getDimension(R.dimen.month_bar_max_width);
                barMinSpace = context.getResources().getDimension(R.dimen.month_bar_min_space);
                break;
            case YEAR:
                barMaxWidth = context.getResources().getDimension(R.dimen.year_bar_max_width);
                barMinSpace = context.getResources().getDimension(R.dimen.year_bar_min_space);
                break;
        }
        // Runs before requestLayout, so the next onMeasure uses the new columnCount.
        buildAxisLabels(date, viewType);
        requestLayout();
        setData(null, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order: the label, the dashed line, the bars on top of the line, then the axis over
        // the bars' bottom edges.
        drawYAxisLabels(canvas);
        drawGridLines(canvas);
        if (hasData) {
            drawBars(canvas);
        }
        drawXAxis(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The height is the bar area, plus the bottom label height, plus paddings, resolved against
     * the parent's spec. formRect leaves yAxisLabelWidth free on the right.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int actualHeight = barMaxHeight + xAxisLabelHeight + formPadding.top + formPadding.bottom
                + getPaddingTop() + getPaddingBottom();
        int measuredHeight = FrameLayout.resolveSizeAndState(actualHeight, heightMeasureSpec, 0);
        setMeasuredDimension(widthMeasureSpec, measuredHeight);
        formRect.top = formPadding.top + getPaddingTop();
        formRect.left = formPadding.left + getPaddingLeft();
        formRect.right = getMeasuredWidth() - yAxisLabelWidth - formPadding.right - getPaddingRight();
        formRect.bottom = getMeasuredHeight() - xAxisLabelHeight - formPadding.bottom - getPaddingBottom();

        // Splits the width into columns with at least barMinSpace between them, capped at
        // barMaxWidth. The step then spreads any leftover space, so the last bar's right edge
        // meets formRect.right. Example: 300 px and 7 columns with 10 px spacing gives 34.3,
        // capped to 20; the step is (300 - 20) / 6 ≈ 46.7.
        barWidth = (formRect.width() - barMinSpace * (columnCount - 1)) / columnCount;
        barWidth = Math.min(barWidth, barMaxWidth);
        barStep = (formRect.width() - barWidth) / (columnCount - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Pairs a column index with the text drawn under that column.
     */
    private static class AxisLabel {
        private int index;
        private String label;

        public AxisLabel(int index, String label) {
            this.index = index;
            this.label = label;
        }

        public int getIndex() {
            return index;
        }

        public String getLabel() {
            return label;
        }
    }
}
