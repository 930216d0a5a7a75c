/*
 * Draws one night of sleep as a horizontal strip split into coloured stage segments, each as wide
 * as its share of the minutes. The start and end clock times are labelled beneath the strip.
 * setSleepData copies the items, total minutes and end time, and derives the start label by
 * subtracting the total from the end time. onMeasure lays out formRect. onDraw sizes the segments
 * to the current width and paints them inside a rounded clip, or draws a plain rounded strip when
 * there are no items.
 */
package com.talletia.sports.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.DensityUtils;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.watch.operator.data.DayDate;
import com.talletia.sports.watch.operator.data.SleepDetail;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The sleep view in home page
 */
public class HomeSleepView extends FrameLayout {
    /**
     * A copy of the caller's items, cleared on each setSleepData call.
     */
    private List<SleepDetail.SleepItem> sleepItems = new ArrayList<>();

    private int deepColor, shallowColor, eyeMoveColor, awakeColor;

    private int axisLabelSize, labelColor, labelTextHeight;
    private Paint paint;

    private Rect marginRect = new Rect();
    private RectF formRect = new RectF();
    private int formHeight;
    /**
     * Not reset when new data is rejected. It is only read while hasItems is true, which also
     * requires a positive total.
     */
    private int totalMinutes;
    private float minuteWidth;
    /**
     * Rebuilt on each draw, in reverse item order.
     */
    private ArrayList<SleepSegment> segments = new ArrayList<>();
    private String startLabel, endLabel;
    private int cornerRadius;//圆角半径
    /**
     * Shared by drawSegments for the clip and by drawRect for each segment. The canvas keeps the
     * clip after drawRect resets the path.
     */
    private Path clipPath = new Path();

    private boolean hasItems = false;

