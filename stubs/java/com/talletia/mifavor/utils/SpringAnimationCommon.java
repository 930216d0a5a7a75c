// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's spring helper for scrolling
// views. Pulling past the content's edge moves the view (TRANSLATION_Y or _X) with the finger; on
// release, and when a fling hits the edge, an AndroidX SpringAnimation brings it back to rest.
package com.talletia.mifavor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.google.android.material.appbar.AppBarLayout;

public class SpringAnimationCommon {
    private View mView;
    private DynamicAnimation.ViewProperty mProperty;
    private SpringAnimation mSpring;
    private float mStartVelocity;
    private float mDampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY;
    private float mStiffness = SpringForce.STIFFNESS_LOW;
    /** Share of a fling's velocity that the bounce at the edge gets. */
    private float mSlipAmplitude = 0.5f;
    /** The view moves by the finger's distance divided by this. */
    private int mDragAmplitude = 3;
    private boolean mIsUseSpring = true;
    private boolean mIsBeingDragged;
    private float mDown;
    private float mLast;
    private int mScrollOffsetY;
    private int mFlingVelocity;
    private Activity mActivity;
    private AppBarLayout mAppBar;

    /** startVelocity: the velocity the spring starts with when the view is released. */
    public void initSpringAnimation(View view, DynamicAnimation.ViewProperty property,
                                    float startVelocity) {
        mView = view;
        mProperty = property;
        mStartVelocity = startVelocity;
        mSpring = new SpringAnimation(view, property, 0.0f);
        mSpring.getSpring().setDampingRatio(mDampingRatio).setStiffness(mStiffness);
    }

    /** Switches the spring to another property; the view's offset on the old one is cleared. */
    public void setSpringAnimationProperty(View view, DynamicAnimation.ViewProperty property,
                                           float startVelocity) {
        if (mSpring != null) {
            mSpring.cancel();
            mProperty.setValue(mView, 0.0f);
        }
        initSpringAnimation(view, property, startVelocity);
    }

    public Activity getActivityByContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                mActivity = (Activity) context;
                return mActivity;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setIsUseSpring(boolean isUseSpring) {
        mIsUseSpring = isUseSpring;
    }

    public boolean getIsBeingDragged() {
        return mIsBeingDragged;
    }

    public void setDampingRatio(float dampingRatio) {
        mDampingRatio = dampingRatio;
        mSpring.getSpring().setDampingRatio(dampingRatio);
    }

    public void setStiffness(float stiffness) {
        mStiffness = stiffness;
        mSpring.getSpring().setStiffness(stiffness);
    }

    public void setSlipAmplitude(float slipAmplitude) {
        mSlipAmplitude = slipAmplitude;
    }

    public void setDragAmplitude(int dragAmplitude) {
        if (dragAmplitude > 0) {
            mDragAmplitude = dragAmplitude;
        }
    }

    /** The content's scroll offset within the current gesture (0 at its start). */
    public void setScrollOffsetY(int offsetY) {
        mScrollOffsetY = offsetY;
    }

    /** A new gesture starts: a running spring stops where it is and the gesture state is reset. */
    public void dispatchTouchEvent() {
        if (mSpring.isRunning()) {
            mSpring.cancel();
        }
        mFlingVelocity = 0;
        mScrollOffsetY = 0;
    }

    /** True while the view is pulled past its edge, so that the scrolling view takes the touches. */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float pos = position(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDown = pos;
                mLast = pos;
                mIsBeingDragged = mProperty.getValue(mView) != 0.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
                if (!mIsBeingDragged && Math.abs(pos - mDown) > slop && atEdge(pos - mDown)) {
                    mIsBeingDragged = mIsUseSpring;
                    mLast = pos;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    /** Moves the view while it is pulled past the edge; springs it back on release. */
    public boolean onTouchEvent(MotionEvent ev) {
        float pos = position(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDown = pos;
                mLast = pos;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = pos - mLast;
                mLast = pos;
                float value = mProperty.getValue(mView);
                if (!mIsUseSpring) {
                    release();
                } else if (value != 0.0f || atEdge(delta)) {
                    mIsBeingDragged = true;
                    float moved = value + delta / mDragAmplitude;
                    // Pushing back past the rest position ends the pull; the content scrolls again.
                    if (value != 0.0f && Math.signum(moved) != Math.signum(value)) {
                        moved = 0.0f;
                        mIsBeingDragged = false;
                    }
                    mProperty.setValue(mView, moved);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    /** Remembers a fling, so that the view bounces when the fling reaches the edge. */
    public void fling(int velocity) {
        if (mIsUseSpring) {
            mFlingVelocity = velocity;
        }
    }

    /**
     * The content stopped (state 1000) or over-scrolled (1004): after a fling that scrolled the
     * content to its edge, the view bounces past it and springs back. An empty view (no first
     * child) does not bounce.
     */
    public void onScrollStateChanged(View firstChild, int state) {
        if (firstChild == null || !mIsUseSpring || mFlingVelocity == 0 || mScrollOffsetY == 0
                || !atEdge(-mFlingVelocity)) {
            return;
        }
        mSpring.setStartVelocity(-mFlingVelocity * mSlipAmplitude);
        mSpring.start();
        mFlingVelocity = 0;
    }

    /** True when no app bar is shown above the content, or when it is fully collapsed. */
    public boolean isAppBarCollapsed() {
        AppBarLayout bar = appBar();
        return bar == null || bar.getTop() + bar.getTotalScrollRange() <= 0;
    }

    /** True when an app bar is shown fully expanded. */
    public boolean isAppBarExpanded() {
        AppBarLayout bar = appBar();
        return bar != null && bar.getTop() >= 0;
    }

    private void release() {
        mIsBeingDragged = false;
        if (mProperty.getValue(mView) != 0.0f) {
            mSpring.setStartVelocity(mStartVelocity);
            mSpring.start();
        }
    }

    private boolean horizontal() {
        return mProperty == DynamicAnimation.TRANSLATION_X;
    }

    private float position(MotionEvent ev) {
        return horizontal() ? ev.getRawX() : ev.getRawY();
    }

    /** Whether the content can scroll no further against a finger moving by delta. */
    private boolean atEdge(float delta) {
        int direction = delta > 0 ? -1 : 1;
        return delta != 0 && (horizontal() ? !mView.canScrollHorizontally(direction)
                : !mView.canScrollVertically(direction));
    }

    private AppBarLayout appBar() {
        if (mAppBar == null && mActivity != null && mActivity.getWindow() != null) {
            mAppBar = find(mActivity.getWindow().getDecorView());
        }
        return mAppBar;
    }

    private static AppBarLayout find(View view) {
        if (view instanceof AppBarLayout) {
            return (AppBarLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AppBarLayout found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
