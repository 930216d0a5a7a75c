/*
 * Lets DataBindingUtil build bindings for six sport layouts. getDataBinder compares the layout id
 * against each of them and wraps the given root view in a fresh binding object. The tag lookup
 * resolves only activity_share, while multi-root binding and BR names give empty results.
 */
package com.talletia.sports.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;

/**
 * Hands DataBindingUtil the bindings of the sport screens' layouts that the app's
 * DataBinderMapperImpl does not list (data binding's compiler would have listed them there).
 */
public class SportBindingMapper extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each call constructs a new binding around the view; any layout id outside this chain
        // gets null.
        if (layoutId == R.layout.activity_share) {
            return new ActivityShareBinding(component, view);
        } else if (layoutId == R.layout.activity_football_list) {
            return new ActivityFootballListBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_sports_record) {
            return new ActivitySportsRecordBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_sport_record) {
            return new databinding.ActivitySportRecordBinding(component, view);
        } else if (layoutId == R.layout.sport_indexes_left_right) {
            return new databinding.IndexRowBinding(component, view);
        } else if (layoutId == R.layout.sport_map_header) {
            return new databinding.MapHeaderBinding(component, view);
        }
        return null;
    }

    /**
     * Layouts with several root views are not handled here, so every id gives null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Only the tag of activity_share resolves; any other tag gives 0, which data binding reads
        // as no known layout.
        return "layout/activity_share_0".equals(tag) ? R.layout.activity_share : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No BR id names are known to this mapper, so every id gives null.
        return null;
    }
}
