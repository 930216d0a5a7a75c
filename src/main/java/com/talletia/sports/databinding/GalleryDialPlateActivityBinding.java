package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import databinding.PlainBinding;

/**
 * Binding for gallery_dial_plate_activity: its root only (no screen binds views or variables of this layout).
 */
public abstract class GalleryDialPlateActivityBinding extends PlainBinding {

  protected GalleryDialPlateActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
  }
}
