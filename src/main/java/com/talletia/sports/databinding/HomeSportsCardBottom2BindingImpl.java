/*
 * Concrete HomeSportsCardBottom2Binding with no members of its own; construction just forwards the
 * nullable component and the root view upward.
 */
package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class HomeSportsCardBottom2BindingImpl extends HomeSportsCardBottom2Binding {

  public HomeSportsCardBottom2BindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
  }
}
