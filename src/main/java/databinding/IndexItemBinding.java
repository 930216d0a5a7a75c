/*
 * Fills one value cell: callers set the exposed icon, and the setters write title, value and unit
 * straight into their text views, leaving nothing pending to rebind.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.dradaria.health.R;

/**
 * Binding for sport_index_item: one value cell of the record detail (icon, title, value, unit).
 */
public class IndexItemBinding extends PlainBinding {
  public final ImageView iconView;
  private final TextView titleView;
  private final TextView valueView;
  private final TextView unitView;

  /**
   * Ids are looked up under this root only, so several cells with the same ids stay apart.
   */
  public IndexItemBinding(DataBindingComponent component, View root) {
    super(component, root);
    iconView = root.findViewById(R.id.icon_view);
    titleView = root.findViewById(R.id.index_title);
    valueView = root.findViewById(R.id.index_value);
    unitView = root.findViewById(R.id.index_unit);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setValue(String value) {
    valueView.setText(value);
  }

  public void setUnit(String unit) {
    unitView.setText(unit);
  }
}
