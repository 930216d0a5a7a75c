package databinding;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.dradaria.health.R;

/**
 * Binding for item_bar_info_layout, the value box above a histogram's touched bar: its views by id
 * and its infoBackground variable (the box's fill color).
 */
public class ItemBarInfoLayoutBinding extends PlainBinding {
  @NonNull
  public final View root;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView dateText;

  public ItemBarInfoLayoutBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
    this.root = root;
    valueText = root.findViewById(R.id.value_text);
    unitText = root.findViewById(R.id.unit_text);
    dateText = root.findViewById(R.id.date_text);
  }

  public void setInfoBackground(int color) {
    GradientDrawable background = new GradientDrawable();
    background.setCornerRadius(root.getResources().getDimension(R.dimen.bar_info_corner_radius));
    background.setColor(color);
    root.setBackground(background);
  }
}
