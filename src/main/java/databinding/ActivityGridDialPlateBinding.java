package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.dradaria.health.R;

/**
 * Binding for activity_grid_dial_plate: its views by id; the layout has no variables.
 */
public class ActivityGridDialPlateBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityGridDialPlateBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root, 0);
    recyclerView = root.findViewById(R.id.recycler_view);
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
