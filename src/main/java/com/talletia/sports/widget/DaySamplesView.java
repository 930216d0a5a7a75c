package com.talletia.sports.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.time.Instant;
import java.time.ZoneId;

/**
 * Day chart of timed samples: each sample is a dot, left to right by its time of day (00:00 to
 * 24:00), bottom to top by its value between the lowest and the highest sample of the day.
 */
public abstract class DaySamplesView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long[] times = new long[0];
    private int[] values = new int[0];
    private int min;
    private int max;

    public DaySamplesView(Context context, AttributeSet attrs, int color) {
        super(context, attrs);
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * times are epoch seconds; values of 0 (no measurement) are left out of the range and not drawn.
     */
    protected void setSamples(long[] times, int[] values) {
        this.times = times;
        this.values = values;
        min = Integer.MAX_VALUE;
        max = Integer.MIN_VALUE;
        for (int value : values) {
            if (value > 0) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot = getResources().getDisplayMetrics().density * 4;
        paint.setStrokeWidth(dot);
        float w = getWidth() - dot;
        float h = getHeight() - dot;
        int span = Math.max(max - min, 1);
        for (int i = 0; i < times.length; i++) {
            if (values[i] <= 0) {
                continue;
            }
            int second = Instant.ofEpochSecond(times[i]).atZone(ZoneId.systemDefault()).toLocalTime().toSecondOfDay();
            float x = dot / 2 + w * second / 86400f;
            float y = dot / 2 + h - h * (values[i] - min) / span;
            canvas.drawPoint(x, y, paint);
        }
    }
}
