package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import databinding.PlainBinding;

/**
 * Binding for local_dial_plate: its root only (no screen binds views or variables of this layout).
 */
public abstract class LocalDialPlateBinding extends PlainBinding {

  protected LocalDialPlateBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
  }
}
