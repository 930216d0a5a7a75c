/*
 * Declares the typed view fields and the variable accessors for the set-new-password layout, plus
 * the static factories that inflate or bind it. ActivitySetNewPassWordBindingImpl supplies the
 * setters and the code that copies viewmodel values into these views. Callers reach views through
 * the final fields and pass the viewmodel and handler through the abstract setters, which schedule
 * a rebind.
 */
package com.talletia.sports.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;
import com.talletia.sports.login.SetNewPassWordActivity;
import com.talletia.sports.login.SetNewPassWordViewModel;

public abstract class ActivitySetNewPassWordBinding extends ViewDataBinding {
    @Bindable
    protected SetNewPassWordViewModel mViewmodel;
    @Bindable
    protected SetNewPassWordActivity mHandlers;
    /**
     * View references are fixed once at construction from the mapped layout and never reassigned.
     */
    @NonNull
    public final TextView registerPhoneNumTip;
    @NonNull
    public final LinearLayout setNewPasswrdBottomLayt;
    @NonNull
    public final Button setNewPasswrdBtn;
    @NonNull
    public final Button setNewPasswrdCancelBtn;
    @NonNull
    public final ToggleButton setNewPasswrdDisplay;
    @NonNull
    public final EditText setNewPasswrdEt;
    @NonNull
    public final LinearLayout setNewPasswrdLayt;
    @NonNull
    public final View setNewPasswrdView1;
    @NonNull
    public final View setNewPasswrdView2;
    @NonNull
    public final EditText setRePasswordEt;
    @NonNull
    public final ToggleButton setRePasswrdDisplay;
    @NonNull
    public final LinearLayout setRepasswrdLayt;

    /**
     * _localFieldCount is the number of observables the subclass may register. The views arrive
     * already cast from the subclass's bindings array.
     */
    protected ActivitySetNewPassWordBinding(DataBindingComponent _bindingComponent,
                                            View _root, int _localFieldCount,
                                            TextView registerPhoneNumTip,
                                            LinearLayout setNewPasswrdBottomLayt, Button setNewPasswrdBtn,
                                            Button setNewPasswrdCancelBtn, ToggleButton setNewPasswrdDisplay,
                                            EditText setNewPasswrdEt, LinearLayout setNewPasswrdLayt,
                                            View setNewPasswrdView1, View setNewPasswrdView2,
                                            EditText setRePasswordEt, ToggleButton setRePasswrdDisplay,
                                            LinearLayout setRepasswrdLayt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.registerPhoneNumTip = registerPhoneNumTip;
        this.setNewPasswrdBottomLayt = setNewPasswrdBottomLayt;
        this.setNewPasswrdBtn = setNewPasswrdBtn;
        this.setNewPasswrdCancelBtn = setNewPasswrdCancelBtn;
        this.setNewPasswrdDisplay = setNewPasswrdDisplay;
        this.setNewPasswrdEt = setNewPasswrdEt;
        this.setNewPasswrdLayt = setNewPasswrdLayt;
        this.setNewPasswrdView1 = setNewPasswrdView1;
        this.setNewPasswrdView2 = setNewPasswrdView2;
        this.setRePasswordEt = setRePasswordEt;
        this.setRePasswrdDisplay = setRePasswrdDisplay;
        this.setRepasswrdLayt = setRepasswrdLayt;
    }


    /**
     * The shown implementation stores the value, marks its dirty bit and requests a rebind, so the
     * views update on the next pass.
     */
    public abstract void setViewmodel(@Nullable SetNewPassWordViewModel viewmodel);

    @Nullable
    public SetNewPassWordViewModel getViewmodel() {
        return mViewmodel;
    }


    public abstract void setHandlers(@Nullable SetNewPassWordActivity handlers);

    @Nullable
    public SetNewPassWordActivity getHandlers() {
        return mHandlers;
    }


    /**
     * Delegates using the process-wide default DataBindingComponent held by DataBindingUtil.
     */
    @NonNull
    public static ActivitySetNewPassWordBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static ActivitySetNewPassWordBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot,
                                                        @Nullable DataBindingComponent component) {
        // DataBindingUtil inflates activity_set_new_pass_word and builds its generated binding.
        // The cast holds because that layout maps to this class.
        return (ActivitySetNewPassWordBinding) DataBindingUtil.inflate(inflater, R.layout.activity_set_new_pass_word,
                root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySetNewPassWordBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach the result, so the caller must add the root
        // view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySetNewPassWordBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable DataBindingComponent component) {
        return (ActivitySetNewPassWordBinding) DataBindingUtil.inflate(inflater, R.layout.activity_set_new_pass_word,
                null, false, component);
    }

    public static ActivitySetNewPassWordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySetNewPassWordBinding bind(@NonNull View view,
                                                     @Nullable DataBindingComponent component) {
        // Binds an already inflated view by the layout id, so the view given is expected to be the
        // root of activity_set_new_pass_word.
        return (ActivitySetNewPassWordBinding) bind(component, view, R.layout.activity_set_new_pass_word);
    }

}
