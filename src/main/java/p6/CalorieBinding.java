package p6;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dradaria.health.R;

import com.talletia.sports.widget.histogram.CalorieHistogramView;

/**
 * Binding for calorie_frag: its views by id and its two title variables.
 */
public class CalorieBinding extends ViewDataBinding {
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
    super(component, root, 0);
    chart = root.findViewById(R.id.chart);
    calorieValue = root.findViewById(R.id.calorie_value);
    calorieTitle = root.findViewById(R.id.calorie_title);
    distanceTitle = root.findViewById(R.id.distance_title);
    dataGroup = root.findViewById(R.id.data_group);
    averageGroup = root.findViewById(R.id.average_group);
    aimValue = root.findViewById(R.id.aim_value);
    aimButton = root.findViewById(R.id.aim_button);
    setRootTag(root);
  }

  @NonNull
  public static CalorieBinding bind(@NonNull View view) {
    return new CalorieBinding(null, view);
  }

  public void setCalorieTitle(@Nullable String title) {
    calorieTitle.setText(title);
  }

  public void setDistanceTitle(@Nullable String title) {
    distanceTitle.setText(title);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