    public HomeSleepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSleepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void drawAxisLabels(Canvas canvas) {
        paint.reset();
        paint.setColor(labelColor);
        paint.setTextSize(axisLabelSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(startLabel, formRect.left, formRect.bottom + marginRect.bottom
                - paint.getFontMetrics().ascent, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(endLabel, formRect.right, formRect.bottom + marginRect.bottom
                - paint.getFontMetrics().ascent, paint);

        Logs.debug("HomeSleepView", "mXAxisStartLabel = " + startLabel + ", mXAxisEndLabel = " + endLabel);
    }
    private void drawRect(float x1, float y1, float x2, float y2, int color, Canvas canvas){
        clipPath.reset();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // A plain rectangle. The rounded ends come from the clip set in drawSegments.
        clipPath.addRect(x1, y1, x2, y2, Path.Direction.CW);
        canvas.drawPath(clipPath, paint);
    }

    private void drawEmptyRect(Canvas canvas){
        paint.reset();
        paint.setColor(getContext().getColor(R.color.home_sleep_rect_color));
        paint.setAntiAlias(true);
        float x1 = formRect.left;
        float y1 = formRect.top;
        float x2 = formRect.right;
        float y2 = formRect.bottom;
        canvas.drawRoundRect(x1, y1, x2, y2, cornerRadius, cornerRadius, paint);
    }

    private void drawSegments(Canvas canvas) {
        computeSegments();
        float x1, y1, x2, y2;
        // Segments are laid from the right edge leftward, so the last item ends at the right.
        // Example: a 300 px width and 480 minutes give 0.625 px per minute. Items of 120 and 360
        // minutes become 75 and 225 px. The 360-minute item covers 75..300 and the 120-minute item
        // covers 0..75.
        x2 = formRect.right;
        y1 = formRect.top;
        y2 = formRect.bottom;
        // save and restore limit the rounded clip to this method's drawing.
        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(formRect.left, formRect.top, formRect.right, formRect.bottom,
                cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        for (int i = 0; i < segments.size(); i++) {
            SleepSegment item = segments.get(i);
            x1 = x2 - item.width;
            drawRect(x1, y1, x2, y2, item.color, canvas);
            x2 = x1;
        }
        canvas.restore();
    }

    /**
     * Type 4 is eye movement, 3 is deep and 2 is shallow. Type 1 and any unknown type use the
     * awake colour.
     */
    private int colorForType(int type) {
        switch (type) {
            case 4:
                return eyeMoveColor;
            case 3:
                return deepColor;
            case 2:
                return shallowColor;
            case 1:
            default:
                return awakeColor;
        }
    }

    /**
     * The full date lets the subtraction cross midnight, for example 07:30 minus 480 minutes gives
     * 23:30 on the previous day. Only hour and minute are shown.
     */
    private String formatTime(DayDate date, int hour, int minute, int duration) {
        LocalDateTime time = LocalDateTime.of(date.getYear(), date.getMonth(), date.getDay(),
                hour, minute).minusMinutes(duration);
        return String.format(Locale.getDefault(), "%02d:%02d", time.getHour(), time.getMinute());
    }

    private void initView() {
        setWillNotDraw(false);
        Resources resources = getResources();
        loadColors(resources);
        resetLabels();
        loadDimens(resources);
    }

    private void resetLabels() {
        startLabel = "";
        endLabel = "";
    }

    private void loadColors(Resources resources) {
        deepColor = resources.getColor(R.color.sleep_deep_color);
        shallowColor = resources.getColor(R.color.sleep_shallow_color);
        eyeMoveColor = resources.getColor(R.color.sleep_eye_move_color);
        awakeColor = resources.getColor(R.color.sleep_awake_color);

        labelColor = resources.getColor(R.color.sleep_view_label_text_color);
    }

    private void loadDimens(Resources resources) {
        final String sampleString = "00:00";

        formHeight = resources.getDimensionPixelSize(R.dimen.home_sleep_rect_height);
        marginRect.bottom = resources.getDimensionPixelSize(R.dimen.home_sleep_form_margin_bottom);
        axisLabelSize = resources.getDimensionPixelSize(R.dimen.home_sleep_axis_label_size);
        cornerRadius = DensityUtils.dpToPx(getContext(), 2);

        Rect bounds = new Rect();
        paint = new Paint();
        paint.setTextSize(axisLabelSize);
        // The height of the sample "00:00" is the label space onMeasure reserves below the strip.
        paint.getTextBounds(sampleString, 0, sampleString.length(), bounds);
        labelTextHeight = bounds.height();
    }

    private void computeSegments() {
        // A zero total is skipped, so the division never runs with a zero divisor.
        if (totalMinutes > 0) {
            minuteWidth = formRect.width() / (totalMinutes * 1f);
            Logs.debug("HomeSleepView", "mFormRect.width() = " + formRect.width() + ", mMinuteWidth = " + minuteWidth);
            segments.clear();
            for (int i = sleepItems.size() - 1; i >= 0; --i) {
                SleepDetail.SleepItem item = sleepItems.get(i);
                // Widths come from each item's own duration. If the durations do not add up to
                // totalMinutes, the strip is underfilled on the left, or the excess is cut off by
                // the clip.
                segments.add(new SleepSegment(item.getDuration() * minuteWidth, colorForType(item.getType())));
            }
            Logs.debug("HomeSleepView", "mSleepUiItemList.size() = " + segments.size());
        }
    }

    public void setSleepData(List<SleepDetail.SleepItem> items, int total, DayDate date, int endHour, int endMin) {
        resetLabels();
        sleepItems.clear();
        hasItems = false;
        if (items != null && items.size() > 0) {
            sleepItems.addAll(items);
            Logs.debug("HomeSleepView", "mItemList.size() = " + sleepItems.size());
            // Items with a total of 0 or less are still copied, but hasItems stays false. The
            // empty strip is then drawn with blank labels.
            if (total > 0 && sleepItems != null && sleepItems.size() > 0) {
                hasItems = true;

                endLabel = String.format(Locale.getDefault(), "%02d:%02d",
                        endHour, endMin);
                startLabel = formatTime(date, endHour, endMin, total);
                totalMinutes = total;
            }
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawAxisLabels(canvas);
        if (hasItems) {
            drawSegments(canvas);
        } else {
            drawEmptyRect(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = widthMeasureSpec;
        int height = formHeight + labelTextHeight + marginRect.top + marginRect.bottom +
                getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSizeAndState(height, heightMeasureSpec, 0));
        formRect.left = marginRect.left + getPaddingLeft();
        formRect.top = marginRect.top + getPaddingTop();
        formRect.right = getMeasuredWidth() - marginRect.right - getPaddingRight();
        // The bottom of formRect leaves room for one label line, the bottom margin and the
        // padding.
        formRect.bottom = getMeasuredHeight() - labelTextHeight - marginRect.bottom
                - getPaddingBottom();
    }

    /**
     * Pixel width and colour of one sleep item, ready to draw.
     */
    static class SleepSegment {
        public SleepSegment(float w, int color) {
            this.width = w;
            this.color = color;
        }

        float width;
        int color;
    }
}
