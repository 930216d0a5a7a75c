package com.talletia.sports.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that leaves two kinds of child alone: a touchable view (a map) gets its own drags
 * instead of the scroll view, and a touch that starts on the untouchable view (a transparent
 * header) is not taken at all, so it reaches the views under the scroll view (the title bar).
 */
public class InterceptScrollView extends ScrollView {
    private View touchableView;
    private View unTouchableView;
    private boolean passThrough;

    public InterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchableView(View view) {
        touchableView = view;
    }

    public void setUnTouchableView(View view) {
        unTouchableView = view;
    }

    private static boolean isInside(View view, MotionEvent ev) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            passThrough = isInside(unTouchableView, ev);
        }
        return !passThrough && super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isInside(touchableView, ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
