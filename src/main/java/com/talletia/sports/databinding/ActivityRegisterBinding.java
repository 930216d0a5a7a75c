/*
 * Gives typed access to the views of the activity_register layout and to two bindable variables: a
 * LoginRegisterViewModel and the LoginRegisterActivity used as click handler. Instances come only
 * from the static inflate and bind factories, which all hand the activity_register layout id to
 * DataBindingUtil. The layout's concrete binding class supplies the two abstract setters. The
 * constructor stores each view reference once, after passing the binding component, root view and
 * local field count on to ViewDataBinding.
 */
package com.talletia.sports.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;
import com.talletia.sports.login.LoginRegisterActivity;
import com.talletia.sports.login.LoginRegisterViewModel;

public abstract class ActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final TextView registerAccountAgreeTv;

  @NonNull
  public final Button registerAccountBtn;

  @NonNull
  public final LinearLayout registerBottomLayt;

  @NonNull
  public final Button registerCancelBtn;

  @NonNull
  public final Button registerGetCodeBtn;

  @NonNull
  public final LinearLayout registerPasswordLayt;

  @NonNull
  public final EditText registerPhoneNum;

  @NonNull
  public final LinearLayout registerPhoneNumLayt;

  @NonNull
  public final View registerPhoneNumView;

  @NonNull
  public final EditText registerSmsCode;

  @NonNull
  public final View registerVerificationView;

  /**
   * Last view model passed to setViewmodel. It is null until one is set, and getViewmodel returns
   * it unchanged.
   */
  @Bindable
  protected LoginRegisterViewModel mViewmodel;

  @Bindable
  protected LoginRegisterActivity mHandlers;

  /**
   * Each view argument is stored as given, so a subclass must pass the views in this parameter
   * order. _localFieldCount tells ViewDataBinding how many observable fields the subclass will
   * register.
   */
  protected ActivityRegisterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView registerAccountAgreeTv, Button registerAccountBtn,
      LinearLayout registerBottomLayt, Button registerCancelBtn, Button registerGetCodeBtn,
      LinearLayout registerPasswordLayt, EditText registerPhoneNum,
      LinearLayout registerPhoneNumLayt, View registerPhoneNumView, EditText registerSmsCode,
      View registerVerificationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.registerAccountAgreeTv = registerAccountAgreeTv;
    this.registerAccountBtn = registerAccountBtn;
    this.registerBottomLayt = registerBottomLayt;
    this.registerCancelBtn = registerCancelBtn;
    this.registerGetCodeBtn = registerGetCodeBtn;
    this.registerPasswordLayt = registerPasswordLayt;
    this.registerPhoneNum = registerPhoneNum;
    this.registerPhoneNumLayt = registerPhoneNumLayt;
    this.registerPhoneNumView = registerPhoneNumView;
    this.registerSmsCode = registerSmsCode;
    this.registerVerificationView = registerVerificationView;
  }

  /**
   * Left to the concrete binding, which decides how a new view model reaches the views; the
   * annotation allows null.
   */
  public abstract void setViewmodel(@Nullable LoginRegisterViewModel viewmodel);

  @Nullable
  public LoginRegisterViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setHandlers(@Nullable LoginRegisterActivity handlers);

  @Nullable
  public LoginRegisterActivity getHandlers() {
    return mHandlers;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is true, the inflated layout is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityRegisterBinding>inflate(inflater, R.layout.activity_register, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy itself.
    return DataBindingUtil.<ActivityRegisterBinding>inflate(inflater, R.layout.activity_register, null, false, bindingComponent);
  }

  public static ActivityRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRegisterBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must already be the root of an inflated activity_register layout. The layout id is
    // passed so the matching binding is produced, and the result is cast to this type.
    return (ActivityRegisterBinding)bind(bindingComponent, view, R.layout.activity_register);
  }
}
