/*
 * Declares the view references and the two bindable variables for the login home layout, plus the
 * static entry points that inflate or bind it. Every inflate overload ends in
 * DataBindingUtil.inflate with R.layout.activity_login_home, using the default component when none
 * is given. bind attaches to a view tree that is already inflated. Reacting to the two setters is
 * left to the concrete subclass.
 */
package com.talletia.sports.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;
import com.talletia.sports.login.LoginHomeActivity;
import com.talletia.sports.login.LoginHomeViewModel;

public abstract class ActivityLoginHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGuideIcon;

  @NonNull
  public final TextView loginAccountAgreeTv;

  @NonNull
  public final Button loginHomeLoginBtn;

  @NonNull
  public final Button loginHomeRegisteredBtn;

  @NonNull
  public final TextView tvNubiaAccount;

  /**
   * Holds the objects passed to setViewmodel and setHandlers. The subclass decides whether
   * assigning them triggers a rebind.
   */
  @Bindable
  protected LoginHomeViewModel mViewmodel;

  @Bindable
  protected LoginHomeActivity mHandlers;

  protected ActivityLoginHomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGuideIcon, TextView loginAccountAgreeTv, Button loginHomeLoginBtn,
      Button loginHomeRegisteredBtn, TextView tvNubiaAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    // The view fields are final and are filled once, from the views the subclass located in the
    // inflated layout.
    this.ivGuideIcon = ivGuideIcon;
    this.loginAccountAgreeTv = loginAccountAgreeTv;
    this.loginHomeLoginBtn = loginHomeLoginBtn;
    this.loginHomeRegisteredBtn = loginHomeRegisteredBtn;
    this.tvNubiaAccount = tvNubiaAccount;
  }

  public abstract void setViewmodel(@Nullable LoginHomeViewModel Viewmodel);

  @Nullable
  public LoginHomeViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setHandlers(@Nullable LoginHomeActivity Handlers);

  @Nullable
  public LoginHomeActivity getHandlers() {
    return mHandlers;
  }

  @NonNull
  public static ActivityLoginHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Without an explicit component, the default component from DataBindingUtil is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityLoginHomeBinding>inflate(inflater, R.layout.activity_login_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return DataBindingUtil.<ActivityLoginHomeBinding>inflate(inflater, R.layout.activity_login_home, null, false, component);
  }

  public static ActivityLoginHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id selects which binding is created for the existing view tree, and the result is
    // cast to this type.
    return (ActivityLoginHomeBinding)bind(component, view, R.layout.activity_login_home);
  }
}
