package databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dradaria.health.R;

/**
 * Binding for activity_weekly_history: its views by id; the layout has no variables.
 */
public class WeeklyHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ListView weeklyList;

  @NonNull
  public final View emptyView;

  public WeeklyHistoryBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root, 0);
    weeklyList = root.findViewById(R.id.weekly_list);
    emptyView = root.findViewById(R.id.empty_view);
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
