/*
 * Keeps the login screen's views in step with a LoginViewModel and routes clicks to a
 * LoginActivity. Setters and observable callbacks only OR bits into mDirtyFlags and ask for a
 * rebind. executeBindings later takes and clears those bits under the same lock, and it touches
 * only the views whose bits are set. Four observables on the viewmodel are watched through local
 * field slots 0 to 3. Three EditTexts push typed text back into plain viewmodel fields through
 * inverse listeners, which are attached on the full pass. One shared OnClickListenerImpl forwards
 * clicks from the four clickable views to the handlers object.
 */
package com.talletia.sports.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talletia.sports.R;
import com.talletia.sports.login.LoginActivity;
import com.talletia.sports.login.LoginViewModel;

/**
 * Bits of mDirtyFlags are 0x1 SMS button color, 0x2 SMS button text, 0x4 password-login flag, 0x8
 * SMS button enabled, 0x10 viewmodel replaced, 0x20 handlers replaced and 0x40 full rebind. Every
 * mask tested in executeBindings includes 0x40, so invalidateAll refreshes everything.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 10 to 14 in the array
        // built by mapBindings. Slots 0 to 9 hold the bound views that the constructor casts and
        // clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_phone_num_layt, 10);
        sViewsWithIds.put(R.id.login_phone_num_view, 11);
        sViewsWithIds.put(R.id.login_password_or_sms_layt, 12);
        sViewsWithIds.put(R.id.login_verification_view, 13);
        sViewsWithIds.put(R.id.login_account_agree_tv, 14);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    private OnClickListenerImpl mHandlersOnClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener loginPasswordEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mViewmodel.eTPassWordStr
            String eTPassWordStr = TextViewBindingAdapter.getTextString(loginPasswordEt);
            // mViewmodel.eTPassWordStr
            LoginViewModel viewmodel = mViewmodel;
            // mViewmodel != null
            boolean viewmodelETPassWordStrJavaLangObjectNull = false;

            // Copies the password EditText's current text into viewmodel.eTPassWordStr. With no
            // viewmodel bound, the typed text is not stored anywhere. It runs from the text
            // watcher installed on the full pass, so each edit updates the field.
            viewmodelETPassWordStrJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelETPassWordStrJavaLangObjectNull) {
                viewmodel.eTPassWordStr = eTPassWordStr;
            }
        }
    };
    /**
     * Does the same write-back as the password listener, for the phone number field into
     * eTAccountNumStr. The target is a plain String field, so assigning it schedules no rebind.
     */
    private InverseBindingListener loginPhoneNumEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mViewmodel.eTAccountNumStr
            String eTAccountNumStr = TextViewBindingAdapter.getTextString(loginPhoneNumEt);
            // mViewmodel.eTAccountNumStr
            LoginViewModel viewmodel = mViewmodel;
            // mViewmodel != null
            boolean viewmodelETAccountNumStrJavaLangObjectNull = false;

            viewmodelETAccountNumStrJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelETAccountNumStrJavaLangObjectNull) {
                viewmodel.eTAccountNumStr = eTAccountNumStr;
            }
        }
    };
    /**
     * Does the same write-back for the SMS code field into eTSmsCode, and it is likewise skipped
     * when no viewmodel is set.
     */
    private InverseBindingListener loginSmsEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mViewmodel.eTSmsCode
            String eTSmsCode = TextViewBindingAdapter.getTextString(loginSmsEt);
            // mViewmodel.eTSmsCode
            LoginViewModel viewmodel = mViewmodel;
            // mViewmodel != null
            boolean viewmodelETSmsCodeJavaLangObjectNull = false;

            viewmodelETSmsCodeJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelETSmsCodeJavaLangObjectNull) {
                viewmodel.eTSmsCode = eTSmsCode;
            }
        }
    };
    /**
     * Starts with every bit set, so a binding is pending from construction. The constructor's
     * invalidateAll then narrows it to 0x40.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 15-slot array, so every index used
        // in the private constructor must be below 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable local field slots, matching cases 0 to 3 in onFieldChange.
        // Each cast must match the view type in that slot or construction throws
        // ClassCastException.
        super(bindingComponent, root, 4
            , (TextView) bindings[14]
            , (Button) bindings[9]
            , (Button) bindings[4]
            , (Button) bindings[7]
            , (TextView) bindings[8]
            , (EditText) bindings[3]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[12]
            , (EditText) bindings[1]
            , (LinearLayout) bindings[10]
            , (View) bindings[11]
            , (EditText) bindings[6]
            , (LinearLayout) bindings[5]
            , (View) bindings[13]
            );
        // Clears the tags that mapBindings used to find each bound view.
        this.loginBtn.setTag(null);
        this.loginForgetPasswordBtn.setTag(null);
        this.loginGetSmsBtn.setTag(null);
        this.loginModeTv.setTag(null);
        this.loginPasswordEt.setTag(null);
        this.loginPasswordLayt.setTag(null);
        this.loginPhoneNumEt.setTag(null);
        this.loginSmsEt.setTag(null);
        this.loginSmsLayt.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass reads the viewmodel, sets the
        // click listeners and installs the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x40 alone is enough because every mask in
                // executeBindings includes it, and it is the only bit that installs the text
                // watchers.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 19 and 32 are the same ids these setters pass to notifyPropertyChanged. Any other id
        // returns false and changes nothing. A wrong object type for a known id throws
        // ClassCastException.
        if (19 == variableId) {
            setViewmodel((LoginViewModel) variable);
        }
        else if (32 == variableId) {
            setHandlers((LoginActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable LoginViewModel Viewmodel) {
        // Sets 0x10, which is in every viewmodel mask, so the next pass re-reads and re-registers
        // all viewmodel values. That includes the three plain text fields, which reach the
        // EditTexts only on this bit or on 0x40.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable LoginActivity Handlers) {
        // Sets only 0x20, so the next pass rebuilds the click listener without touching the
        // viewmodel-driven views.
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is color, 1 is SMS text, 2 is
        // the password-login flag and 3 is enabled. A true return tells the base class that a
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelGetSmsBtnColor((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewmodelGetSmsTv((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewmodelIsPasswordLogin((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewmodelGetSmsBtnEnable((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelGetSmsBtnColor(ObservableInt ViewmodelGetSmsBtnColor, int fieldId) {
        // Only fieldId 0, the id reported when the observable's own value changes, sets the bit;
        // any other id returns false. The three handlers below follow the same rule for their own
        // bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelGetSmsTv(ObservableField<String> ViewmodelGetSmsTv, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelIsPasswordLogin(ObservableBoolean ViewmodelIsPasswordLogin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelGetSmsBtnEnable(ObservableBoolean ViewmodelGetSmsBtnEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock matters for changes that arrive while
            // views are being updated. Such a change sets a fresh bit and triggers another pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the viewmodel or an observable is null: color 0, button
        // disabled, text null, and password login false, which shows the SMS layout.
        int viewmodelGetSmsBtnColorGet = 0;
        ObservableInt viewmodelGetSmsBtnColor = null;
        boolean viewmodelGetSmsBtnEnableGet = false;
        String viewmodelETPassWordStr = null;
        boolean isPasswordLoginGet = false;
        ObservableBoolean viewmodelGetSmsBtnEnable = null;
        String viewmodelGetSmsTvGet = null;
        LoginViewModel viewmodel = mViewmodel;
        String viewmodelETAccountNumStr = null;
        LoginActivity handlers = mHandlers;
        ObservableBoolean viewmodelIsPasswordLogin = null;
        int viewmodelIsPasswordLoginGetViewVISIBLEViewGONE = 0;
        String viewmodelETSmsCode = null;
        ObservableField<String> viewmodelGetSmsTv = null;
        int viewmodelIsPasswordLoginGetViewGONEViewVISIBLE = 0;
        String viewmodelIsPasswordLoginGetLoginModeTvText = null;
        OnClickListenerImpl handlersOnClickAndroidViewViewOnClickListener = null;

        // 0x5f covers every viewmodel-dependent bit, so all reads are skipped when only the
        // handlers changed. Example: if only getSmsTv fires, the flags are 0x2, and of the inner
        // blocks only the 0x52 one matches. So only the SMS button text is read and set.
        if ((dirtyFlags & 0x5fL) != 0) {


            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.getSmsBtnColor
                        viewmodelGetSmsBtnColor = viewmodel.getSmsBtnColor;
                    }
                    // Registering on each pass moves the observer to whatever ObservableInt the
                    // current viewmodel holds. Passing null when there is no viewmodel drops the
                    // previous registration.
                    updateRegistration(0, viewmodelGetSmsBtnColor);


                    if (viewmodelGetSmsBtnColor != null) {
                        // read viewmodel.getSmsBtnColor.get()
                        viewmodelGetSmsBtnColorGet = viewmodelGetSmsBtnColor.get();
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.getSmsBtnEnable
                        viewmodelGetSmsBtnEnable = viewmodel.getSmsBtnEnable;
                    }
                    updateRegistration(3, viewmodelGetSmsBtnEnable);


                    if (viewmodelGetSmsBtnEnable != null) {
                        // read viewmodel.getSmsBtnEnable.get()
                        viewmodelGetSmsBtnEnableGet = viewmodelGetSmsBtnEnable.get();
                    }
            }
            if ((dirtyFlags & 0x50L) != 0) {

                    // These are plain Strings with no observer. Later changes made to them inside
                    // the viewmodel reach the EditTexts only when 0x10 or 0x40 is set.
                    if (viewmodel != null) {
                        // read viewmodel.eTPassWordStr
                        viewmodelETPassWordStr = viewmodel.eTPassWordStr;
                        // read viewmodel.eTAccountNumStr
                        viewmodelETAccountNumStr = viewmodel.eTAccountNumStr;
                        // read viewmodel.eTSmsCode
                        viewmodelETSmsCode = viewmodel.eTSmsCode;
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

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
            if ((dirtyFlags & 0x54L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.isPasswordLogin
                        viewmodelIsPasswordLogin = viewmodel.isPasswordLogin;
                    }
                    updateRegistration(2, viewmodelIsPasswordLogin);


                    if (viewmodelIsPasswordLogin != null) {
                        // read viewmodel.isPasswordLogin.get()
                        isPasswordLoginGet = viewmodelIsPasswordLogin.get();
                    }
                if((dirtyFlags & 0x54L) != 0) {
                    if(isPasswordLoginGet) {
                            dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                    }
                }


                    // read isPasswordLogin.get() ? View.VISIBLE : View.GONE
                    viewmodelIsPasswordLoginGetViewVISIBLEViewGONE = ((isPasswordLoginGet) ? (View.VISIBLE) : (View.GONE));
                    // read isPasswordLogin.get() ? sign in with sms : sign in with password
                    viewmodelIsPasswordLoginGetLoginModeTvText = ((isPasswordLoginGet) ? (loginModeTv.getResources().getString(R.string.nubia_login_sign_in_with_sms)) : (loginModeTv.getResources().getString(R.string.nubia_login_sign_in_with_password)));
                    // read isPasswordLogin.get() ? View.GONE : View.VISIBLE
                    viewmodelIsPasswordLoginGetViewGONEViewVISIBLE = ((isPasswordLoginGet) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // 0x60 means handlers replaced or full rebind. The single cached OnClickListenerImpl is
        // reused and repointed rather than recreated.
        if ((dirtyFlags & 0x60L) != 0) {

                if (handlers != null) {
                    // read handlers::onClick
                    handlersOnClickAndroidViewViewOnClickListener = (((mHandlersOnClickAndroidViewViewOnClickListener == null) ? (mHandlersOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersOnClickAndroidViewViewOnClickListener).setValue(handlers));
                }
        }

        if (((dirtyFlags & 0x60L) != 0)) {

                // All four views share one listener, so LoginActivity.onClick receives the clicked
                // View and must tell the views apart. A null handlers object leaves the listener
                // null, which removes clicks from all four views.
                this.loginBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
                this.loginForgetPasswordBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
                this.loginGetSmsBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
                this.loginModeTv.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            // Each view update uses the same mask as its read above, so a view is written only
            // when a value it depends on may have changed.
            this.loginGetSmsBtn.setEnabled(viewmodelGetSmsBtnEnableGet);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            TextViewBindingAdapter.setText(this.loginGetSmsBtn, viewmodelGetSmsTvGet);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.loginGetSmsBtn.setTextColor(viewmodelGetSmsBtnColorGet);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            TextViewBindingAdapter.setText(this.loginModeTv, viewmodelIsPasswordLoginGetLoginModeTvText);
            this.loginPasswordLayt.setVisibility(viewmodelIsPasswordLoginGetViewVISIBLEViewGONE);
            this.loginSmsLayt.setVisibility(viewmodelIsPasswordLoginGetViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            TextViewBindingAdapter.setText(this.loginPasswordEt, viewmodelETPassWordStr);
            TextViewBindingAdapter.setText(this.loginPhoneNumEt, viewmodelETAccountNumStr);
            TextViewBindingAdapter.setText(this.loginSmsEt, viewmodelETSmsCode);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Watchers are attached only on the full pass (0x40), once per invalidateAll. Each one
            // feeds its inverse listener, which writes the text back into the viewmodel.
            TextViewBindingAdapter.setTextWatcher(this.loginPasswordEt, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, loginPasswordEtandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.loginPhoneNumEt, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, loginPhoneNumEtandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.loginSmsEt, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, loginSmsEtandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private LoginActivity value;
        /**
         * Returns null for a null LoginActivity, so the views receive a null listener rather than
         * one holding a null target.
         */
        public OnClickListenerImpl setValue(LoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards each click unchanged to the activity stored by setValue.
            this.value.onClick(arg0); 
        }
    }
}
