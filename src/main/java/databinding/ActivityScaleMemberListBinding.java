package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.widget.ListView;

import cn.dradaria.health.R;

/**
 * Binding for activity_scale_member_list: its views by id; the layout has no variables.
 */
public class ActivityScaleMemberListBinding extends ViewDataBinding {

  @NonNull
  public final ListView scaleMemberList;

  public ActivityScaleMemberListBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root, 0);
    scaleMemberList = root.findViewById(R.id.scale_member_list);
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
