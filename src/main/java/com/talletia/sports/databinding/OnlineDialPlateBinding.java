package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.sports.R;

/**
 * Binding for online_dial_plate: the grid of cloud dials; the layout has no variables.
 */
public abstract class OnlineDialPlateBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView onlineDialPlateGrid;

  protected OnlineDialPlateBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root, 0);
    onlineDialPlateGrid = root.findViewById(R.id.online_dial_plate_grid);
    setRootTag(root);
  }

  @NonNull
  public static OnlineDialPlateBinding bind(@NonNull View view) {
    return new OnlineDialPlateBindingImpl(null, view);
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
