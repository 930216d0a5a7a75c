/*
 * Exposes the title bar's views for callers to wire the back, menu and share actions; the title
 * and the status-bar inset go through the methods.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.dradaria.health.R;

/**
 * Binding for sport_record_header: the record detail's title bar over the content.
 */
public class SportRecordHeaderBinding extends PlainBinding {
  public final View titleBar;
  public final View backButton;
  public final TextView titleView;
  public final View menuLayout;
  public final View shareButton;

  public SportRecordHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
    titleBar = root.findViewById(R.id.title_bar);
    backButton = root.findViewById(R.id.back_button);
    titleView = root.findViewById(R.id.title_view);
    menuLayout = root.findViewById(R.id.menu_layout);
    shareButton = root.findViewById(R.id.share_button);
  }

  /** The title bar sits below the status bar. */
  public void setStatusBarHeight(int height) {
    // setPadding replaces all four sides, so layout padding elsewhere is cleared; a height of 24
    // leaves 24 px at the top only.
    getRoot().setPadding(0, height, 0, 0);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }
}
