package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import databinding.PlainBinding;

/**
 * Binding for home_sports_card_bottom2: its root only (no screen binds views or variables of this layout).
 */
public abstract class HomeSportsCardBottom2Binding extends PlainBinding {

  protected HomeSportsCardBottom2Binding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
  }
}
