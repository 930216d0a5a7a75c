/*
 * Base for bar-chart views: it derives a rounded value range and a pixels-per-value scale, sizes
 * and spaces bars, builds bottom-axis labels for a day, week, month or year view, and draws bars,
 * labels and axis lines with one shared Paint. A subclass first calls loadBarSizes and
 * loadAxisLabels for a view type, which set barMaxWidth, barMinSpace and barCount. After that,
 * computeBarSize can split the available width and updateLayout can fit values to a height. Each
 * drawing helper resets or reconfigures the shared paint before use, so the helpers can run in any
 * order.
 */
package com.talletia.sports.widget;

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
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.DensityUtils;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.health.ViewType;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class BaseHistogramView extends FrameLayout {
    /**
     * Static, so every instance shares it: a quarter dp in pixels, used as the stroke for axis
     * lines and label guides.
     */
    public static int lineWidth = DeviceUtils.dpToPx(0.25f);

    protected Paint paint = new Paint();
    protected int barCount;
    protected float barMaxWidth;
    protected float barMinSpace;
    protected float barWidth;
    protected float barGap;
    protected float valueScale;
    protected PathEffect dashEffect;
    protected int segmentCount;
    protected int rangeEnd;

    /**
     * When true, drawLabels also strokes a vertical line from the top down to originY at each
     * label's x.
     */
    private static boolean showGuides = false;
    private List<LabelItem> labels = new ArrayList<>();
    private int axisTextColor;
    private int guideColor;
    private int axisLabelSize;
    private Path path = new Path();

    public BaseHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    /**
     * The end is rounded up to a whole number of division steps above a start clamped at 0. For
     * example, min 100, max 40, labelFactor 0.2 and division 4 give mid 14, rangeEnd 114 and
     * rangeStart 26; then segmentCount is ceil(88/4) = 22 and rangeEnd is 26 + 88 = 114. Only
     * rangeEnd and segmentCount are kept.
     */
    private void layoutRange(int min, int max, float labelFactor, int division) {
        int mid = (int) ((min + max) / 2f * labelFactor);
        rangeEnd = min + mid;
        int rangeStart = max - mid;
        if (rangeStart < 0) {
            rangeStart = 0;
        }
        segmentCount = (int) Math.ceil(((float) (rangeEnd - rangeStart)) / (float) division);
        rangeEnd = rangeStart + segmentCount * division;
    }

    private void computeScale(int segmentCount, int drawH, int division) {
        // This avoids a zero divisor; valueScale keeps its previous value.
        if (segmentCount == 0) {
            return;
        }
        // Pixels per value unit: drawH 264 with the example above gives 264 / (22 * 4) = 3.0.
        valueScale = drawH / (float) (segmentCount * division);
    }

    protected void updateLayout(int drawH, int min, int max, float labelFactor, int division) {
        layoutRange(min, max, labelFactor, division);
        computeScale(segmentCount, drawH, division);
    }

    /**
     * @param rect draw rect
     * @param radius pixel count
     */
    protected void drawBar(Canvas canvas, RectF rect , float radius , int startColor , int endColor) {
        // A bar only as tall as its radius becomes a dot; with the round-capped paint from
        // setupBarPaint, it comes out barWidth wide.
        if (Float.compare(rect.height(),radius)==0){
            // The shader is cleared because a gradient from an earlier bar may still be on the
            // shared paint.
            paint.setShader(null);
            paint.setColor(startColor);
            canvas.drawPoint(rect.left + radius,rect.top + radius,paint);
        } else {
            // The gradient runs vertically from the rect top to its bottom. The line is inset by
            // radius at both ends so the round caps stay inside the rect.
            paint.setShader(new LinearGradient(rect.left, rect.top, rect.left,
                    rect.bottom, startColor, endColor, Shader.TileMode.CLAMP));
            canvas.drawLine(rect.left + radius,rect.top + radius ,rect.left+ radius
                    ,rect.bottom - radius,paint);
        }

    }

    /**
     * Each label is centred over its bar at position * barSpace + originX + barWidth / 2. For
     * example, position 6, barSpace 20, originX 40 and barWidth 10 give x = 165.
     */
    protected void drawLabels(Canvas canvas , float originX , float barWidth , float barSpace
            , int originY) {
        path.reset();
        paint.reset();
        paint.setColor(axisTextColor);
        paint.setTextSize(axisLabelSize);
        paint.setTextAlign(Paint.Align.CENTER);

        float movedWidth, canvasWidth , labelWidth;
        float y;
        movedWidth = barWidth / 2;
        canvasWidth = originX;
        for (int i = 0; i < labels.size(); i++){
            LabelItem labelItem = labels.get(i);
            if (labelItem != null) {
                canvasWidth = labelItem.getPosition() * barSpace + originX + movedWidth;

                // If half of the first label's width would reach past the left edge, its centre
                // moves to that half width so the text starts at x 0.
                if (i == 0) {
                    labelWidth = paint.measureText(labels.get(i).getText()) / 2;
                    if (labelWidth > originX + movedWidth) {
                        if (showGuides) {
                            path.moveTo(canvasWidth,0);
                            path.lineTo(canvasWidth,originY);
                        }
                        canvasWidth = labelWidth;
                    }
                }
            }

            // The font ascent is negative, so subtracting it puts the text top at originY.
            y = originY - paint.getFontMetrics().ascent;

            canvas.drawText(labels.get(i).getText(), canvasWidth, y, paint);
            if (showGuides) {
                path.moveTo(canvasWidth,0);
                path.lineTo(canvasWidth,originY);
            }
        }
        // Guide segments are gathered into one path and stroked in a single draw.
        if (showGuides) {
            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            canvas.drawPath(path,paint);
        }
    }

    protected void drawAxisLine(Canvas canvas, float startX, float startY, float endX, float endY) {
        paint.reset();
        paint.setStrokeWidth(lineWidth);
        paint.setColor(guideColor);
        paint.setXfermode(null);
        canvas.drawLine(startX,startY,endX,endY,paint);
    }

    /**
     * Runs from the constructor, so an override of loadColors or loadDimens runs before a
     * subclass's own field initializers.
     */
    protected void initResources(Context context) {
        Resources resources = context.getResources();
        loadColors(resources);
        loadDimens(resources);
    }

    protected void loadColors(Resources resources) {
        axisTextColor = resources.getColor(R.color.axis_text_color);
        guideColor = resources.getColor(R.color.guideline_color);
    }

    protected void loadDimens(Resources resources) {
        axisLabelSize = resources.getDimensionPixelSize(R.dimen.step_axis_label_size);
        // 画虚线, 虚线是由一画一空形成，Col maybe 1.
        int dashCol = DensityUtils.dp2px(getContext(), 1);
        dashEffect = new DashPathEffect(new float[] {dashCol, dashCol}, 0);
    }

    /**
     * For example, width 300, barMinSpace 4 and barCount 24 give (300 - 92) / 24 ≈ 8.67, which is
     * capped to a barMaxWidth of 6. barGap is then (300 - 6) / 23 ≈ 12.78, the step between bar
     * left edges, so the last bar ends exactly at width.
     */
    protected void computeBarSize(float width) {
        barWidth = ((width - barMinSpace * (barCount - 1)) / barCount);
        if (barWidth > barMaxWidth) {
            barWidth = barMaxWidth;
        }
        barGap = ((width - barWidth) / (barCount - 1));
    }

    /**
     * Right alignment makes y-axis labels end at the x passed to drawText.
     */
    protected void setupYLabelPaint() {
        paint.reset();
        paint.setColor(axisTextColor);
        paint.setTextSize(axisLabelSize);
        paint.setTextAlign(Paint.Align.RIGHT);
    }

    protected void setupBarPaint(){
        paint.reset();
        // Stroke width equals barWidth, so drawBar's single line fills the bar's width.
        paint.setStrokeWidth(barWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * This fills labels and sets barCount, which computeBarSize and the bar drawing depend on;
     * labels from the previous call are discarded.
     */
    protected void loadAxisLabels(LocalDate day, ViewType viewType){
        Resources res = getResources();
        labels.clear();
        String name;
        switch(viewType) {
            case DAY:
                barCount = 24;
                // Labels fall on every sixth hour bar. A label that would land on index 24, past
                // the last bar, is pulled back to 23.
                int delta = barCount / 4;
                List<String> hourLabels = DeviceUtils.getStringArray(res,
                        R.array.heart_rate_day_axis);
                for (int i = 0; i < hourLabels.size(); i++) {
                    int pos = i * delta;
                    if (pos == barCount) {
                        pos -= 1;
                    }
                    LabelItem labelItem = new LabelItem(pos, hourLabels.get(i));
                    labels.add(labelItem);
                }
                break;
            case WEEK:
                barCount = 7;
                // The week runs from Monday; each label is that date's day of the month.
                LocalDate firstDateOfWeek = DateUtils.getFirstDayOfWeek(day, 0, DayOfWeek.MONDAY);
                LabelItem item;
                for (int i = 0; i < barCount; i++) {
                    LocalDate pos = firstDateOfWeek.plusDays(i);
                    item = new LabelItem(i, String.valueOf(pos.getDayOfMonth()));
                    labels.add(item);
                }
                break;
            case MONTH:
                barCount = day.lengthOfMonth();
                // For a 31-day month the step is 10, so the labels are "1", "11" and "21" at
                // indexes 0, 10 and 20, plus "31" at index 30.
                int delta1 = barCount / 3;
                for (int i = 0; i < 3; i++) {
                    int pos = i * delta1;
                    name = String.valueOf(pos + 1);
                    LabelItem labelItem = new LabelItem(pos, name);
                    labels.add(labelItem);
                }
                labels.add(new LabelItem(barCount - 1, String.valueOf(barCount)));
                break;
            case YEAR:
                // One bar per month, with one label per entry of the string array.
                barCount = 12;
                List<String> weekLabels = DeviceUtils.getStringArray(res,
                        R.array.heart_rate_year_axis);
                for (int i = 0; i < weekLabels.size(); i++) {
                    labels.add(new LabelItem(i, weekLabels.get(i)));
                }
                break;
            default:break;
        }
    }

    /**
     * Dimensions come from the application context. An unmatched view type leaves the previous
     * sizes in place.
     */
    protected void loadBarSizes(ViewType viewType) {
        Context instance = SportsApplication.appContext;
        switch(viewType){
            case DAY:
                barMaxWidth = instance.getResources().getDimension(R.dimen.day_bar_max_width);
                barMinSpace = instance.getResources().getDimension(R.dimen.day_bar_min_space);
                break;
            case WEEK:
                barMaxWidth = instance.getResources().getDimension(R.dimen.week_bar_max_width);
                barMinSpace = instance.getResources().getDimension(R.dimen.week_bar_min_space);
                break;
            case MONTH:
                barMaxWidth = instance.getResources().getDimension(R.dimen.month_bar_max_width);
                barMinSpace = instance.getResources().getDimension(R.dimen.month_bar_min_space);
                break;
            case YEAR:
                barMaxWidth = instance.getResources().getDimension(R.dimen.year_bar_max_width);
                barMinSpace = instance.getResources().getDimension(R.dimen.year_bar_min_space);
                break;
            default:break;
        }
    }

    /**
     * A bar index along the axis paired with the text drawn under it.
     */
    private static class LabelItem {
        private int position;
        private String text;

        public LabelItem(int position, String text) {
            this.position = position;
            this.text = text;
        }

        public int getPosition() {
            return position;
        }

        public String getText() {
            return text;
        }
    }


}
