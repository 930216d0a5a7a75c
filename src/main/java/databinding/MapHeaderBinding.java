/*
 * Exposes the track map header's views, found once by id, for callers to fill and to show or hide.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import cn.dradaria.health.R;

/**
 * Binding for sport_map_header: the track map with its snapshot and loading views.
 */
public class MapHeaderBinding extends PlainBinding {
  public final FrameLayout mapLayout;
  public final ImageView snapshotImage;
  public final FrameLayout mapFrame;
  public final View loadingView;

  public MapHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
    // The layout's root must be a FrameLayout, or this cast throws.
    mapLayout = (FrameLayout) root;
    snapshotImage = root.findViewById(R.id.snapshot_image);
    mapFrame = root.findViewById(R.id.map_frame);
    loadingView = root.findViewById(R.id.loading_view);
  }
}
