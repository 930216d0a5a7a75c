/*
 * Draws a ring of arcs whose lengths are shares of a total, each arc filled with a sweep gradient
 * from its start color to its end color, over a plain background circle; with no segments it shows
 * centered no-data text instead. setData stores the total and segments, then asks for layout and a
 * redraw. onMeasure makes the view a square twice the radius attribute, and that size gives the
 * center and bounds for every drawing step. onDraw draws the segments first and then the
 * background ring with DST_OVER, so the ring fills only pixels the segments left empty.
 */
package com.talletia.sports.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import cn.dradaria.health.R;

import com.talletia.sports.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

public class SegmentedGradientRing extends View {

    private String noDataText = "";

    private int radius;
    private int strokeWidth;
    private int ringColor;
    private int noDataTextColor;
    private int noDataTextSize;

    private int size;
    private int total;
    private List<Segment> segments = new ArrayList<>();

    private Paint paint;
    private Paint textPaint;

    public SegmentedGradientRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedGradientRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a software layer, the transfer modes and the clipPath below work on this view's own
        // pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        readAttributes(attrs, context);
        initPaints();
        noDataText = getContext().getString(R.string.no_data);
        noDataTextColor = context.getColor(R.color.no_data_text_color);
        noDataTextSize = context.getResources().getDimensionPixelSize(R.dimen.broken_line_no_data_text_size);
    }

    /**
     * Converts the segment from units of total into circle fractions and degrees. Example: total
     * 100, start 5, length 30, strokeAngle 0.02 gives start_angle 18°, sweep_angle 108°, and
     * gradient stops at -0.03 and 0.37, so the colors stretch one cap width past each end.
     */
    private void drawSegment(Canvas canvas, Segment segment, int start, float strokeAngle) {
        float sweep_start = (float) start / total;
        float sweep_end = (float) (segment.length + start) / total;
        float start_angle = sweep_start * 360;
        float sweep_angle = segment.length * 360f / total;
        float gradient_end = sweep_end + strokeAngle;
        SweepGradient sweepGradient = new SweepGradient(size / 2, size / 2,
                new int[]{segment.startColor, segment.endColor},
                new float[]{sweep_start - strokeAngle, gradient_end});
        Path path = null;
        // A segment running past the gradient's end is redrawn with a rotated gradient, clipped to its arc
        if (gradient_end > 1) {
            Matrix matrix = new Matrix();
            // Rotates the gradient by the overshoot, e.g. gradient_end 1.1 turns it 36°, and the
            // path is the ring band (strokeWidth thick, inward from the outer edge) over the arc
            // shifted by one cap angle.
            matrix.preRotate((gradient_end - 1) * 360, size / 2, size / 2);
            sweepGradient.setLocalMatrix(matrix);
            path = new Path();
            RectF sweepRectF = new RectF(0, 0, size, size);
            path.addArc(sweepRectF, start_angle + 360 * strokeAngle, sweep_angle);
            sweepRectF.inset(strokeWidth, strokeWidth);
            path.arcTo(sweepRectF, start_angle + 360 * strokeAngle + sweep_angle, -sweep_angle);
            path.close();
        }
        paint.setShader(sweepGradient);
        canvas.drawArc(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2,
                size - strokeWidth / 2, start_angle, sweep_angle, false, paint);
        if (path != null) {
            // The second pass paints over the first. The shared paint keeps SRC_OVER for any
            // segments drawn after this one.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.save();
            canvas.clipPath(path);
            canvas.drawArc(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2,
                    size - strokeWidth / 2, start_angle, sweep_angle, false, paint);
            canvas.restore();
        }
    }

    /**
     * Resets the given paint and wraps the text at three quarters of the width. It then moves the
     * origin to the horizontal center and centers the text block vertically.
     */
    private void drawText(Canvas canvas, String str, float height, float width, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(noDataTextSize);
        paint.setColor(noDataTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        TextPaint textPaint = new TextPaint(paint);
        StaticLayout layout = StaticLayout.Builder.obtain(str, 0, str.length(), textPaint,
                (int) ((width * 0.75f))).setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(true)
                .build();
        canvas.save();
        canvas.translate(width / 2, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * DST_OVER puts the ring beneath what is already drawn. Inset by half the stroke, its outer
     * edge touches the view edge.
     */
    private void drawBackgroundRing(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(ringColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawCircle(size / 2, size / 2, radius - strokeWidth / 2, paint);
    }

    private void drawSegments(Canvas canvas) {
        if (segments != null && segments.size() > 0) {
            paint.reset();
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            // Fraction of the circle covered by one round stroke cap
            float strokeAngle = (float) (strokeWidth / (2 * Math.PI * (radius * 2 - strokeWidth)));
            canvas.save();
            // Example: radius 100 and strokeWidth 20 give strokeAngle 20 / (2π·180) ≈ 0.0177, so
            // drawing starts about 6.4° clockwise of twelve o'clock.
            canvas.rotate(-90f + 360 * strokeAngle, size / 2, size / 2);
            // The start offset is in units of total, rounded: total 200 gives 3.54 + 0.5, which
            // truncates to 4.
            int start = (int) (total * strokeAngle + 0.5);
            for (Segment segment : segments) {
                // Requiring total > 0 keeps the divisions in drawSegment from dividing by zero.
                if (segment != null && segment.length > 0 && total > 0) {
                    drawSegment(canvas, segment, start, strokeAngle);
                    start += segment.length;
                }
            }
            canvas.restore();
        } else {
            drawText(canvas, noDataText, getMeasuredHeight(), getMeasuredWidth(), textPaint);
        }
    }

    /**
     * Reads radius, strokeWidth, ringColor, each defaulting to -1.
     */
    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.SEGMENTED_GRADIENT_RING, 0, 0);
        radius = attributes.getDimensionPixelSize(R.styleable.SegmentedGradientRing_sgrRadius, -1);
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.SegmentedGradientRing_sgrStrokeWidth, -1);
        ringColor = attributes.getColor(R.styleable.SegmentedGradientRing_sgrRingColor, -1);
        attributes.recycle();
    }

    private void initPaints() {
        paint = new Paint();
        textPaint = new Paint();
    }

    /**
     * The internal list is filled only if at least one entry is non-null with a positive length.
     * The whole list is then added, and drawSegments skips the other entries. A null list throws
     * NullPointerException in the loop.
     */
    public void setData(int total, List<Segment> segments) {
        this.total = total;
        this.segments.clear();
        for (Segment segment : segments) {
            if (segment != null && segment.length > 0) {
                this.segments.addAll(segments);
                break;
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: segments must be on the canvas before the DST_OVER ring fills around
        // them.
        drawSegments(canvas);
        drawBackgroundRing(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the only place size is set, so drawing uses size 0 until the view has been
        // measured.
        size = radius * 2;
        setMeasuredDimension(size, size);
    }

    /**
     * length is in the same units as the total passed to setData. The colors are packed ARGB ints
     * used as the gradient's two stops.
     */
    public static class Segment {
        private int length;
        private int startColor;
        private int endColor;

        public Segment(int length, int startColor, int endColor) {
            this.length = length;
            this.startColor = startColor;
            this.endColor = endColor;
        }
    }
}
