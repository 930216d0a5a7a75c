/*
 * Wraps one record card's root and finds its views by id once. The icon and extra view are public,
 * while the texts are reached only through setters that write each value into its view.
 * SportsHomeBinding builds three of these over separate card roots, so each lookup stays within
 * its own card.
 */
package p6;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.dradaria.health.R;

import databinding.PlainBinding;

/**
 * Binding for home_sport_card: one record card of the sport tab (type, duration, date, distance
 * or calories, and the calories beside a distance).
 */
public class CardBinding extends PlainBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final View extraView;

  /**
   * Private, so text reaches these views only through the setters below.
   */
  private final TextView titleView;
  private final TextView durationView;
  private final TextView dateView;
  private final TextView valueView;
  private final TextView unitView;
  private final TextView caloriesView;

  public CardBinding(@NonNull View root) {
    // Always built without a DataBindingComponent.
    super(null, root);
    icon = root.findViewById(R.id.card_icon);
    extraView = root.findViewById(R.id.card_extra);
    titleView = root.findViewById(R.id.card_title);
    durationView = root.findViewById(R.id.card_duration);
    dateView = root.findViewById(R.id.card_date);
    valueView = root.findViewById(R.id.card_value);
    unitView = root.findViewById(R.id.card_unit);
    caloriesView = root.findViewById(R.id.card_calories);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setDuration(String duration) {
    durationView.setText(duration);
  }

  public void setDate(String date) {
    dateView.setText(date);
  }

  public void setValue(String value) {
    valueView.setText(value);
  }

  public void setUnit(String unit) {
    unitView.setText(unit);
  }

  /**
   * String.valueOf adds no grouping and no unit: 1234 shows as 1234 and -5 as -5.
   */
  public void setCalories(int calories) {
    caloriesView.setText(String.valueOf(calories));
  }
}
