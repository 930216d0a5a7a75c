/*
 * Builds one TextView tab per page of a ViewPager's adapter and keeps the tabs in step with the
 * pager. setViewPager creates the tabs and registers a page-change listener. Each page selection,
 * and each text-color setter, runs updateTabs, which marks the tab at the pager's current item as
 * selected and recolors every tab. onDraw then paints a rounded bar along the bottom edge under
 * the current tab. Tab text size, background and width mode are read only while setViewPager
 * builds the tabs, so their setters must run before it.
 */
package com.talletia.sports.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tabs for a ViewPager's pages (the adapter's page titles): a tap shows the page, the current
 * page's tab is checked and underlined by the indicator.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    /**
     * Anti-aliased so the rounded ends of the indicator stay smooth; its color is set only by
     * setIndicatorColorResource.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * This field and the next hold color resource ids, not colors; 0 means unset, and tabs are
     * recolored only once both are nonzero.
     */
    private int tabTextColor;
    private int checkedTabTextColor;
    /**
     * Pixels, because tabs apply it with COMPLEX_UNIT_PX.
     */
    private int textSize = 16;
    private int indicatorHeight = 4;
    private float indicatorCornerRadius;
    private int linePadding;
    private int tabBackground;
    private boolean autoExpand;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // Drops tabs from an earlier call, so a new pager or adapter rebuilds the strip.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter leaves the strip empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (tabBackground != 0) tab.setBackgroundResource(tabBackground);
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // With autoExpand each tab has zero width and weight 1, so the tabs share the strip's
            // width equally; otherwise each tab is as wide as its title.
            addView(tab, autoExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // A child's index equals its page position because tabs are added in adapter order,
            // and every child is a TextView for the same reason.
            boolean checked = pager != null && pager.getCurrentItem() == i;
            tab.setSelected(checked);
            if (checkedTabTextColor != 0 && tabTextColor != 0) {
                tab.setTextColor(getContext().getColor(checked ? checkedTabTextColor : tabTextColor));
            }
        }
        // Redraws so the indicator moves under the newly current tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || getChildCount() == 0) return;
        // Clamps to the last tab; for example, current item 5 with three tabs draws under tab 2.
        View tab = getChildAt(Math.min(pager.getCurrentItem(), getChildCount() - 1));
        // Example: a tab spanning 100 to 300 with linePadding 20, strip height 48 and
        // indicatorHeight 4 gives a bar from (120, 44) to (280, 48).
        RectF rect = new RectF(tab.getLeft() + linePadding, getHeight() - indicatorHeight,
                tab.getRight() - linePadding, getHeight());
        canvas.drawRoundRect(rect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
    }

    public void setUnderlineHeight(int height) {
    }

    public void setDividerColorResource(int resId) {
    }

    public void setTabBackground(int resId) {
        tabBackground = resId;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public void setCheckedTabTextColor(int resId) {
        checkedTabTextColor = resId;
        updateTabs();
    }

    public void setTabTextColor(int resId) {
        tabTextColor = resId;
        updateTabs();
    }

    public void setTextSize(int px) {
        textSize = px;
    }

    public void setIndicatorColorResource(int resId) {
        indicatorPaint.setColor(getContext().getColor(resId));
    }

    /**
     * This setter and the corner-radius and padding setters below only store the value, which the
     * next draw uses.
     */
    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
    }

    public void setIndicatorCornerRadius(float px) {
        indicatorCornerRadius = px;
    }

    public void setLinePadding(int px) {
        linePadding = px;
    }
}
