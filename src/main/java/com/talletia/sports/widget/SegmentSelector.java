/*
 * Lays out text segments side by side in equal widths and tags each segment with the position
 * given to addItem. setSelectedItemPosition then marks the segment whose tag matches as selected.
 * Clicks go straight to the caller's listener, which picks the selection.
 */
package com.talletia.sports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of segments (e.g. weight / body fat); each segment's tag is its position, and the selected
 * one is shown checked.
 */
public class SegmentSelector extends LinearLayout {
    public SegmentSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(int position, String text, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTag(position);
        item.setGravity(Gravity.CENTER);
        // Padding is in pixels.
        item.setPadding(24, 12, 24, 12);
        item.setOnClickListener(listener);
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setSelectedItemPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The comparison uses boxed Integers on the tag, so any two items added with the same
            // position are both selected.
            child.setSelected(Integer.valueOf(position).equals(child.getTag()));
            // The selected item is fully opaque and the rest are dimmed to half.
            child.setAlpha(child.isSelected() ? 1f : 0.5f);
        }
    }
}
