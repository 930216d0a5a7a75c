/*
 * A thin bar that fills a rectangle from the left edge to progress percent of its width, drawn in
 * the color given to setColor. onSizeChanged caches the size that onDraw uses, and setProgress
 * redraws only when the value actually changes.
 */
package com.talletia.sports.widget.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill width is viewWidth * progress / 100f: a width of 1080 at progress 40 gives 432
        // px. progress is not clamped, so values above 100 or below 0 draw past the edges.
        canvas.drawRect(0, 0, viewWidth * progress / 100f, viewHeight, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Does not invalidate, so a new color appears on the next draw.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setProgress(int progress) {
        // An unchanged value returns early, which avoids a redraw on repeated progress callbacks.
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

}
