package com.talletia.sports.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;

/**
 * Binding for dial_plate_preview_activity: its views by id; the layout has no variables.
 */
public abstract class DialPlatePreviewActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonUse;

  @NonNull
  public final ImageView dialPlatePreviewImg;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  protected DialPlatePreviewActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root, 0);
    buttonUse = root.findViewById(R.id.button_use);
    dialPlatePreviewImg = root.findViewById(R.id.dial_plate_preview_img);
    progressBar = root.findViewById(R.id.progress_bar);
    progressText = root.findViewById(R.id.progress_text);
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
