/*
 * Holds the dial-plate recommendation screen's list, found once by id when the binding is made;
 * nothing is rebound later, since PlainBinding's bindings are empty.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.dradaria.health.R;

/**
 * Binding for fragment_recommend_dial_plate: its views by id; the layout has no variables.
 */
public class FragmentRecommendDialPlateBinding extends PlainBinding {

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentRecommendDialPlateBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
    recyclerView = root.findViewById(R.id.recycler_view);
  }

  @NonNull
  public static FragmentRecommendDialPlateBinding bind(@NonNull View view) {
    // The view must already be inflated; the binding passes no component.
    return new FragmentRecommendDialPlateBinding(null, view);
  }
}
