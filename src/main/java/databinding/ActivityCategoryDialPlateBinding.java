/*
 * Looks up the tab row and the dial list from an inflated activity_category_dial_plate root, once,
 * in the constructor. Callers then reach the views through the public fields without further
 * lookups.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.sports.widget.ScrollTabView;

import cn.dradaria.health.R;

/**
 * Binding for activity_category_dial_plate: its views by id; the layout has no variables.
 */
public class ActivityCategoryDialPlateBinding extends PlainBinding {
  @NonNull
  public final ScrollTabView tabView;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityCategoryDialPlateBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    // The root must be the inflated layout that holds both tab_view and recycler_view.
    super(component, root);
    tabView = root.findViewById(R.id.tab_view);
    recyclerView = root.findViewById(R.id.recycler_view);
  }
}
