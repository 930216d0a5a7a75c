/*
 * Shows one heart-rate zone row: callers paint the exposed colour view, and the setters write the
 * title and minutes straight into their text views.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.dradaria.health.R;

/**
 * Binding for sport_heart_zone_item: one heart-rate zone (colour, name, minutes).
 */
public class HeartZoneItemBinding extends PlainBinding {
  public final View colorView;
  private final TextView titleView;
  private final TextView valueView;

  public HeartZoneItemBinding(DataBindingComponent component, View root) {
    super(component, root);
    colorView = root.findViewById(R.id.color_view);
    titleView = root.findViewById(R.id.zone_title);
    valueView = root.findViewById(R.id.zone_value);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setValue(String value) {
    valueView.setText(value);
  }

  /** Space above the zone's row. */
  public void setSpacing(int spacing) {
    // The root must already hold margin layout params from its parent; setting them back applies
    // the new margin, so setSpacing(16) puts 16 px above the row.
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getRoot().getLayoutParams();
    lp.topMargin = spacing;
    getRoot().setLayoutParams(lp);
  }
}
