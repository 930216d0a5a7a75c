/*
 * Splits a two-cell row into an IndexItemBinding per side, each built over its own child view.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.dradaria.health.R;

/**
 * Binding for sport_indexes_left_right: a row of two value cells.
 */
public class IndexRowBinding extends PlainBinding {
  public final IndexItemBinding leftItem;
  public final IndexItemBinding rightItem;

  public IndexRowBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Each cell's lookups search only that child, so both sides reuse the same ids.
    leftItem = new IndexItemBinding(component, root.findViewById(R.id.left_item));
    rightItem = new IndexItemBinding(component, root.findViewById(R.id.right_item));
  }
}
