package p6;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.dradaria.health.R;

import databinding.PlainBinding;

/**
 * Binding for weekly_title_bar, the weekly report's own title bar: back, share and history.
 */
public class WeeklyTitleBarBinding extends PlainBinding {
  @NonNull
  public final View back;

  @NonNull
  public final View share;

  @NonNull
  public final View history;

  @NonNull
  public final View actionGroup;

  public WeeklyTitleBarBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
    back = root.findViewById(R.id.back);
    share = root.findViewById(R.id.share);
    history = root.findViewById(R.id.history);
    actionGroup = root.findViewById(R.id.action_group);
  }

  /**
   * The bar sits under the status bar of the full-screen report.
   */
  public void setStatusBarHeight(int height) {
    getRoot().setPadding(getRoot().getPaddingLeft(), height, getRoot().getPaddingRight(), getRoot().getPaddingBottom());
  }
}
