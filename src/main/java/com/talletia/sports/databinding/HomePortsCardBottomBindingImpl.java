/*
 * Instantiable form of HomePortsCardBottomBinding that adds no fields or logic: the constructor
 * passes component and root to the parent unchanged.
 */
package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class HomePortsCardBottomBindingImpl extends HomePortsCardBottomBinding {

  public HomePortsCardBottomBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
  }
}
