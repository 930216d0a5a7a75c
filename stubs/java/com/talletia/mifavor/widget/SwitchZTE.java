// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's switch, a platform Switch whose
// thumb and track colors can be set.
package com.talletia.mifavor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchZTE extends Switch {
    public SwitchZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colors (values, not resource ids): the thumb is normal when disabled, enabled when off and
     * activated when on; the track is activated when on and trackOff when off.
     */
    public void SetColor(int normal, int enabled, int activated, int trackOff) {
        int[] checked = {android.R.attr.state_checked};
        int[] on = {android.R.attr.state_enabled};
        setThumbTintList(new ColorStateList(new int[][] {checked, on, {}},
                new int[] {activated, enabled, normal}));
        setTrackTintList(new ColorStateList(new int[][] {checked, {}},
                new int[] {activated, trackOff}));
    }
}
