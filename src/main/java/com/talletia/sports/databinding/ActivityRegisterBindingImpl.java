/*
 * Keeps the activity_register views in step with a LoginRegisterViewModel and routes button clicks
 * to a LoginRegisterActivity. Setters and observable-field callbacks only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the instance lock,
 * reads only the values the bits cover, and re-registers observers on three observable view model
 * fields. It then writes the results into the get-code button, both text fields and the click
 * listeners. Two inverse listeners copy typed text back into the view model's phoneNumEt and
 * smsCodeEt fields.
 */
package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.talletia.sports.R;

public class ActivityRegisterBindingImpl extends ActivityRegisterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no expressions go to slots 6 to 11 of the bindings array. Slots
        // 0 to 5 hold the root and the five views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.register_phone_num_layt, 6);
        sViewsWithIds.put(R.id.register_phone_num_view, 7);
        sViewsWithIds.put(R.id.register_password_layt, 8);
        sViewsWithIds.put(R.id.register_verification_view, 9);
        sViewsWithIds.put(R.id.register_account_agree_tv, 10);
        sViewsWithIds.put(R.id.register_bottom_layt, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHandlersOnClickAndroidViewViewOnClickListener;

    public ActivityRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 12-slot array, one slot per view this
        // binding references; the private constructor then unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three local fields match observer slots 0, 1 and 2 used by updateRegistration. The
        // array indexes must line up with sViewsWithIds; for example, register_account_agree_tv
        // was mapped to 10 and is read from bindings[10].
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (android.view.View) bindings[9]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tags that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.registerAccountBtn.setTag(null);
        this.registerCancelBtn.setTag(null);
        this.registerGetCodeBtn.setTag(null);
        this.registerPhoneNum.setTag(null);
        this.registerSmsCode.setTag(null);
        // Records this binding on the root view, so a later bind on the same view can find it.
        setRootTag(root);
        // Sets only the 0x20 bit, which every mask in executeBindings includes. The first pass
        // therefore refreshes everything and also installs the text watchers, which no other bit
        // triggers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 matches the id setViewmodel notifies with, and 32 the one setHandlers uses. Any other
        // id is ignored and reported as false, and a value of the wrong type throws
        // ClassCastException at the cast.
        if (19 == variableId) {
            setViewmodel((com.talletia.sports.login.LoginRegisterViewModel) variable);
        }
        else if (32 == variableId) {
            setHandlers((com.talletia.sports.login.LoginRegisterActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.talletia.sports.login.LoginRegisterViewModel Viewmodel) {
        // The field is stored before the bit is set, so a pass triggered by this call sees the new
        // model. Bit 0x8 lies in every viewmodel mask (0x29, 0x2a, 0x2c, 0x28), so a new model
        // refreshes the colour, label, enabled state and both texts.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public void setHandlers(@Nullable com.talletia.sports.login.LoginRegisterActivity Handlers) {
        // Bit 0x10 falls only inside mask 0x30, so a new handler re-runs just the click listener
        // wiring.
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings. A true result
        // tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelGetSmsBtnColor((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewmodelGetSmsTv((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewmodelGetSmsBtnEnable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelGetSmsBtnColor(androidx.databinding.ObservableInt ViewmodelGetSmsBtnColor, int fieldId) {
        // Observable fields report a change of their value with field id 0. Other ids leave the
        // flags alone and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 only meets mask 0x29, so a colour change re-reads and re-applies just
                    // the text colour.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelGetSmsTv(androidx.databinding.ObservableField<java.lang.String> ViewmodelGetSmsTv, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelGetSmsBtnEnable(androidx.databinding.ObservableBoolean ViewmodelGetSmsBtnEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewmodelGetSmsBtnColorGetColor = 0;
        androidx.databinding.ObservableInt viewmodelGetSmsBtnColor = null;
        com.talletia.sports.login.LoginRegisterViewModel viewmodel = mViewmodel;
        java.lang.String viewmodelGetSmsTvGet = null;
        com.talletia.sports.login.LoginRegisterActivity handlers = mHandlers;
        androidx.databinding.ObservableField<java.lang.String> viewmodelGetSmsTv = null;
        java.lang.String viewmodelPhoneNumEt = null;
        java.lang.String viewmodelSmsCodeEt = null;
        androidx.databinding.ObservableBoolean viewmodelGetSmsBtnEnable = null;
        boolean viewmodelGetSmsBtnEnableGet = false;
        OnClickListenerImpl handlersOnClickAndroidViewViewOnClickListener = null;

        // 0x2f covers bits 0 to 3 and 5, so a change of handlers alone (0x10) skips all view model
        // reads.
        if ((dirtyFlags & 0x2fL) != 0) {


            if ((dirtyFlags & 0x29L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.getSmsBtnColor
                        viewmodelGetSmsBtnColor = viewmodel.getSmsBtnColor;
                    }
                    // Moves the slot 0 observer onto the current field, or drops it when the model
                    // or field is null. In that case the colour stays 0, and 0 is still written to
                    // the button.
                    updateRegistration(0, viewmodelGetSmsBtnColor);


                    if (viewmodelGetSmsBtnColor != null) {
                        // read viewmodel.getSmsBtnColor.get()
                        viewmodelGetSmsBtnColorGetColor = viewmodelGetSmsBtnColor.get();
                    }
            }
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.getSmsTv
                        viewmodelGetSmsTv = viewmodel.getSmsTv;
                    }
                    updateRegistration(1, viewmodelGetSmsTv);


                    if (viewmodelGetSmsTv != null) {
                        // read viewmodel.getSmsTv.get()
                        viewmodelGetSmsTvGet = viewmodelGetSmsTv.get();
                    }
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.getSmsBtnEnable
                        viewmodelGetSmsBtnEnable = viewmodel.getSmsBtnEnable;
                    }
                    updateRegistration(2, viewmodelGetSmsBtnEnable);


                    if (viewmodelGetSmsBtnEnable != null) {
                        // read viewmodel.getSmsBtnEnable.get()
                        viewmodelGetSmsBtnEnableGet = viewmodelGetSmsBtnEnable.get();
                    }
            }
            // phoneNumEt and smsCodeEt are plain strings with no observer, so changes to them
            // reach the screen only when bit 0x8 or 0x20 is set.
            if ((dirtyFlags & 0x28L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.phoneNumEt
                        viewmodelPhoneNumEt = viewmodel.phoneNumEt;
                        // read viewmodel.smsCodeEt
                        viewmodelSmsCodeEt = viewmodel.smsCodeEt;
                    }
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {

                if (handlers != null) {
                    // read handlers::onClick
                    handlersOnClickAndroidViewViewOnClickListener = (((mHandlersOnClickAndroidViewViewOnClickListener == null) ? (mHandlersOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersOnClickAndroidViewViewOnClickListener).setValue(handlers));
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // All three buttons share one listener, so LoginRegisterActivity.onClick has to tell
            // them apart by the view it receives.
            this.registerAccountBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
            this.registerCancelBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
            this.registerGetCodeBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // With no model or no field, the enabled value defaults to false, which disables the
            // get-code button.
            this.registerGetCodeBtn.setEnabled(viewmodelGetSmsBtnEnableGet);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerGetCodeBtn, viewmodelGetSmsTvGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.registerGetCodeBtn.setTextColor(viewmodelGetSmsBtnColorGetColor);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // TextViewBindingAdapter.setText leaves a view alone when its text already matches.
            // This keeps the cursor in place after the inverse listener copies the same text into
            // the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerPhoneNum, viewmodelPhoneNumEt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerSmsCode, viewmodelSmsCodeEt);
        }
        // Watchers are installed only on the full-refresh bit, so they are set once per
        // invalidateAll rather than on every model change.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerPhoneNum, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerPhoneNumandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerSmsCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerSmsCodeandroidTextAttrChanged);
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener registerPhoneNumandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.phoneNumEt
            //         is viewmodel.phoneNumEt = ((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerPhoneNum);
            // localize variables for thread safety
            // viewmodel
            com.talletia.sports.login.LoginRegisterViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = (viewmodel) != (null);
            // Without a model, the typed text is dropped.
            if (viewmodelJavaLangObjectNull) {

                // Assigning the plain field sets no dirty bit, so the edit does not trigger a
                // rebind that would rewrite the field.
                viewmodel.phoneNumEt = ((java.lang.String) callbackArg_0);
            }
        }
    };
    private InverseBindingListener registerSmsCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.smsCodeEt
            //         is viewmodel.smsCodeEt = ((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerSmsCode);
            // localize variables for thread safety
            // viewmodel
            com.talletia.sports.login.LoginRegisterViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {

                viewmodel.smsCodeEt = ((java.lang.String) callbackArg_0);
            }
        }
    };
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.talletia.sports.login.LoginRegisterActivity value;
        /**
         * Returns null for a null value, so the caller can use the result directly as the listener
         * to install.
         */
        public OnClickListenerImpl setValue(com.talletia.sports.login.LoginRegisterActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.getSmsBtnColor
        flag 1 (0x2L): viewmodel.getSmsTv
        flag 2 (0x4L): viewmodel.getSmsBtnEnable
        flag 3 (0x8L): viewmodel
        flag 4 (0x10L): handlers
        flag 5 (0x20L): null
    flag mapping end*/
}
