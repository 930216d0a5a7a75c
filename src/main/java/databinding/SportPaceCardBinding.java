/*
 * Fills the speed card used for both pace and speed: the setters write the average, lowest and
 * highest speed exactly as given, so the caller formats them, and the chart is exposed for the
 * caller to feed.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.talletia.sports.widget.BrokenLineChartView;

import cn.dradaria.health.R;

/**
 * Binding for sport_pace_card: average, lowest and highest speed over a trend chart (the pace card
 * and the speed card).
 */
public class SportPaceCardBinding extends PlainBinding {
  private final TextView avgSpeedView;
  private final TextView minSpeedView;
  private final TextView maxSpeedView;
  /**
   * Public because callers set its data; the text views stay private behind the setters.
   */
  public final BrokenLineChartView chartView;

  public SportPaceCardBinding(DataBindingComponent component, View root) {
    super(component, root);
    avgSpeedView = root.findViewById(R.id.avg_speed);
    minSpeedView = root.findViewById(R.id.min_speed);
    maxSpeedView = root.findViewById(R.id.max_speed);
    chartView = root.findViewById(R.id.chart_view);
  }

  public void setAvgSpeed(String speed) {
    avgSpeedView.setText(speed);
  }

  public void setMinSpeed(String speed) {
    minSpeedView.setText(speed);
  }

  public void setMaxSpeed(String speed) {
    maxSpeedView.setText(speed);
  }
}
