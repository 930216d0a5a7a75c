/*
 * Exposes the weekly history screen's list and empty view, found once by id under the root and
 * then held for callers.
 */
package databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.dradaria.health.R;

/**
 * Binding for activity_weekly_history: its views by id; the layout has no variables.
 */
public class WeeklyHistoryBinding extends PlainBinding {
  @NonNull
  public final ListView weeklyList;

  @NonNull
  public final View emptyView;

  /**
   * Takes an already inflated root; the component may be null.
   */
  public WeeklyHistoryBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
    weeklyList = root.findViewById(R.id.weekly_list);
    emptyView = root.findViewById(R.id.empty_view);
  }
}
