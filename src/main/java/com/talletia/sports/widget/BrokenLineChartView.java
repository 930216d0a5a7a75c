/*
 * Draws a time line chart with a gradient fill under the line, an optional dashed grid with value
 * labels on the right, and start and end time labels below; with no data it shows a message or a
 * plain filled area. The data setters replace the point list and call prepareChart, which derives
 * the top value, the step and the y labels. prepareChart also prepares layoutRunnable, which turns
 * the chart height into valueScale, either at once or on the next onSizeChanged. onMeasure fixes
 * the height and chartRect. onDraw splits the points into runs wherever a gap exceeds 60 minutes
 * and draws each run as a closed, filled shape.
 */
package com.talletia.sports.widget;

import util.DateUtils;
import a8.DeviceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.dradaria.health.R;

import com.talletia.sports.StyleableAttrs;
import com.talletia.sports.watch.operator.data.SleepData;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BrokenLineChartView extends FrameLayout {

    /**
     * Static pixel stroke width shared by every instance's grid lines.
     */
    public static int gridLineWidth = 1;
    private final boolean stepped;
    private PathEffect dashEffect;
    private int contentHeight;
    private int lineColor;
    private int gradientTop;
    private int gradientBottom;
    private Paint noDataPaint;
    private Paint labelPaint;

    private int axisColor;
    private int noDataColor;
    private Paint axisPaint;
    private int lineWidth;
    private int labelHeight;
    private Rect contentPadding;
    private String startLabel;
    private String endLabel;
    private Rect labelBounds;
    private RectF chartRect;
    private int labelSize;
    private int noDataTextSize;
    private String noDataText;
    private int noDataTextColor;
    private Runnable layoutRunnable;
    private boolean hasData = false;
    private List<DataPoint> points;
    private float xScale;
    private int maxValue;
    private int step;
    private float valueScale = 0;
    private int divisions;
    private final boolean showBackground;

    public BrokenLineChartView(Context context, AttributeSet attrs) throws Exception {
        this(context, attrs, 0);
    }

    public BrokenLineChartView(final Context context, AttributeSet attrs, int defStyleAttr) throws Exception {
        super(context, attrs, defStyleAttr);
        // The grid dash is 10 px drawn and then 10 px blank.
        dashEffect = new DashPathEffect(new float[] {10,10}, 0);
        contentPadding = new Rect();
        chartRect = new RectF();
        points = new ArrayList<>();
        xScale = 1;
        yLabels = new ArrayList<>();
        labelBounds = new Rect();
        noDataText = "";

        // The content height is required, and the constructor throws without it.
        final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.CHART_STYLEABLE, defStyleAttr, 0);

        // -1 marks that the attribute is missing, since a real pixel size is never negative.
        contentHeight = ta.getDimensionPixelSize(R.styleable.BrokenLineChartView_blcContentHeight, -1);
        if (contentHeight == -1) {
            throw new Exception("must set attr of content_height");
        }
        contentPadding.left = ta.getDimensionPixelSize(R.styleable.BrokenLineChartView_blcPaddingLeft, 0);
        contentPadding.right = ta.getDimensionPixelSize(R.styleable.BrokenLineChartView_blcPaddingRight, 0);
        contentPadding.top = ta.getDimensionPixelSize(R.styleable.BrokenLineChartView_blcPaddingTop, 0);
        contentPadding.bottom = ta.getDimensionPixelSize(R.styleable.BrokenLineChartView_blcPaddingBottom, 0);
        // The default of 1 turns off both the grid and the y labels.
        divisions = ta.getInt(R.styleable.BrokenLineChartView_blcYDivisions, 1);
        stepped = ta.getBoolean(R.styleable.BrokenLineChartView_blcIsStepped, false);
        lineColor = ta.getColor(R.styleable.BrokenLineChartView_blcColor, getResources().getColor(R.color.hr_broken_line_color));
        gradientTop = ta.getColor(R.styleable.BrokenLineChartView_blcBgTopColor, getResources().getColor(R.color.hr_broken_line_bg_top_color));
        gradientBottom = ta.getColor(R.styleable.BrokenLineChartView_blcBgBottomColor, getResources().getColor(R.color.hr_broken_line_bg_bottom_color));
        // When no data is shown, this chooses between a filled rect and the centred no-data text.
        showBackground = ta.getBoolean(R.styleable.BrokenLineChartView_blcDrawBg, false);

        ta.recycle();

        // Must follow the attribute reads; loadSizes builds axisPaint and labelHeight, which
        // onMeasure needs.
        initViews();

    }

    /**
     * Works like a rounded range, then multiplies by scale. For example, min 100, max 40,
     * labelFactor 0.2 and division 4 give mid 14, maxValue 114 and rangeStart 26; step is then
     * ceil(88 / 4) = 22 and maxValue is 26 + 88 = 114. The int compound assignments truncate the
     * scaled result back to int.
     */
    private void computeLayout(int min, int max, float labelFactor, int division, float scale) {
        int mid = (int) ((min + max) / 2f * labelFactor);
        maxValue = min + mid;
        int rangeStart = max - mid;
        if (rangeStart < 0) {
            rangeStart = 0;
        }
        step = (int) Math.ceil(((float) (maxValue - rangeStart))/(float)division);
        maxValue = rangeStart + step * division;
        maxValue *= scale;
        step *= scale;
    }

    /**
     * Called with step as segmentCount, so valueScale = drawH / (step * division). It returns
     * early while step is 0 and keeps the old scale.
     */
    private void updateScale(int segmentCount, int drawH, int division, float scale) {
        if (step == 0) {
            return;
        }
        valueScale = drawH / (float) (segmentCount * division);
    }

    private void setChartVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Baselines sit below the bottom padding by the ascent, so the time labels' tops align there.
     * The start label is left-aligned at chartRect.left and the end label right-aligned at
     * chartRect.right. The grid is drawn afterwards because drawGrid switches axisPaint to a
     * dashed stroke.
     */
    private void drawLabels(Canvas canvas) {
        axisPaint.reset();
        axisPaint.setColor(axisColor);
        axisPaint.setTextSize(labelSize);
        axisPaint.setAntiAlias(true);
        axisPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(startLabel, chartRect.left,
                chartRect.bottom + contentPadding.bottom - axisPaint.getFontMetrics().ascent,
                axisPaint);
        axisPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(endLabel, chartRect.right,
                chartRect.bottom + contentPadding.bottom - axisPaint.getFontMetrics().ascent,
                axisPaint);
        drawGrid(canvas);
    }

    private int getChartContentHeight() {
        return (int) chartRect.height();
    }

    /**
     * rr is the chart top and lb its bottom. The y value is top + (maxValue - value) * yFactor, so
     * maxValue maps to the top edge. For example, maxValue 114, value 70 and yFactor 2 put the
     * point 88 px below the top.
     */
    private void drawCurve(Canvas canvas, Paint paint, List<DataPoint> points,
            int maxValue, float xFactor, float yFactor,int ll, int rr, int lb) {
        // 画出未充满部分
        Path linePath = new Path();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        Point current = new Point();
        Point before = null;
        DataPoint point;
        for (int i = 0; i < points.size(); i++) {
            point = points.get(i);
            current.x = (int) (ll + point.minute * xFactor);
            current.y = (int) (rr + (maxValue - point.value) * yFactor);

            // A point that does not move right is skipped. current is reset to the previous point
            // so the closing segment and fill end at the last drawn x.
            if (before != null && current.x <= before.x) {
                current.set(before.x,before.y);
                continue;
            }

            // The path starts on the baseline, so the first edge rises to the first value and the
            // outline encloses an area.
            if (i == 0) {
                linePath.moveTo(current.x, lb);
            }

            // In stepped mode a horizontal move at the old height comes first, which gives a
            // staircase.
            if (stepped && before != null) {
                linePath.lineTo(current.x, before.y);
            }
            linePath.lineTo(current.x, current.y);

            if (before == null) {
                before = new Point(current);
            } else {
                before.set(current.x, current.y);
            }
        }
        if (!linePath.isEmpty()) {
            // Drops back to the baseline at the last x, so the outline ends where it began
            // vertically.
            linePath.lineTo(current.x, lb);
        }
        canvas.drawPath(linePath, paint);
        // 画出填充区域
        canvas.save();
        // The clip treats the open outline as closed along the baseline, so the gradient rect only
        // shows under the line.
        canvas.clipPath(linePath);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(ll, rr, ll, lb, gradientTop,gradientBottom , Shader.TileMode.CLAMP));
        canvas.drawRect(ll,rr , current.x, lb,paint);
        canvas.restore();
    }

    private void drawSegments(Canvas canvas, Paint paint, List<DataPoint> segment, float xScale) {
        drawCurve(canvas, paint, segment,
                maxValue, xScale, valueScale, (int) chartRect.left, (int) chartRect.top,
                (int) chartRect.bottom);
    }

    private void drawContent(Canvas canvas) {
        if (showBackground) {
            canvas.drawRect(chartRect, noDataPaint);
        } else {
            drawCenteredText(canvas, noDataText, chartRect.height(), chartRect.width(), labelPaint);
        }
    }

    private void drawChart(Canvas canvas) {
        List<DataPoint> segment = new ArrayList<>();
        // Pixels per minute. For example, a 720 px wide chart over 1440 minutes gives 0.5. The
        // width is truncated to whole pixels first.
        float xFactor = (int) chartRect.width() / xScale;
        // One Paint is reused for every run; drawCurve resets it each time.
        Paint paint = new Paint();
        for (DataPoint iter : points) {
            // A gap over 60 minutes breaks the line. The point carrying that gap starts the
            // next run.
            if (iter.gap <= 60) {
                segment.add(iter);
            } else {
                drawSegments(canvas, paint, segment, xFactor);
                segment.clear();
                segment.add(iter);
            }
        }
        if (segment.size() > 0) {
            // Draws the run still open after the loop, including the whole list when no gap
            // exceeded 60.
            drawSegments(canvas, paint, segment, xFactor);
        }
    }

    private void drawCenteredText(Canvas canvas, String text, float height , float width ,
            Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(noDataTextSize);
        paint.setColor(noDataTextColor);
        paint.setTextAlign(Paint.Align.CENTER);

        // Text wraps at 75% of the chart width.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(),
                new TextPaint(paint), (int) (0.75f * width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(true)
                .build();
        canvas.save();
        // Centred vertically as (height - layout height) / 2. The offsets are measured from the
        // canvas origin, not from chartRect.
        canvas.translate(width / 2, (height - layout.getHeight()) / 2);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws divisions + 1 dashed lines spaced by contentHeight / divisions from chartRect.top; for
     * example, 200 px and 4 divisions gives 50 px. Labels go on the first lines, top value first,
     * right-aligned at the view's right edge and one label height below each line.
     */
    private void drawGrid(Canvas canvas) {
        if (divisions == 1) {
            return;
        }
        Path path = new Path();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(gridLineWidth);
        axisPaint.setPathEffect(dashEffect);
        labelPaint.reset();
        labelPaint.setColor(axisColor);
        labelPaint.setTextSize(labelSize);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        float divCellHeight = (float) contentHeight / divisions;
        for (int i = 0; i <= divisions; i++) {
            float y = chartRect.top + i * divCellHeight;
            path.moveTo(chartRect.left, y);
            path.lineTo(chartRect.right, y);
            if (i < yLabels.size()) {
                canvas.drawText(yLabels.get(i), getMeasuredWidth(),
                        y + labelBounds.height(), labelPaint);
            }
        }
        axisPaint.setColor(axisColor);
        canvas.drawPath(path,axisPaint);
    }

    private void initViews() {
        // Without this, a FrameLayout skips onDraw.
        setWillNotDraw(false);
        Resources res = getResources();

        loadColors(res);
        loadTexts(res);
        loadSizes(res);

        createPaints();
    }

    private void loadColors(Resources res) {
        axisColor = res.getColor(R.color.sleep_view_label_text_color);
        noDataColor = res.getColor(R.color.hr_no_data_content_color);
        noDataTextColor = res.getColor(R.color.no_data_text_color);
    }

    private void createPaints() {
        noDataPaint = new Paint();
        noDataPaint.setColor(noDataColor);
        labelPaint = new Paint();
    }

    private void loadSizes(Resources res) {
        lineWidth = DeviceUtils.dpToPx(0.5f);
        labelSize = res.getDimensionPixelSize(R.dimen.home_sleep_axis_label_size);
        Rect bounds = new Rect();
        axisPaint = new Paint();
        axisPaint.setTextSize(labelSize);
        // The height of "00:00" reserves the row for the time labels in onMeasure.
        axisPaint.getTextBounds("00:00", 0, 5, bounds);
        labelHeight = bounds.height();
        noDataTextSize = res.getDimensionPixelSize(R.dimen.broken_line_no_data_text_size);
    }

    private void loadTexts(Resources res) {
        startLabel = "00:00";
        endLabel = "24:00";
        noDataText = res.getString(R.string.no_data);
    }

    /**
     * All-zero data counts as no data, so the view shows the empty state instead of a flat line.
     */
    private boolean hasValidData(List<DataPoint> data) {
        if (data == null || data.size() <= 0) {
            return false;
        }
        for (DataPoint e : data) {
            if (e != null && e.value != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Minutes are the time of day in the default time zone. Non-positive values are dropped. gap
     * is the number of minutes since the previously kept point, so 01:00 followed by 02:30 gives
     * 90, which drawChart treats as a break.
     */
    private void buildPoints(ArrayList<SleepData.SleepSegment> points) {
        this.points.clear();
        DataPoint current = null;
        Calendar calendar;
        for (SleepData.SleepSegment segment : points) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(segment.timeMillis);
            if (segment.value <= 0) {
                continue;
            }
            int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 +
                    calendar.get(Calendar.MINUTE);

            if (current == null) {
                current = new DataPoint(segment.value , minute , 0);
            } else {
                current = new DataPoint(segment.value , minute, minute - current.minute);
            }

            this.points.add(current);
        }
    }

    /**
     * duration is in seconds; for example, 23:00 plus 28800 gives an end label of 07:00.
     */
    private void updateTimeLabels(LocalDateTime startTime, int duration) {
        startLabel = DateUtils.TIME_FORMATTER.format(startTime);
        LocalDateTime end = startTime.plusSeconds(duration);
        endLabel = DateUtils.TIME_FORMATTER.format(end);
    }

    private List<String> yLabels;

    /**
     * Produces one label per division, counting down from the top. With maxValue 114, step 22 and
     * 4 divisions, the labels are 114, 92, 70 and 48.
     */
    private void buildYLabels(ValueFormatter formatter) {
        yLabels.clear();
        if (divisions <= 1) {
            return;
        }
        if (formatter == null) {
            formatter = ValueFormatter.DEFAULT_FORMATTER;
        }
        for (int i = 0; i < divisions; i++) {
            yLabels.add(formatter.format(maxValue - step * i));
        }
    }

    /**
     * The runnable captures division and scale. It runs now if chartRect already has a height;
     * otherwise onSizeChanged runs it once layout fixes the size.
     */
    private void prepareChart(int min, int max, float labelFactor, int division, float scale, ValueFormatter formatter) {
        computeLayout(min, max, labelFactor, division, scale);
        buildYLabels(formatter);
        layoutRunnable = new Runnable() {
            @Override
            public void run() {
                updateScale(step, getChartContentHeight(), division, scale);
            }
        };
        if (getChartContentHeight() > 0) {
            layoutRunnable.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLabels(canvas);
        if (hasData) {
            drawChart(canvas);
        } else {
            drawContent(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wantedHeight = contentHeight + labelHeight +
                contentPadding.top + contentPadding.bottom +
                getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(widthMeasureSpec,
                resolveSizeAndState(wantedHeight, heightMeasureSpec, 0));
        if (divisions != 1) {
            String maxY = yLabels.isEmpty() ? String.valueOf(maxValue) : yLabels.get(0);
            labelPaint.reset();
            labelPaint.setColor(axisColor);
            labelPaint.setTextSize(labelSize);
            labelPaint.getTextBounds(maxY, 0, maxY.length(), labelBounds);
        }
        chartRect.left = contentPadding.left + getPaddingLeft();
        chartRect.top = contentPadding.top + getPaddingTop();
        chartRect.right = getMeasuredWidth() - contentPadding.right - getPaddingRight()
                - labelBounds.width();
        chartRect.bottom = getMeasuredHeight() - labelHeight - contentPadding.bottom -
                getPaddingBottom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw,int oldf){
        super.onSizeChanged(w, h ,oldw, oldf);
        if (layoutRunnable != null) {
            layoutRunnable.run();
        }
    }

    /**
     * Spans a whole day of 1440 minutes. Passing the duration as min with max 0, labelFactor 0 and
     * division 1 gives maxValue = step = duration. For example, a duration of 480 with a 200 px
     * chart gives about 0.42 px per unit.
     */
    public void setDayData(SleepData data) {
        xScale = 1440; // minutes per day.
        hasData = data != null && data.segments != null && data.segments.size() != 0;
        if (hasData) {
            buildPoints(data.segments);
            prepareChart(data.getDuration(), 0, 0, 1, 1, null);
        }
        invalidate();
    }

    /**
     * Uses labelFactor 0.2 and the attribute's divisions, and hides the view entirely when there
     * is no valid data.
     */
    public void setData(List<DataPoint> points, int duration, int min, int max, LocalDateTime dd) {
        xScale = duration;
        hasData = hasValidData(points);
        if (hasData) {
            this.points.clear();
            this.points.addAll(points);
            prepareChart(min, max, 0.2f, divisions, 1, null);
        }
        setChartVisible(hasData);
        updateTimeLabels(dd, duration);
        requestLayout();
        invalidate();
    }

    /**
     * The range is worked out in hundreds: min 6540 becomes ceil(65.4) = 66. computeLayout
     * multiplies the results back by 100, and the formatter divides them by 100 for display.
     */
    public void setScaledData(List<DataPoint> points, int duration, int min, int max, LocalDateTime dd) {
        xScale = duration;
        hasData = hasValidData(points);
        if (hasData) {
            this.points.clear();
            this.points.addAll(points);
            prepareChart((int) Math.ceil(min / 100f), (int) Math.ceil(max / 100f), 0.2f, divisions, 100, new ValueFormatter() {
                @Override
                public String format(int value) {
                    return String.valueOf(value / 100);
                }
            });
        }
        setChartVisible(hasData);
        updateTimeLabels(dd, duration);
        requestLayout();
        invalidate();
    }

    /**
     * Same as setData, but it leaves visibility alone and returns whether valid data was found.
     */
    public boolean updateData(List<DataPoint> points, int duration, int min, int max, LocalDateTime dd) {
        xScale = duration;
        hasData = hasValidData(points);
        if (hasData) {
            this.points.clear();
            this.points.addAll(points);
            prepareChart(min, max, 0.2f, divisions, 1, null);
        }
        updateTimeLabels(dd, duration);
        requestLayout();
        invalidate();
        return hasData;
    }

    /**
     * value maps to height; minute maps to x through xScale; gap is the number of minutes since
     * the previous point, and more than 60 starts a new run.
     */
    public static class DataPoint {

        private int value;
        private int minute;
        private int gap;

        public DataPoint(int value, int minute, int gap) {
            this.value = value;
            this.minute = minute;
            this.gap = gap;
        }
    }

    /**
     * Turns a y-axis value into its label text; the default prints the integer as is.
     */
    public interface ValueFormatter {
        ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value);
            }
        };

        String format(int value);
    }
}
