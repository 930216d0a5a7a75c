/*
 * Draws a day's blood-oxygen readings as 24 hourly vertical bars, with 00:00 and 24:00 labels
 * under the plot. Each bar spans that hour's lowest to highest reading. setDailyData groups the
 * samples by local hour into hourRanges and invalidates the view. onMeasure sizes plotRect and the
 * bar spacing. onDraw rescales the value axis from the day's max and min, then draws a gradient
 * bar or a dot for each hour. When hasData is false it draws a row of placeholder bars instead.
 */
package com.talletia.sports.widget;

import util.DateUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.DensityUtils;
import com.talletia.sports.watch.operator.data.BloodOxygenDaily;
import com.talletia.sports.watch.operator.data.BloodOxygenSample;

import java.util.HashMap;
import java.util.Map;

public class HomeBloodOxygenView extends FrameLayout {
    private Paint paint;

    /**
     * Becomes true only when setDailyData receives a non-empty record list. It selects drawRanges
     * over drawNoData.
     */
    private boolean hasData = false;
    /**
     * Number of bar slots across the width. A sample's hour of day (0 to 23) is used directly as
     * its slot index.
     */
    private int hourCount = 24;

    private String startLabel, endLabel;
    private int labelColor, labelSize;
    private int labelTextHeight;//当前文字的高度

    private Rect marginRect = new Rect();
    private RectF plotRect = new RectF();

    private int rectHeight;

    private int barStartColor, barEndColor;
    private float maxBarWidth;
    private float minBarSpace;
    private float barStep;//相邻两条起点的间距
    private float barWidth;
    private int cornerRadius;//圆角半径

    /**
     * Keyed by hour of day. Each OxygenRange holds the lowest and highest reading seen in that
     * hour.
     */
    private HashMap<Integer, OxygenRange> hourRanges = new HashMap<>();
    /**
     * The value drawn at plotRect.top, set by updateScale. Lower values sit unitHeight pixels
     * further down per unit.
     */
    private int maxValue;

    private BloodOxygenDaily dailyData;
    private float unitHeight = 0;//每单位数值的像素数

    public HomeBloodOxygenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBloodOxygenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Pads the day's range by 20% of the max/min average and clamps it to 0..100. It then widens
     * the range downward to a multiple of 3. Example: max 98, min 90 gives an offset of 18.8. The
     * top 116.8 is capped to 100 and the offset cut to 2, so min becomes 88. The range of 12 is
     * already a multiple of 3, so unitHeight is rectHeight/12. With max 60 and min 50, the bounds
     * 71 and 39 span 32, so min drops by 1 to 38.
     */
    private void updateScale() {
        int max = dailyData != null ? dailyData.getMaxValue() : 0;
        int min = dailyData != null ? dailyData.getMinValue() : 0;
        // With no data or a max of 0, maxValue and unitHeight keep their previous values.
        if (max > 0) {
            float offset = (max + min) * 0.5f * 0.2f;
            float displayMax = max + offset;
            // Readings are percentages, so the top is capped at 100. The lower padding shrinks to
            // the same head room.
            if (displayMax > 100) {
                offset = 100 - max;
                displayMax = 100;
            }
            float displayMin = min - offset;
            if (displayMin < 0) {
                displayMin = 0;
            }
            // The int cast drops any fraction, so only the whole part of the span decides how far
            // displayMin moves down.
            int remainder = (int) ((displayMax - displayMin) % 3);
            if (remainder != 0) {
                displayMin -= (3 - remainder);
            }

            // Equal bounds would give a zero span. For example, max and min both 100 yield 100 and
            // 100, and the bottom then drops to 97.
            if (Float.compare(displayMax, displayMin) == 0) {
                displayMin = displayMin - 3;
            }
            maxValue = Math.round(displayMax);
            int roundedMin = Math.round(displayMin);
            // Guards the division. Without it unitHeight keeps its old value.
            if (maxValue - roundedMin > 0) {
                unitHeight = rectHeight / (float) (maxValue - roundedMin);
            }
        }
    }

