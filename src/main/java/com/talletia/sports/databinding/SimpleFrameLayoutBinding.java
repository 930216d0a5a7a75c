package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import databinding.PlainBinding;

/**
 * Binding for simple_frame_layout: its root only (no screen binds views or variables of this layout).
 */
public abstract class SimpleFrameLayoutBinding extends PlainBinding {

  protected SimpleFrameLayoutBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
  }
}
