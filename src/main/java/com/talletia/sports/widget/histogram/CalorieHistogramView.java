/*
 * Calorie variant of the bar histogram: it gives the base class the calorie gradient colors, fills
 * the popup's unit text and background, and names the selection line color. The base constructor
 * calls loadBarColors, and bindInfoView runs once the popup child has been inflated.
 */
package com.talletia.sports.widget.histogram;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import cn.dradaria.health.R;

import databinding.ItemBarInfoLayoutBinding;

public class CalorieHistogramView extends HistogramView {

    public CalorieHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void loadBarColors(Resources resources) {
        barStartColor = resources.getColor(R.color.cal_bar_start_color);
        barEndColor = resources.getColor(R.color.cal_bar_end_color);
    }

    @Override
    protected void bindInfoView(ItemBarInfoLayoutBinding binding) {
        binding.unitText.setText(getContext().getString(R.string.calorie_unit));
        binding.setInfoBackground(getContext().getColor(R.color.cal_info_bg_color));
    }

    @Override
    protected int getSelectBarLineColorRes() {
        return R.color.cal_bar_line_color;
    }

}
