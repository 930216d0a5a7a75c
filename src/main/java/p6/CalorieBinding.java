/*
 * Binds the calorie fragment's views by id once, when the binding is built, and exposes them as
 * public fields. Two setters put title text into their views, and bind() builds the binding when
 * only a view is at hand.
 */
package p6;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.dradaria.health.R;

import com.talletia.sports.widget.histogram.CalorieHistogramView;

import databinding.PlainBinding;

/**
 * Binding for calorie_frag: its views by id and its two title variables.
 */
public class CalorieBinding extends PlainBinding {
  @NonNull
  public final CalorieHistogramView chart;

  @NonNull
  public final TextView calorieValue;

  @NonNull
  public final TextView calorieTitle;

  @NonNull
  public final TextView distanceTitle;

  @NonNull
  public final View dataGroup;

  @NonNull
  public final View averageGroup;

  @NonNull
  public final TextView aimValue;

  @NonNull
  public final View aimButton;

  public CalorieBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
    // A missing id leaves its field null, and a view of another type under the id throws a
    // ClassCastException here.
    chart = root.findViewById(R.id.chart);
    calorieValue = root.findViewById(R.id.calorie_value);
    calorieTitle = root.findViewById(R.id.calorie_title);
    distanceTitle = root.findViewById(R.id.distance_title);
    dataGroup = root.findViewById(R.id.data_group);
    averageGroup = root.findViewById(R.id.average_group);
    aimValue = root.findViewById(R.id.aim_value);
    aimButton = root.findViewById(R.id.aim_button);
  }

  @NonNull
  public static CalorieBinding bind(@NonNull View view) {
    // No DataBindingComponent is given, so null is passed for it.
    return new CalorieBinding(null, view);
  }

  public void setCalorieTitle(@Nullable String title) {
    // Writes into the view at once; null shows an empty text, as TextView.setText does.
    calorieTitle.setText(title);
  }

  public void setDistanceTitle(@Nullable String title) {
    distanceTitle.setText(title);
  }
}
