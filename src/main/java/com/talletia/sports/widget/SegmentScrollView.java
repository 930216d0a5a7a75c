package com.talletia.sports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/** Scrolls a segment row so that the segment at a position is in view. */
public class SegmentScrollView extends HorizontalScrollView {
    public SegmentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToPosition(int position) {
        View row = getChildAt(0);
        if (row instanceof SegmentSelector) {
            View item = ((ViewGroup) row).getChildAt(position);
            if (item != null) smoothScrollTo(item.getLeft(), 0);
        }
    }
}
