package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import databinding.PlainBinding;

/**
 * Binding for activity_football_list: its root only (no screen binds views or variables of this layout).
 */
public abstract class ActivityFootballListBinding extends PlainBinding {

  protected ActivityFootballListBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
  }
}
