/*
 * Holds typed references to the weekly report layout's views, each found by id once when the
 * binding is built from the inflated root. It also holds a nested binding for the included title
 * bar. Callers read the public final fields, and nothing is looked up again, so a view swapped
 * into the hierarchy later is not seen.
 */
package p6;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.sports.widget.InterceptScrollView;
import com.talletia.sports.widget.histogram.WeeklyHistogramView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.dradaria.health.R;

import databinding.PlainBinding;

/**
 * Binding for activity_weekly_record: its views by id and its title bar.
 */
public class ActivityWeeklyRecordBinding extends PlainBinding {
  @NonNull
  public final InterceptScrollView scrollView;

  @NonNull
  public final View headerView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final View emptyView;

  @NonNull
  public final View shareInfo;

  @NonNull
  public final ImageView shareLogo;

  /**
   * Both weekly charts, steps and duration, use the same histogram view type, while calories are
   * shown through the two plain bar views below.
   */
  @NonNull
  public final WeeklyHistogramView stepChart;

  @NonNull
  public final WeeklyHistogramView durationChart;

  @NonNull
  public final View calorieBar;

  @NonNull
  public final View lastCalorieBar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView weekRange;

  @NonNull
  public final TextView stepDetail;

  @NonNull
  public final TextView totalStepTitle;

  @NonNull
  public final TextView totalStepValue;

  @NonNull
  public final TextView distanceEquivalent;

  @NonNull
  public final TextView stepAverage;

  @NonNull
  public final TextView stepCompare;

  @NonNull
  public final TextView stepDifference;

  @NonNull
  public final TextView calorieDetail;

  @NonNull
  public final TextView calorieAverage;

  @NonNull
  public final TextView lastCalorieAverage;

  @NonNull
  public final TextView totalCalorie;

  @NonNull
  public final TextView chickenEquivalent;

  @NonNull
  public final TextView totalDuration;

  @NonNull
  public final TextView durationCompare;

  @NonNull
  public final TextView durationDifference;

  @NonNull
  public final WeeklyTitleBarBinding titleBar;

  /**
   * The root must be the layout's inflated root, since every lookup searches beneath it; the
   * component goes both to PlainBinding and to the title bar's binding.
   */
  public ActivityWeeklyRecordBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
    // findViewById returns null for an id not under root, so the @NonNull fields hold only when
    // the layout has all these ids. A view of another type under an id fails the assignment with a
    // ClassCastException during construction.
    scrollView = root.findViewById(R.id.scroll_view);
    headerView = root.findViewById(R.id.header_view);
    avatar = root.findViewById(R.id.avatar);
    emptyView = root.findViewById(R.id.empty_view);
    shareInfo = root.findViewById(R.id.share_info);
    shareLogo = root.findViewById(R.id.share_logo);
    stepChart = root.findViewById(R.id.step_chart);
    durationChart = root.findViewById(R.id.duration_chart);
    calorieBar = root.findViewById(R.id.calorie_bar);
    lastCalorieBar = root.findViewById(R.id.last_calorie_bar);
    userName = root.findViewById(R.id.user_name);
    shareText = root.findViewById(R.id.share_text);
    weekRange = root.findViewById(R.id.week_range);
    stepDetail = root.findViewById(R.id.step_detail);
    totalStepTitle = root.findViewById(R.id.total_step_title);
    totalStepValue = root.findViewById(R.id.total_step_value);
    distanceEquivalent = root.findViewById(R.id.distance_equivalent);
    stepAverage = root.findViewById(R.id.step_average);
    stepCompare = root.findViewById(R.id.step_compare);
    stepDifference = root.findViewById(R.id.step_difference);
    calorieDetail = root.findViewById(R.id.calorie_detail);
    calorieAverage = root.findViewById(R.id.calorie_average);
    lastCalorieAverage = root.findViewById(R.id.last_calorie_average);
    totalCalorie = root.findViewById(R.id.total_calorie);
    chickenEquivalent = root.findViewById(R.id.chicken_equivalent);
    totalDuration = root.findViewById(R.id.total_duration);
    durationCompare = root.findViewById(R.id.duration_compare);
    durationDifference = root.findViewById(R.id.duration_difference);
    // The title bar gets its own binding over the title_bar view, so back, share and history are
    // searched only in that subtree. A layout without title_bar makes this constructor throw,
    // because that binding calls findViewById on its root.
    titleBar = new WeeklyTitleBarBinding(component, root.findViewById(R.id.title_bar));
  }
}
