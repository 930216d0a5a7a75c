/*
 * Gives typed access to the record detail screen's views, all looked up once in the constructor.
 * Included sub-layouts are wrapped in their own bindings. The header, the five heart-rate zones
 * and the pace and speed cards are built from the included roots. The two map ViewStubs are
 * wrapped in ViewStubProxy so they can be inflated later and tied to this binding. Text cells that
 * need formatting are private, and only the setters below can change them.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.sports.widget.BrokenLineChartView;
import com.talletia.sports.widget.InterceptScrollView;
import com.talletia.sports.widget.SegmentedGradientRing;

import cn.dradaria.health.R;

/**
 * Binding for activity_sport_record, the record detail: header and maps, summary, value cells,
 * heart-rate zones, pace and speed cards, charts.
 */
public class ActivitySportRecordBinding extends PlainBinding {
  public final InterceptScrollView scrollView;
  public final ViewGroup headerContainer;
  public final View headerBackground;
  public final ImageView headerImage;
  /**
   * The proxies let the map layouts be inflated only when needed. Until then they exist as stubs.
   */
  public final ViewStubProxy mapStub;
  public final ViewStubProxy pathMapStub;
  /**
   * Nested binding over the included header layout, built from its root view.
   */
  public final SportRecordHeaderBinding header;
  public final View deviceLayout;
  public final ImageView deviceIcon;
  public final TextView deviceName;
  public final TextView distanceValue;
  public final TextView distanceUnit;
  public final ViewGroup indexContainer;
  public final View heartRateLayout;
  public final SegmentedGradientRing heartRateRing;
  /**
   * All five zones reuse HeartZoneItemBinding, one per included zone row.
   */
  public final HeartZoneItemBinding extremeZone;
  public final HeartZoneItemBinding anaerobicZone;
  public final HeartZoneItemBinding aerobicZone;
  public final HeartZoneItemBinding fatBurningZone;
  public final HeartZoneItemBinding warmUpZone;
  /**
   * The pace and speed cards share one card layout, so both use SportPaceCardBinding.
   */
  public final SportPaceCardBinding paceCard;
  public final RecyclerView paceRecyclerView;
  public final SportPaceCardBinding speedCard;
  public final BrokenLineChartView altitudeChart;
  public final View shareLayout;
  /**
   * Private views like this are written only through the setters below.
   */
  private final TextView sportTypeView;
  private final TextView dateTimeView;
  private final TextView minHeartRateView;
  private final TextView avgHeartRateView;
  private final TextView maxHeartRateView;

  public ActivitySportRecordBinding(DataBindingComponent component, View root) {
    super(component, root);
    scrollView = root.findViewById(R.id.scroll_view);
    headerContainer = root.findViewById(R.id.header_container);
    headerBackground = root.findViewById(R.id.header_background);
    headerImage = root.findViewById(R.id.header_image);
    // The cast is needed because findViewById returns a plain View here.
    mapStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.map_stub));
    // Setting the containing binding attaches whatever the stub later inflates to this binding.
    mapStub.setContainingBinding(this);
    pathMapStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.path_map_stub));
    pathMapStub.setContainingBinding(this);
    // The nested binding is built from the included view's root, so its lookups stay inside the
    // header.
    header = new SportRecordHeaderBinding(component, root.findViewById(R.id.header));
    deviceLayout = root.findViewById(R.id.device_layout);
    deviceIcon = root.findViewById(R.id.device_icon);
    deviceName = root.findViewById(R.id.device_name);
    distanceValue = root.findViewById(R.id.distance_value);
    distanceUnit = root.findViewById(R.id.distance_unit);
    indexContainer = root.findViewById(R.id.index_container);
    heartRateLayout = root.findViewById(R.id.heart_rate_layout);
    heartRateRing = root.findViewById(R.id.heart_rate_ring);
    extremeZone = new HeartZoneItemBinding(component, root.findViewById(R.id.extreme_zone));
    anaerobicZone = new HeartZoneItemBinding(component, root.findViewById(R.id.anaerobic_zone));
    aerobicZone = new HeartZoneItemBinding(component, root.findViewById(R.id.aerobic_zone));
    fatBurningZone = new HeartZoneItemBinding(component, root.findViewById(R.id.fat_burning_zone));
    warmUpZone = new HeartZoneItemBinding(component, root.findViewById(R.id.warm_up_zone));
    paceCard = new SportPaceCardBinding(component, root.findViewById(R.id.pace_card));
    paceRecyclerView = root.findViewById(R.id.pace_recycler_view);
    speedCard = new SportPaceCardBinding(component, root.findViewById(R.id.speed_card));
    altitudeChart = root.findViewById(R.id.altitude_chart);
    shareLayout = root.findViewById(R.id.share_layout);
    sportTypeView = root.findViewById(R.id.sport_type);
    dateTimeView = root.findViewById(R.id.date_time);
    minHeartRateView = root.findViewById(R.id.min_heart_rate);
    avgHeartRateView = root.findViewById(R.id.avg_heart_rate);
    maxHeartRateView = root.findViewById(R.id.max_heart_rate);
  }

  public void setSportType(String type) {
    sportTypeView.setText(type);
  }

  /**
   * Writes only the number; distanceUnit is set separately by the caller through its public field.
   */
  public void setDistance(String distance) {
    distanceValue.setText(distance);
  }

  public void setDateTime(String dateTime) {
    dateTimeView.setText(dateTime);
  }

  public void setMinHeartRate(int heartRate) {
    // String.valueOf matters because TextView.setText with an int treats it as a string resource
    // id. A heart rate of 62 shows as "62" rather than loading resource 62.
    minHeartRateView.setText(String.valueOf(heartRate));
  }

  public void setAvgHeartRate(int heartRate) {
    avgHeartRateView.setText(String.valueOf(heartRate));
  }

  public void setMaxHeartRate(int heartRate) {
    maxHeartRateView.setText(String.valueOf(heartRate));
  }
}
