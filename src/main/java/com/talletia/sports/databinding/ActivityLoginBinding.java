/*
 * Abstract binding for the login screen. It holds the phone-number, password and SMS-code inputs
 * with their layouts and buttons, plus two bindable variables: the LoginViewModel and the
 * LoginActivity as handlers. A subclass passes the views in through the constructor and implements
 * the two setters, which fill the protected fields that the getters read.
 */
package com.talletia.sports.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.login.LoginActivity;
import com.talletia.sports.login.LoginViewModel;

/**
 * Base binding for activity_login: its views and the viewmodel and handlers variables.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView loginAccountAgreeTv;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final Button loginForgetPasswordBtn;

  @NonNull
  public final Button loginGetSmsBtn;

  @NonNull
  public final TextView loginModeTv;

  @NonNull
  public final EditText loginPasswordEt;

  @NonNull
  public final LinearLayout loginPasswordLayt;

  @NonNull
  public final LinearLayout loginPasswordOrSmsLayt;

  @NonNull
  public final EditText loginPhoneNumEt;

  @NonNull
  public final LinearLayout loginPhoneNumLayt;

  @NonNull
  public final View loginPhoneNumView;

  @NonNull
  public final EditText loginSmsEt;

  @NonNull
  public final LinearLayout loginSmsLayt;

  @NonNull
  public final View loginVerificationView;

  /**
   * Null until setViewmodel is called; getViewmodel returns it as is.
   */
  @Bindable
  protected LoginViewModel mViewmodel;

  /**
   * The activity acts as the handlers variable. It stays null until setHandlers runs.
   */
  @Bindable
  protected LoginActivity mHandlers;

  /**
   * The fourteen views arrive in this fixed parameter order and are stored unchanged. A caller
   * that swaps two views of the same type, such as the EditTexts, would bind the wrong view
   * without any error.
   */
  protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView loginAccountAgreeTv, Button loginBtn, Button loginForgetPasswordBtn, Button loginGetSmsBtn, TextView loginModeTv, EditText loginPasswordEt, LinearLayout loginPasswordLayt, LinearLayout loginPasswordOrSmsLayt, EditText loginPhoneNumEt, LinearLayout loginPhoneNumLayt, View loginPhoneNumView, EditText loginSmsEt, LinearLayout loginSmsLayt, View loginVerificationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginAccountAgreeTv = loginAccountAgreeTv;
    this.loginBtn = loginBtn;
    this.loginForgetPasswordBtn = loginForgetPasswordBtn;
    this.loginGetSmsBtn = loginGetSmsBtn;
    this.loginModeTv = loginModeTv;
    this.loginPasswordEt = loginPasswordEt;
    this.loginPasswordLayt = loginPasswordLayt;
    this.loginPasswordOrSmsLayt = loginPasswordOrSmsLayt;
    this.loginPhoneNumEt = loginPhoneNumEt;
    this.loginPhoneNumLayt = loginPhoneNumLayt;
    this.loginPhoneNumView = loginPhoneNumView;
    this.loginSmsEt = loginSmsEt;
    this.loginSmsLayt = loginSmsLayt;
    this.loginVerificationView = loginVerificationView;
  }

  /**
   * Implemented by a subclass, and it accepts null. The getter below returns whatever was last
   * stored.
   */
  public abstract void setViewmodel(@Nullable LoginViewModel Viewmodel);

  @Nullable
  public LoginViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Implemented by a subclass and accepts null, like setViewmodel.
   */
  public abstract void setHandlers(@Nullable LoginActivity Handlers);

  @Nullable
  public LoginActivity getHandlers() {
    return mHandlers;
  }
}
