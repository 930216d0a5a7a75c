/*
 * Maps each of this module's bound layouts to its binding class for DataBindingUtil, matching the
 * layout id in a chain of comparisons and constructing the binding over the given root view.
 * Unknown ids return null, which lets the merged mapper ask its next mapper. Only single-root
 * layouts are handled; tag lookup and BR-name conversion report nothing.
 */
package cn.dradaria.health;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.databinding.ActivityStepRecordBindingImpl;
import com.talletia.sports.databinding.DialPlatePreviewActivityBindingImpl;

import databinding.ActivityCategoryDialPlateBinding;
import databinding.ActivityGridDialPlateBinding;
import databinding.ActivityScaleMemberListBinding;
import databinding.ItemBarInfoLayoutBinding;
import databinding.WeeklyHistoryBinding;

import p6.ActivityWeeklyRecordBinding;

/**
 * What data binding's compiler would generate for the layouts that callers bind through
 * DataBindingUtil: layout id to binding class. dial_plate_preview_activity is also in
 * com.talletia.sports.DataBinderMapperImpl, which builds once all its bindings exist.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_category_dial_plate) {
      return new ActivityCategoryDialPlateBinding(component, view);
    } else if (layoutId == R.layout.activity_grid_dial_plate) {
      return new ActivityGridDialPlateBinding(component, view);
    } else if (layoutId == R.layout.dial_plate_preview_activity) {
      return new DialPlatePreviewActivityBindingImpl(component, view);
    } else if (layoutId == R.layout.activity_scale_member_list) {
      return new ActivityScaleMemberListBinding(component, view);
    } else if (layoutId == R.layout.item_bar_info_layout) {
      return new ItemBarInfoLayoutBinding(component, view);
    } else if (layoutId == R.layout.activity_weekly_record) {
      return new ActivityWeeklyRecordBinding(component, view);
    } else if (layoutId == R.layout.activity_weekly_history) {
      return new WeeklyHistoryBinding(component, view);
    } else if (layoutId == R.layout.activity_step_record) {
      return new ActivityStepRecordBindingImpl(component, view);
    }
    // Null means not this mapper's layout, not an error.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here is bound from several root views, so every such request goes to other
    // mappers.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 for every tag: this mapper resolves no layout from a view tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No BR ids are named here.
    return null;
  }
}
