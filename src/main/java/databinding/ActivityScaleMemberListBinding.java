package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import android.widget.ListView;

import cn.dradaria.health.R;

/**
 * Binding for activity_scale_member_list: its views by id; the layout has no variables.
 */
public class ActivityScaleMemberListBinding extends PlainBinding {

  @NonNull
  public final ListView scaleMemberList;

  public ActivityScaleMemberListBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
    scaleMemberList = root.findViewById(R.id.scale_member_list);
  }
}
