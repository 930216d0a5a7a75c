/*
 * Wraps an inflated online dial plate root and exposes its grid RecyclerView, which the
 * constructor finds by id. The static bind method builds the concrete subclass directly with a
 * null component, without going through DataBindingUtil's mappers, and returns a new binding on
 * each call.
 */
package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.sports.R;

import databinding.PlainBinding;

/**
 * Binding for online_dial_plate: the grid of cloud dials; the layout has no variables.
 */
public abstract class OnlineDialPlateBinding extends PlainBinding {
  @NonNull
  public final RecyclerView onlineDialPlateGrid;

  protected OnlineDialPlateBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
    onlineDialPlateGrid = root.findViewById(R.id.online_dial_plate_grid);
  }

  @NonNull
  public static OnlineDialPlateBinding bind(@NonNull View view) {
    return new OnlineDialPlateBindingImpl(null, view);
  }
}
