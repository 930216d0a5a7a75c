package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import databinding.PlainBinding;

/**
 * Binding for home_ports_card_bottom: its root only (no screen binds views or variables of this layout).
 */
public abstract class HomePortsCardBottomBinding extends PlainBinding {

  protected HomePortsCardBottomBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
  }
}