    private void drawLabels(Canvas canvas) {
        paint.reset();
        paint.setColor(labelColor);
        paint.setTextSize(labelSize);
        paint.setTextAlign(Paint.Align.LEFT);
        // The ascent is negative, so subtracting it puts the text's top at the bottom margin below
        // the plot.
        canvas.drawText(startLabel, plotRect.left, plotRect.bottom + marginRect.bottom
                - paint.getFontMetrics().ascent, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(endLabel, plotRect.right, plotRect.bottom + marginRect.bottom
                - paint.getFontMetrics().ascent, paint);
    }

    private void drawRanges(Canvas canvas) {
        // The scale is recomputed on every draw from the current dailyData.
        updateScale();
        paint.reset();
        paint.setStrokeWidth(barWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Bars here are stroked lines, so x is the bar's centre, not its left edge as in
        // drawNoData.
        float barStartX = plotRect.left + barWidth / 2;
        for (Map.Entry<Integer, OxygenRange> item : hourRanges.entrySet()) {
            final OxygenRange range = item.getValue();
            int hour = range.hour;
            int min = range.low;
            int max = range.high;
            if (min == 0 && max == 0) {
                continue;
            }

            float start = barStartX + hour * barStep;
            // A higher value sits nearer the top. With maxValue 100, a value of 97 and unitHeight
            // 10, the bar top is 30 px below plotRect.top.
            float top = plotRect.top + (maxValue - max) * unitHeight;
            // An hour with a single distinct value draws a round dot of diameter barWidth. It is
            // moved down half a width so it does not rise above its value line.
            if (min == max) {
                paint.setShader(null);
                paint.setColor(barStartColor);
                canvas.drawPoint(start, top + barWidth / 2, paint);
                continue;
            }

            float bottom = plotRect.top + (maxValue - min) * unitHeight;
            Shader shader = new LinearGradient(start, top, start, bottom,
                    barStartColor, barEndColor, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            // Round caps extend half the stroke width past each end. Insetting both ends by that
            // much makes the visible bar span exactly top to bottom.
            canvas.drawLine(start, top + barWidth / 2, start, bottom - barWidth / 2, paint);
        }
    }

    private void drawNoData(Canvas canvas) {
        paint.reset();
        paint.setColor(getContext().getColor(R.color.home_blood_oxygen_bar_no_data));
        paint.setAntiAlias(true);
        float x = plotRect.left;
        float y = plotRect.top;
        float endY = plotRect.bottom;
        float barStartX;
        // Each placeholder is a full-height rounded rectangle starting at its slot's left edge.
        for (int i = 0; i < hourCount; i++) {
            barStartX = x + i * barStep;
            canvas.drawRoundRect(barStartX, y, barStartX + barWidth, endY,
                    cornerRadius, cornerRadius, paint);
        }
    }

    private void initView() {
        setWillNotDraw(false);
        Resources resources = getResources();
        loadColors(resources);
        setDefaultLabels();
        loadDimens(resources);
    }

    private void setDefaultLabels() {
        startLabel = "00:00";
        endLabel = "24:00";
    }

    private void loadColors(Resources resources) {
        barStartColor = resources.getColor(R.color.home_blood_oxygen_bar_start);
        barEndColor = resources.getColor(R.color.home_blood_oxygen_bar_end);
        labelColor = resources.getColor(R.color.sleep_view_label_text_color);
    }

    private void loadDimens(Resources resources) {
        final String sampleString = "00:00";
        rectHeight = resources.getDimensionPixelOffset(R.dimen.home_blood_oxygen_rect_height);
        labelSize = resources.getDimensionPixelSize(R.dimen.home_sleep_axis_label_size);

        maxBarWidth = resources.getDimension(R.dimen.home_day_bar_max_width);
        minBarSpace = resources.getDimension(R.dimen.day_bar_min_space);

        marginRect.bottom = resources.getDimensionPixelSize(R.dimen.home_sleep_form_margin_bottom);

        cornerRadius = DensityUtils.dpToPx(getContext(), 2);

        Rect bounds = new Rect();
        paint = new Paint();
        paint.setTextSize(labelSize);
        paint.getTextBounds(sampleString, 0, sampleString.length(), bounds);
        labelTextHeight = bounds.height();
    }

    private void computeBarSpacing(float width) {
        //全部填满宽度, 间距就是最小间距
        barWidth = (width - minBarSpace * (hourCount - 1)) / hourCount;
        if (barWidth > maxBarWidth) {
            barWidth = maxBarWidth;
        }

        // The step is chosen so the first bar starts at the left edge and the last ends at the
        // right. Example: width 480, minBarSpace 4 and hourCount 24 give a width of about 16.2.
        // Capped at a maxBarWidth of 12, the step becomes 468/23, about 20.3.
        barStep = (width - barWidth) / (hourCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLabels(canvas);
        if (hasData) {
            drawRanges(canvas);
        } else {
            drawNoData(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = widthMeasureSpec;
        // The wanted height is the plot height, one label line, the margins and the padding. It is
        // then resolved against the parent's height spec.
        int height = rectHeight + labelTextHeight + marginRect.top + marginRect.bottom +
                getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSizeAndState(height, heightMeasureSpec, 0));
        plotRect.left = marginRect.left + getPaddingLeft();
        plotRect.top = marginRect.top + getPaddingTop();
        plotRect.right = getMeasuredWidth() - marginRect.right - getPaddingRight();
        plotRect.bottom = getMeasuredHeight() - labelTextHeight - marginRect.bottom
                - getPaddingBottom();

        // Spacing depends on the measured width, so it is redone on every measure.
        computeBarSpacing(plotRect.width());
    }

    public void setDailyData(BloodOxygenDaily dailyData) {
        // Null data, a null record list or an empty one all clear hasData. The previous ranges are
        // then kept but not drawn.
        this.hasData = dailyData != null && dailyData.getRecords() != null
                && dailyData.getRecords().size() != 0;
        if (hasData) {
            hourRanges.clear();
            this.dailyData = dailyData;
            for (BloodOxygenSample data : this.dailyData.getRecords()) {
                int hour = DateUtils.toLocalDateTime(data.time).getHour();
                OxygenRange range;
                if (hourRanges.containsKey(hour)) {
                    range = hourRanges.get(hour);
                    if (range != null) {
                        range.hour = hour;
                        // A stored 0 counts as unset, so the next sample in that hour replaces it.
                        if (range.high == 0 || range.high < data.value) {
                            range.high = data.value;
                        }
                        if (range.low == 0 || range.low > data.value) {
                            range.low = data.value;
                        }
                    }
                } else {
                    range = new OxygenRange();
                    range.high = range.low = data.value;
                    range.hour = hour;
                }
                hourRanges.put(hour, range);
            }
        }
        // Requests an onDraw so the new data or the placeholder appears.
        invalidate();
    }
}
