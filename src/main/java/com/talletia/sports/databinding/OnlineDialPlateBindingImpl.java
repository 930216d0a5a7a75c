/*
 * Concrete OnlineDialPlateBinding that the parent's bind creates; passing the root up is what
 * triggers the parent's lookup of the grid view.
 */
package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class OnlineDialPlateBindingImpl extends OnlineDialPlateBinding {
  public OnlineDialPlateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
