/*
 * Abstract binding for dial_plate_preview_activity. The root goes to PlainBinding, then four views
 * are looked up by id once, in the constructor, and kept in final fields.
 */
package com.talletia.sports.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.talletia.sports.R;

import databinding.PlainBinding;

/**
 * Binding for dial_plate_preview_activity: its views by id; the layout has no variables.
 */
public abstract class DialPlatePreviewActivityBinding extends PlainBinding {
  @NonNull
  public final Button buttonUse;

  @NonNull
  public final ImageView dialPlatePreviewImg;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  protected DialPlatePreviewActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
    // findViewById returns null for an id the root does not contain, so the layout must define all
    // four ids for the @NonNull fields to hold.
    buttonUse = root.findViewById(R.id.button_use);
    dialPlatePreviewImg = root.findViewById(R.id.dial_plate_preview_img);
    progressBar = root.findViewById(R.id.progress_bar);
    progressText = root.findViewById(R.id.progress_text);
  }
}
