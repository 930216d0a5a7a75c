/*
 * Binds the password-retrieval layout, whose root is a RelativeLayout, to an SMSCodeReViewModel
 * and to an SMSCodeReviewActivity that acts as the click handler. Setters and observable callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits and pushes only the affected values onto the get-code button, the account button and the
 * SMS code EditText. On each pass it re-registers the viewmodel's three observables. On a full
 * rebind it installs an inverse listener that copies typed text back into viewmodel.mSmsEt.
 */
package com.talletia.sports.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talletia.sports.R;
import com.talletia.sports.login.SMSCodeReViewModel;
import com.talletia.sports.login.SMSCodeReviewActivity;

/**
 * 密码找回界面绑定对象
 */
public class ActivityRetrievePasswordBindingImpl extends ActivityRetrievePasswordBinding {


    // Included layouts
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    // Views with ids
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 4 to 10 of the 11-entry bindings array hold views known only by id. Slot 0 is the
        // root, and slots 1 to 3 are the EditText and the two buttons that carry binding
        // expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.retrieve_password_tip_ll, 4);
        sViewsWithIds.put(R.id.retrieve_password_tip_tv, 5);
        sViewsWithIds.put(R.id.retrieve_password_tip_view, 6);
        sViewsWithIds.put(R.id.retrieve_password_num_layt, 7);
        sViewsWithIds.put(R.id.retrieve_phone, 8);
        sViewsWithIds.put(R.id.retrieve_password_num_view, 9);
        sViewsWithIds.put(R.id.retrieve_password_password_layt, 10);
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    private OnClickListenerImpl mHandlersOnClickAndroidViewViewOnClickListener;
    // listeners
    private InverseBindingListener retrievePasswordSmsCodeandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change of the SMS code EditText, through the watcher attached in
        // executeBindings, and stores the current text in viewmodel.mSmsEt. No dirty bit is set,
        // so this write does not cause a rebind. With no viewmodel set, the text is dropped.
        @Override
        public void onChange() {
            // Inverse of viewmodel.mSmsEt
            String viewmodelMSmsEtGet = null;
            // viewmodel
            SMSCodeReViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;

            // Inverse of viewmodel.mSmsEt
            viewmodelMSmsEtGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(retrievePasswordSmsCode);
            // viewmodel
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            // viewmodel != null
            if (viewmodelJavaLangObjectNull) {
                viewmodel.mSmsEt = viewmodelMSmsEtGet;
            }
        }
    };
    // Multiple Databound Variable data
    private long mDirtyFlags = -1;

    public ActivityRetrievePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 11 slots in one walk over the inflated tree, and the private
        // constructor below casts them to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityRetrievePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observables this binding can watch, matching local field ids 0 to
        // 2 in onFieldChange.
        super(bindingComponent, root, 3
                , (android.widget.Button) bindings[3]
                , (android.widget.Button) bindings[2]
                , (android.widget.LinearLayout) bindings[7]
                , (android.view.View) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.EditText) bindings[1]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[6]
                , (android.widget.EditText) bindings[8]
        );

        mboundView0 = (RelativeLayout) bindings[0];
        // Resets the tags of the root and of each view bound by expressions after mapping.
        mboundView0.setTag(null);

        retrievePasswordAccountBtn.setTag(null);
        retrievePasswordGetCodeBtn.setTag(null);

        retrievePasswordSmsCode.setTag(null);

        setRootTag(root);
        // Queues the first pass with the full-rebind bit set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask tested in executeBindings, so a full rebind reads and
            // writes every value. It is also the only bit that attaches the text watcher.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means the views are behind. sIncludes is null, so there are no included
            // bindings to ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 19 and 32 are the ids this binding uses for the viewmodel and handlers variables. A
        // value of the wrong type makes the cast throw ClassCastException, and any other id
        // returns false.
        if (19 == variableId) {
            setViewmodel((SMSCodeReViewModel) variable);
        } else if (32 == variableId) {
            setHandlers((SMSCodeReviewActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable SMSCodeReViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            // 0x8 is in all four viewmodel masks (0x28, 0x29, 0x2a, 0x2c). A new viewmodel
            // therefore re-reads mSmsEt and moves the three observable registrations onto the new
            // object's fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setHandlers(@Nullable SMSCodeReviewActivity Handlers) {
        this.mHandlers = Handlers;
        synchronized (this) {
            // 0x10 only meets the 0x30 mask, so a new handler rewires the two click listeners
            // without touching text, color or enabled state.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for the button color, 1 for the
        // button text, 2 for the enabled flag. Returning true makes the base class schedule a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewmodelGetSmsBtnColor((ObservableInt) object, fieldId);
            case 1:
                return onChangeViewmodelGetSmsTv((ObservableField) object, fieldId);
            case 2:
                return onChangeViewmodelGetSmsBtnEnable((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewmodelGetSmsBtnColor(ObservableInt ViewmodelGetSmsBtnColor, int fieldId) {
        // fieldId 0 signals that the observable's whole value changed; any other id is ignored
        // here and in the two handlers below.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewmodelGetSmsTv(ObservableField<String> ViewmodelGetSmsTv, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewmodelGetSmsBtnEnable(ObservableBoolean ViewmodelGetSmsBtnEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits: 0x1 color, 0x2 button text, 0x4 enabled, 0x8 viewmodel, 0x10 handlers, 0x20 full
     * rebind. Each view write runs only when its mask meets a set bit.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes that arrive while views
        // update set fresh bits and bring another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewmodelMSmsEt = null;
        int viewmodelGetSmsBtnColorGet = 0;
        String viewmodelGetSmsTvGet = null;
        boolean viewmodelGetSmsBtnEnableGet = false;
        View.OnClickListener handlersOnClickAndroidViewViewOnClickListener = null;
        SMSCodeReViewModel viewmodel = mViewmodel;
        SMSCodeReviewActivity handlers = mHandlers;

        // Read from the viewmodel
        if ((dirtyFlags & 0x2fL) != 0) {
            // mSmsEt is a plain field with no observable, so only a new viewmodel (0x8) or a full
            // rebind (0x20) refreshes the EditText from it.
            if ((dirtyFlags & 0x28L) != 0) {
                if (viewmodel != null) {
                    // read viewmodel.mSmsEt
                    viewmodelMSmsEt = viewmodel.mSmsEt;
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                ObservableInt viewmodelGetSmsBtnColor = null;
                if (viewmodel != null) {
                    // read viewmodel.getSmsBtnColor
                    viewmodelGetSmsBtnColor = viewmodel.getSmsBtnColor;
                }
                // Registering even a null observable drops the listener left on a previous
                // viewmodel's field. With no viewmodel the color stays 0.
                updateRegistration(0, viewmodelGetSmsBtnColor);
                if (viewmodelGetSmsBtnColor != null) {
                    // read viewmodel.getSmsBtnColor.get()
                    viewmodelGetSmsBtnColorGet = viewmodelGetSmsBtnColor.get();
                }
            }
            // Example: if only getSmsTv fires, dirtyFlags is 0x2. 0x2 & 0x2a is nonzero, but 0x2 &
            // 0x28, 0x29 and 0x2c are all zero, so only the button text is read and set.
            if ((dirtyFlags & 0x2aL) != 0) {
                ObservableField<String> viewmodelGetSmsTv = null;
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
            // With no viewmodel or no observable, the value stays false and the get-code button is
            // disabled below.
            if ((dirtyFlags & 0x2cL) != 0) {
                ObservableBoolean viewmodelGetSmsBtnEnable = null;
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
        }
        // read handlers::onClick
        if ((dirtyFlags & 0x30L) != 0) {
            // A null handler leaves the local listener null, and that clears both buttons' click
            // listeners below.
            if (handlers != null) {
                // One listener is created on first need and reused across passes; setValue only
                // retargets it.
                if (mHandlersOnClickAndroidViewViewOnClickListener == null) {
                    mHandlersOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                handlersOnClickAndroidViewViewOnClickListener = mHandlersOnClickAndroidViewViewOnClickListener.setValue(handlers);
            }
        }
        // batch finished

        if ((dirtyFlags & 0x30L) != 0) {
            // Both buttons share one listener, so handlers.onClick is called for either one with
            // the clicked view as its argument.
            this.retrievePasswordAccountBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
            this.retrievePasswordGetCodeBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            this.retrievePasswordGetCodeBtn.setEnabled(viewmodelGetSmsBtnEnableGet);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            TextViewBindingAdapter.setText(this.retrievePasswordGetCodeBtn, viewmodelGetSmsTvGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.retrievePasswordGetCodeBtn.setTextColor(viewmodelGetSmsBtnColorGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.retrievePasswordSmsCode, viewmodelMSmsEt);
        }
        // Attached only on a full rebind, after the text above is set, so the first fill of the
        // EditText happens before this pass adds the watcher.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.retrievePasswordSmsCode
                    , (TextViewBindingAdapter.BeforeTextChanged) null
                    , (TextViewBindingAdapter.OnTextChanged) null
                    , (TextViewBindingAdapter.AfterTextChanged) null
                    , retrievePasswordSmsCodeandroidTextAttrChanged);
        }
    }

    // Listener Stub Implementations

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The activity that receives clicks from both buttons.
         */
        private com.talletia.sports.login.SMSCodeReviewActivity value;

        public OnClickListenerImpl setValue(com.talletia.sports.login.SMSCodeReviewActivity value) {
            this.value = value;
            // Returning null for a null target lets the caller clear the view's listener instead
            // of holding one with nothing to call.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
