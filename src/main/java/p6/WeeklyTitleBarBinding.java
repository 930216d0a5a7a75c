package p6;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dradaria.health.R;

/**
 * Binding for weekly_title_bar, the weekly report's own title bar: back, share and history.
 */
public class WeeklyTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final View back;

  @NonNull
  public final View share;

  @NonNull
  public final View history;

  @NonNull
  public final View actionGroup;

  public WeeklyTitleBarBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root, 0);
    back = root.findViewById(R.id.back);
    share = root.findViewById(R.id.share);
    history = root.findViewById(R.id.history);
    actionGroup = root.findViewById(R.id.action_group);
    setRootTag(root);
  }

  /**
   * The bar sits under the status bar of the full-screen report.
   */
  public void setStatusBarHeight(int height) {
    getRoot().setPadding(getRoot().getPaddingLeft(), height, getRoot().getPaddingRight(), getRoot().getPaddingBottom());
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
