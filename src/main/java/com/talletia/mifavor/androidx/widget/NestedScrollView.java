/*
 * Extends the androidx NestedScrollView so that its scrolling drives a spring effect on
 * TRANSLATION_Y through a SpringAnimationCommon helper. Every event is handled by the base view
 * first and then forwarded to the helper; each ACTION_DOWN resets the helper and the accumulated
 * offset. Over-scroll reports are scaled into a running offset that is passed to the helper with
 * setScrollOffsetY. The spring is active only while the display-motion setting read from Util
 * allows it, and setUseSpring cannot override that setting. The string setters parse tuning values
 * and forward them, and they ignore text that does not parse.
 */
package com.talletia.mifavor.androidx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.talletia.mifavor.utils.SpringAnimationCommon;
import com.talletia.mifavor.widget.Util;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    private static final String TAG = "-QW-NestedScrollView";
    /**
     * Running sum of negated scrollY/20 from onOverScrolled, reset to 0 at each ACTION_DOWN.
     */
    private int mTotalyDy = 0;
    /**
     * Effective spring flag, equal to the requested value AND mIsDispalyMotion.
     */
    private boolean mIsUseSpring = true;
    /**
     * Set from the most recent onOverScrolled call. Only the bottom flag is read, in the
     * collapsed-app-bar check.
     */
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;
    /**
     * Motion setting, read once in the constructor and used to gate every later setUseSpring call.
     */
    private boolean mIsDispalyMotion = true;
    SpringAnimationCommon mSpringAnimationCommon;

    public NestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public NestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d(TAG, "NestedScrollView in, context = " + context);

        mSpringAnimationCommon = new SpringAnimationCommon();
        mSpringAnimationCommon.initSpringAnimation(this, SpringAnimation.TRANSLATION_Y, 0.0f);
        mSpringAnimationCommon.getActivityByContext(getContext());
        mIsDispalyMotion = Util.getDispalyMotionEffect(context);
        // Because the flag starts as true, the spring ends up on exactly when the motion setting
        // is on.
        mIsUseSpring = mIsUseSpring && mIsDispalyMotion;
        mSpringAnimationCommon.setIsUseSpring(mIsUseSpring);
        Log.d(TAG, "NestedScrollView out. mIsDispalyMotion = " +
                mIsDispalyMotion + ", mIsUseSpring = " + mIsUseSpring);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        Log.d(TAG, "onInterceptTouchEvent in, action = " +
                action + ", mIsUseSpring = " + mIsUseSpring);
        // The helper sees the event first. If it claims the event, the || short-circuits and the
        // base intercept is never run for it.
        if (mIsUseSpring && mSpringAnimationCommon != null) {
            boolean ret = mSpringAnimationCommon.onInterceptTouchEvent(ev) ||
                    super.onInterceptTouchEvent(ev);
            Log.d(TAG, "++++++++onInterceptTouchEvent out, return ret=" + ret + ",action=" + action);
            return ret;
        } else {
            Log.w(TAG, "onInterceptTouchEvent, mIsUseSpring = " + mIsUseSpring);
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // The base handling runs first, so canScrollVertically reflects the position after this
        // event. The caller always receives the base result, whatever the helper does.
        boolean result = super.onTouchEvent(ev);
        boolean canScrollUp = canScrollVertically(-1);
        boolean canScollDown = canScrollVertically(1);
        Log.d(TAG,
                "++++++++++++++++++++++++onTouchEvent in. action=" + action + ", canScrollUp=" + canScrollUp
                        + ", canScollDown=" + canScollDown);
        if (mSpringAnimationCommon != null && mIsUseSpring) {
            // Action 2 is ACTION_MOVE. During a move, the spring stays on only if the helper
            // reports the app bar as collapsed and either not expanded, or expanded with the
            // content at one end. Example: collapsed true, expanded true, canScrollUp true,
            // canScollDown false gives spring on; collapsed false gives spring off for this move.
            if (2 == action) {
                if (mSpringAnimationCommon.isAppBarCollapsed() && (!mSpringAnimationCommon.isAppBarExpanded()
                        || (mSpringAnimationCommon.isAppBarExpanded() && (!canScrollUp || !canScollDown)))) {
                    mSpringAnimationCommon.setIsUseSpring(mIsUseSpring);
                } else {
                    mSpringAnimationCommon.setIsUseSpring(false);
                }
            } else {
                // Any event other than a move restores the flag, so a spring disabled during a
                // move lasts only until the next such event.
                mSpringAnimationCommon.setIsUseSpring(mIsUseSpring);
            }
            mSpringAnimationCommon.onTouchEvent(ev);
        } else {
            Log.e(TAG, "onTouchEvent, not call Spring Animation. mIsUseSpring = " + mIsUseSpring);
        }

        Log.d(TAG,
                "++++++++++++++++++++++++onTouchEvent out. return result=" + result + ", action=" + action);
        return result;
    }

    @Override
    public void fling(int velocityY) {
        Log.e(TAG, "fling+++++++++++++++++++++, velocityY = " + velocityY
                + ", canScrollUp = " + canScrollVertically(-1) + ", canScollDown = "
                + canScrollVertically(1) + ", IsBeingDragged = "
                + mSpringAnimationCommon.getIsBeingDragged());
        // While the helper reports a drag, the fling is dropped entirely. Otherwise the helper
        // receives the velocity before the base fling starts.
        if (!mSpringAnimationCommon.getIsBeingDragged()) {
            if (mIsUseSpring && mSpringAnimationCommon != null) {
                mSpringAnimationCommon.fling(velocityY);
            }
            super.fling(velocityY);
        } else {
            Log.w(TAG, "fling+++++++++++++++++++++, ignore fling, velocityY = " + velocityY);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A scrollY of 0 is the top edge, where clampedY decides the top flag. Any other value can
        // only set the bottom flag.
        if (scrollY == 0) {
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }

        // Integer division scales the offset. For example, scrollY 45 gives dy 2 and moves
        // mTotalyDy from 0 to -2, while any scrollY under 20 adds nothing.
        int dy = scrollY / 20;
        Log.w(TAG, "onScrolled+++++ onOverScrolled ============= scrollX =" + scrollX
                + ", scrollY =  " + scrollY + ", dy =  " + dy + ", clampedX =  " + clampedX
                + ", clampedY =  " + clampedY
                + ", isScrolledToTop =  " + isScrolledToTop + ", isScrolledToBottom =  "
                + isScrolledToBottom);

        mTotalyDy -= dy;
        mSpringAnimationCommon.setScrollOffsetY(mTotalyDy);

        // At the bottom edge with the app bar collapsed, the helper is told about the first child,
        // using code 1004.
        if (isScrolledToBottom && mSpringAnimationCommon.isAppBarCollapsed()) {
            View childView = (View) this.getChildAt(0);
            if (childView != null) {
                mSpringAnimationCommon.onScrollStateChanged(childView, 1004);
            } else {
                Log.w(TAG, "onScrolled+++++ onOverScrolled ============= childView is null.");
            }
        } else {
            Log.d(TAG, "onOverScrolled out.");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reset happens before the base dispatch, so the intercept and touch handlers for this
        // gesture already see a zero offset.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mSpringAnimationCommon.dispatchTouchEvent();
            mTotalyDy = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDampingRatio(String ratio) {
        float dampingRatio = 0.0f;
        try {
            Log.d(TAG, "setDampingRatio dampingRatio = " + ratio);
            // Text that is not a float is caught here: the stack trace is printed and the helper
            // keeps its previous damping ratio.
            dampingRatio = Float.parseFloat(ratio);
            mSpringAnimationCommon.setDampingRatio(dampingRatio);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setStiffness(String ratio) {
        float stiffness = 0.0f;
        try {
            Log.d(TAG, "setStiffness stiffness = " + ratio);
            // As with the damping ratio, text that does not parse leaves the helper's stiffness
            // unchanged.
            stiffness = Float.parseFloat(ratio);
            mSpringAnimationCommon.setStiffness(stiffness);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setSlipAmplitude(String ratio) {
        float slipAmplitude = 0.0f;
        try {
            Log.d(TAG, "setSlipAmplitude slipAmplitude = " + ratio);
            // Text that does not parse leaves the helper's slip amplitude unchanged.
            slipAmplitude = Float.parseFloat(ratio);
            mSpringAnimationCommon.setSlipAmplitude(slipAmplitude);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setUseSpring(boolean userSpring) {
        // A request for true while the motion setting is off still stores false, and the helper
        // receives that same value.
        mIsUseSpring = userSpring && mIsDispalyMotion;
        mSpringAnimationCommon.setIsUseSpring(mIsUseSpring);
        Log.d(TAG, "setUseSpring mIsUseSpring = " + mIsUseSpring);
    }

    public void setDragAmplitude(String dragAmplitude) {
        int amplitude = 0;
        try {
            Log.d(TAG, "setDragAmplitude dragAmplitude = " + dragAmplitude);
            // The text is parsed as an integer, so a value such as "12.5" is rejected and the
            // helper keeps its previous amplitude.
            amplitude = Integer.valueOf(dragAmplitude);
            mSpringAnimationCommon.setDragAmplitude(amplitude);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
