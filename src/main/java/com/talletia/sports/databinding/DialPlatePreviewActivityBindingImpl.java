/*
 * Concrete binding that adds nothing to its abstract parent, handing the binding component, which
 * may be null, and root view straight up.
 */
package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class DialPlatePreviewActivityBindingImpl extends DialPlatePreviewActivityBinding {
  public DialPlatePreviewActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
