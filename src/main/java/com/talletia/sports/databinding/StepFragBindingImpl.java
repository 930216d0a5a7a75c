/*
 * Concrete StepFragBinding that adds nothing and passes its nullable component and root view to
 * the parent.
 */
package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class StepFragBindingImpl extends StepFragBinding {

  public StepFragBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
  }
}
