/*
 * Plays an animated Movie inside a custom View, scaled to fit the space the parent offers and
 * centred in it. onMeasure picks a scale and the scaled size, onLayout turns that size into a
 * centring offset, and onDraw sets the movie time from elapsed uptime and draws that frame. While
 * not paused, each draw requests another through invalidateIfVisible, so the animation runs as a
 * redraw loop that stops once the view, its window or the screen is no longer visible. The fields
 * startTime, movieTime and paused are shared between the clock code and the public setters.
 */
package com.dradaria.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.dradaria.health.R;

import com.talletia.sports.StyleableAttrs;

public class GifView extends View {
    private long    duration;
    private float   density = 3.0F;
    private Movie   movie;
    private float   movieX;
    private float   movieY;
    /**
     * Position within the movie in milliseconds, kept from 0 to duration minus one while playing.
     */
    private int     movieTime;
    private boolean paused;
    private float   scale;
    private int     scaledHeight;
    private int     scaledWidth;
    private long    startTime;
    /**
     * movieTime from the previous draw; a smaller current value means the clock has wrapped past
     * the end.
     */
    private int     lastMovieTime;
    private boolean playOnce;

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void drawFrame(Canvas canvas) {
        // In play-once mode, hide the view once the animation wraps around
        if (playOnce && this.movieTime < lastMovieTime) {
            // The frame below is still drawn once on this call before the view is hidden.
            setPaused(true);
            setVisibility(View.GONE);
        }
        int curTime = movieTime;
        movie.setTime(curTime);
        lastMovieTime = movieTime;

        canvas.save();
        canvas.scale(this.scale, this.scale);
        // The canvas is scaled, so the centring offset, which is in view pixels, is divided by
        // scale to land on the same spot.
        movie.draw(canvas, this.movieX / this.scale, this.movieY / this.scale);
        canvas.restore();
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Renders this view in a software layer; layer types exist only from API 11.
        if (Build.VERSION.SDK_INT >= 11)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.GIF_VIEW_ATTRS, defStyle, 0);
        // -1 means no resource, and loadMovie then does nothing.
        int resId = a.getResourceId(R.styleable.GifView_gifMovie, -1);
        paused = a.getBoolean(R.styleable.GifView_gifPaused, false);
        a.recycle();
        loadMovie(resId);
    }

    private void loadMovie(int id) {
        if (id == -1)
            return;

        movie = MovieLoader.load(getResources(), id);
        duration = movie.duration();
    }

    private void applyMovie(Movie p) {
        // A null movie is ignored and the current one stays.
        if (p == null)
            return;
        this.movie = p;
        this.duration = p.duration();
    }

    @SuppressLint("NewApi")
    private void invalidateIfVisible() {
        if (visible) {
            // postInvalidateOnAnimation, available from API 16, schedules the redraw for the next
            // animation frame.
            if (Build.VERSION.SDK_INT >= 16)
                postInvalidateOnAnimation();
            else
                invalidate();
        }
    }

    private boolean visible = true;

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
        // density is set after init runs, which works because density is first read in onMeasure,
        // and that runs later.
        density = context.getResources().getDisplayMetrics().density;
    }

    public Movie getMovie() {
        return movie;
    }

    private void updateMovieTime() {
        long now = SystemClock.uptimeMillis();
        // A zero start time means the clock has not run yet, so the first draw becomes time zero.
        if (startTime == 0)
            startTime = now;
        // Keeps the modulo below from dividing by zero by looping a one-second span instead.
        if (duration == 0)
            duration = 1000;
        // Example: startTime 1000, now 3500 and duration 1000 give 2500 % 1000 = 500.
        movieTime = (int) ((now - startTime) % duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null)
            return;
        if (!paused) {
            updateMovieTime();
            drawFrame(canvas);
            invalidateIfVisible();
        } else
            drawFrame(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the scaled movie; a 300-wide view with a scaled width of 200 gives movieX 50.
        this.movieX = ((getWidth() - this.scaledWidth) / 2.0F);
        this.movieY = ((getHeight() - this.scaledHeight) / 2.0F);
        this.visible = (getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.movie != null) {
            int movieW = this.movie.width();
            int movieH = this.movie.height();
            // Default factor is 3 divided by density: 1 on a 3.0 density screen, and 1.5 on a 2.0
            // screen, which gives a scale of about 0.67.
            float scaleH = 3.0F / density;
            // A mode other than 0 (UNSPECIFIED) carries a size limit; a movie wider than that
            // limit uses the ratio that shrinks it to fit, in place of the density default.
            if (android.view.View.MeasureSpec.getMode(widthMeasureSpec) != 0) {
                int maximumWidth = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
                if (movieW > maximumWidth)
                    scaleH = (float) movieW / (float) maximumWidth;
            }
            float scaleV = 3.0F / density;
            if (android.view.View.MeasureSpec.getMode(heightMeasureSpec) != 0) {
                int maximumHeight = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
                if (movieH > maximumHeight)
                    scaleV = (float) movieH / (float) maximumHeight;
            }
            // The larger factor wins so both sides fit: at density 3, a 600x200 movie with a
            // 300-pixel width limit gives scaleH 2, scale 0.5 and a size of 300x100.
            this.scale = (1.0F / Math.max(scaleH, scaleV));
            this.scaledWidth = (int) (movieW * this.scale);
            this.scaledHeight = (int) (movieH * this.scale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = (screenState == View.SCREEN_STATE_ON);
        invalidateIfVisible();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = (visibility == View.VISIBLE);
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = (visibility == View.VISIBLE);
        invalidateIfVisible();
    }

    public void setMovie(Movie p) {
        // A new movie changes the measured size, so layout has to run again.
        applyMovie(p);
        requestLayout();
    }

    public void setMovieResource(int id) {
        loadMovie(id);
        requestLayout();
    }

    public void setMovieTime(int p) {
        // While playing, the next onDraw overwrites this value from the clock, so it only holds
        // while paused.
        this.movieTime = p;
        invalidate();
    }

    public void setPaused(boolean value) {
        this.paused = value;
        if (!value) {
            // Moves the start back so playback resumes on the current frame: movieTime 400 at
            // uptime 10000 sets startTime to 9600.
            this.startTime = (SystemClock.uptimeMillis() - this.movieTime);
        }
        invalidate();
    }

    public void setPlayOnce(boolean playOnce) {
        this.playOnce = playOnce;
    }
}
