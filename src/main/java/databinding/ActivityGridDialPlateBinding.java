package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.dradaria.health.R;

/**
 * Binding for activity_grid_dial_plate: its views by id; the layout has no variables.
 */
public class ActivityGridDialPlateBinding extends PlainBinding {

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityGridDialPlateBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
    recyclerView = root.findViewById(R.id.recycler_view);
  }
}
