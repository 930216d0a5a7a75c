package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import databinding.PlainBinding;

/**
 * Binding for sleep_frag: its root only (no screen binds views or variables of this layout).
 */
public abstract class SleepFragBinding extends PlainBinding {

  protected SleepFragBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
  }
}
