/*
 * Exposes the views of the activity_retrieve_password layout as public final fields, together with
 * two bindable variables: an SMSCodeReViewModel and the SMSCodeReviewActivity serving as handlers.
 * Every static factory passes the activity_retrieve_password layout id to DataBindingUtil. A
 * binding is obtained either by inflating that layout or by binding a view already inflated from
 * it. The abstract setters are left to the layout's concrete binding, and the getters just return
 * the last stored value.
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
import com.talletia.sports.login.SMSCodeReViewModel;
import com.talletia.sports.login.SMSCodeReviewActivity;

public abstract class ActivityRetrievePasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button retrievePasswordAccountBtn;

  @NonNull
  public final Button retrievePasswordGetCodeBtn;

  @NonNull
  public final LinearLayout retrievePasswordNumLayt;

  @NonNull
  public final View retrievePasswordNumView;

  @NonNull
  public final LinearLayout retrievePasswordPasswordLayt;

  @NonNull
  public final EditText retrievePasswordSmsCode;

  @NonNull
  public final LinearLayout retrievePasswordTipLl;

  @NonNull
  public final TextView retrievePasswordTipTv;

  @NonNull
  public final View retrievePasswordTipView;

  @NonNull
  public final EditText retrievePhone;

  /**
   * These bindable fields hold the current view model and handler. Both may be null, and the
   * getters return them without checks.
   */
  @Bindable
  protected SMSCodeReViewModel mViewmodel;

  @Bindable
  protected SMSCodeReviewActivity mHandlers;

  /**
   * Fields are assigned straight from the parameters, so a subclass must pass the views in this
   * exact order. The binding component, root and local field count go to ViewDataBinding first,
   * because Java requires the super call before any field assignment.
   */
  protected ActivityRetrievePasswordBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button retrievePasswordAccountBtn, Button retrievePasswordGetCodeBtn,
      LinearLayout retrievePasswordNumLayt, View retrievePasswordNumView,
      LinearLayout retrievePasswordPasswordLayt, EditText retrievePasswordSmsCode,
      LinearLayout retrievePasswordTipLl, TextView retrievePasswordTipTv,
      View retrievePasswordTipView, EditText retrievePhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.retrievePasswordAccountBtn = retrievePasswordAccountBtn;
    this.retrievePasswordGetCodeBtn = retrievePasswordGetCodeBtn;
    this.retrievePasswordNumLayt = retrievePasswordNumLayt;
    this.retrievePasswordNumView = retrievePasswordNumView;
    this.retrievePasswordPasswordLayt = retrievePasswordPasswordLayt;
    this.retrievePasswordSmsCode = retrievePasswordSmsCode;
    this.retrievePasswordTipLl = retrievePasswordTipLl;
    this.retrievePasswordTipTv = retrievePasswordTipTv;
    this.retrievePasswordTipView = retrievePasswordTipView;
    this.retrievePhone = retrievePhone;
  }

  /**
   * Abstract, so the concrete binding controls how a new view model marks the views for refresh.
   */
  public abstract void setViewmodel(@Nullable SMSCodeReViewModel viewmodel);

  @Nullable
  public SMSCodeReViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setHandlers(@Nullable SMSCodeReviewActivity handlers);

  @Nullable
  public SMSCodeReviewActivity getHandlers() {
    return mHandlers;
  }

  @NonNull
  public static ActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component when the caller has none to give.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityRetrievePasswordBinding>inflate(inflater, R.layout.activity_retrieve_password, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a root, the layout is inflated detached, since the two-argument overload passes null
    // and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityRetrievePasswordBinding>inflate(inflater, R.layout.activity_retrieve_password, null, false, bindingComponent);
  }

  public static ActivityRetrievePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRetrievePasswordBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Works on a view already inflated from activity_retrieve_password, binding it against that
    // layout id and casting the result. Unlike the inflate factories, this return is not marked
    // non-null.
    return (ActivityRetrievePasswordBinding)bind(bindingComponent, view, R.layout.activity_retrieve_password);
  }
}
