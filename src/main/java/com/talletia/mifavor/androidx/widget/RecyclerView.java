/*
 * Extends the androidx RecyclerView so that its scrolling drives a spring effect through a
 * SpringAnimationCommon helper. The helper's property follows the layout manager's scroll axis.
 * Touch events go to the helper after base handling, and each ACTION_DOWN resets the helper and
 * the running offset. Scroll deltas from an OnScrollListener accumulate into an offset passed to
 * setScrollOffsetY, and reaching the idle state with the app bar collapsed notifies the helper.
 * The spring runs only while the display-motion setting read from Util allows it.
 */
package com.talletia.mifavor.androidx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.talletia.mifavor.utils.SpringAnimationCommon;
import com.talletia.mifavor.widget.Util;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    private static final String TAG = "-QW-View-SpringRV";
    /**
     * Running sum of negated scroll deltas from the onScrolled listener, reset at each
     * ACTION_DOWN.
     */
    private int mTotalyDy = 0;
    private boolean mIsUseSpring = true;
    private boolean mIsDispalyMotion = true;
    SpringAnimationCommon mSpringAnimationCommon;

    public RecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d(TAG, "RecyclerView in, context = " + context);

        mSpringAnimationCommon = new SpringAnimationCommon();
        // This initial property and value are replaced by TRANSLATION_Y or TRANSLATION_X with 0.0f
        // as soon as a layout manager is set.
        mSpringAnimationCommon.initSpringAnimation(this, SpringAnimation.TRANSLATION_Y, 3.0f);
        mSpringAnimationCommon.getActivityByContext(getContext());

        mIsDispalyMotion = Util.getDispalyMotionEffect(context);
        // Because the flag starts as true, the spring is on exactly when the motion setting is on.
        mIsUseSpring = mIsUseSpring && mIsDispalyMotion;
        mSpringAnimationCommon.setIsUseSpring(mIsUseSpring);
        Log.d(TAG, "RecyclerView out. mIsDispalyMotion = " +
                mIsDispalyMotion + ", mIsUseSpring = " + mIsUseSpring);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        // When XML names a layout manager, the super constructor calls this method before the
        // helper field is assigned, so the helper is still null at that point.
        if(mSpringAnimationCommon == null){
            return;
        }

        if(layout != null){
            DynamicAnimation.ViewProperty viewProperty = SpringAnimation.TRANSLATION_Y;
            // Only a layout that scrolls horizontally but not vertically switches to
            // TRANSLATION_X. For example, a horizontal linear layout uses X, while a grid that
            // scrolls both ways keeps Y.
            if(layout.canScrollHorizontally() && !layout.canScrollVertically()){
                viewProperty = SpringAnimation.TRANSLATION_X;
            }
            mSpringAnimationCommon.setSpringAnimationProperty(this, viewProperty, 0.0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        Log.d(TAG, "onInterceptTouchEvent in, action = " +
                action + ", mIsUseSpring = " + mIsUseSpring);
        // The helper sees the event first. If it claims the event, the base intercept is skipped
        // by the short-circuit.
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
        // The base handling runs first, and its result is returned unchanged.
        boolean result = super.onTouchEvent(ev);

        Log.d(TAG,
                "++++++++++++++++++++++++onTouchEvent in. action=" + action + ", canScrollUp=" + canScrollVertically(-1)
                        + ", canScollDown=" + canScrollVertically(1));
        if (mSpringAnimationCommon != null && mIsUseSpring) {
            // Action 2 is ACTION_MOVE. During a move, the spring stays on only while the helper
            // reports the app bar as collapsed. Unlike the scroll view, no edge check is made
            // here.
            if (2 == action) {
                if (mSpringAnimationCommon.isAppBarCollapsed()) {
                    mSpringAnimationCommon.setIsUseSpring(mIsUseSpring);
                } else {
                    mSpringAnimationCommon.setIsUseSpring(false);
                }
            } else {
                // Any event other than a move restores the stored flag, ending any disable that a
                // move applied.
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
    public boolean fling(int velocityX, int velocityY) {
        Log.d(TAG, "fling+++++++++++++++++++++, velocityY = " + velocityY
                + ", canScrollUp = " + canScrollVertically(-1) + ", canScollDown = "
                + canScrollVertically(1) + ", IsBeingDragged = "
                + mSpringAnimationCommon.getIsBeingDragged());
        // During a drag, the fling is refused and false is returned. Otherwise the helper receives
        // the vertical velocity even when scrolling is horizontal, and the base result is
        // returned.
        if (!mSpringAnimationCommon.getIsBeingDragged()) {
            if (mIsUseSpring && mSpringAnimationCommon != null) {
                mSpringAnimationCommon.fling(velocityY);
            }
            return super.fling(velocityX, velocityY);
        } else {
            Log.i(TAG, "fling+++++++++++++++++++++, ignore fling, velocityY = " + velocityY);
            return false;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        Log.d(TAG, "onScrollStateChanged in, state = " + state);
        if (mIsUseSpring && mSpringAnimationCommon != null) {
            // When scrolling stops with the app bar collapsed, the helper receives the first child
            // and code 1000.
            if (state == SCROLL_STATE_IDLE && mSpringAnimationCommon.isAppBarCollapsed()) {
                Log.d(TAG, "onScrollStateChanged, state = " + state
                        + ", canScrollUp = " + canScrollVertically(-1) + ", canScollDown = "
                        + canScrollVertically(1));
                View childView = (View) this.getChildAt(0);
                mSpringAnimationCommon.onScrollStateChanged(childView, 1000);
            } else {
                Log.w(TAG, "onScrollStateChanged out, state = " + state);
            }
        } else {
            Log.w(TAG, "onScrollStateChanged don't use animation, mIsUseSpring = "
                    + mIsUseSpring);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d(TAG, "onFinishInflate in. +++++ add On Scroll Listener onScrolled. mIsUseSpring = "
                + mIsUseSpring);
        // The listener is added only if the spring is on when inflation finishes. Turning it on
        // later with setUseSpring does not add it, and views built in code without XML inflation
        // never get it.
        if (mIsUseSpring) {
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                    // A positive dy is content moving up, so the offset goes negative. For
                    // example, deltas of 10 and 15 bring it to -25.
                    mTotalyDy -= dy;
                    mSpringAnimationCommon.setScrollOffsetY(mTotalyDy);
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reset happens before base dispatch, so every gesture starts from a zero offset.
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
            // Text that is not a float prints a stack trace and leaves the helper's damping ratio
            // unchanged.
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
            // Text that does not parse leaves the helper's stiffness unchanged.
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
        // The motion setting gates the request, so passing true while the setting is off still
        // stores false.
        mIsUseSpring = userSpring && mIsDispalyMotion;
        mSpringAnimationCommon.setIsUseSpring(mIsUseSpring);
        Log.d(TAG, "setUseSpring mIsUseSpring = " + mIsUseSpring);
    }

    public void setDragAmplitude(String dragAmplitude) {
        int amplitude = 0;
        try {
            Log.d(TAG, "setDragAmplitude dragAmplitude = " + dragAmplitude);
            // The text is parsed as an integer, so decimal text is rejected and the helper keeps
            // its previous amplitude.
            amplitude = Integer.valueOf(dragAmplitude);
            mSpringAnimationCommon.setDragAmplitude(amplitude);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
