/*
 * Binds the set-new-password layout to a SetNewPassWordViewModel and a SetNewPassWordActivity
 * handler. The two password EditTexts are filled from the viewmodel's String fields ePasswrdEt and
 * eRepasswrdEt, and two inverse listeners copy typed text back into those fields. The confirm and
 * cancel buttons share one click listener that forwards to the activity. Setters only set dirty
 * bits (0x1 viewmodel, 0x2 handlers, 0x4 full rebind) and request a rebind, and executeBindings
 * applies just the groups whose bits are set. No observable is registered, so later changes to
 * those viewmodel fields reach the views only through setViewmodel or invalidateAll.
 */
package com.talletia.sports.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.talletia.sports.R;
import com.talletia.sports.login.SetNewPassWordActivity;
import com.talletia.sports.login.SetNewPassWordViewModel;

public class ActivitySetNewPassWordBindingImpl extends ActivitySetNewPassWordBinding {


    // Included layouts
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    // Views with ids
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 5 to 12 of the 13-entry bindings array hold views known only by id, including both
        // display toggles, which get no bindings here. Slot 0 is the root, and slots 1 to 4 hold
        // the EditTexts and buttons that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.set_new_passwrd_layt, 5);
        sViewsWithIds.put(R.id.set_new_passwrd_display, 6);
        sViewsWithIds.put(R.id.set_new_passwrd_view1, 7);
        sViewsWithIds.put(R.id.set_repasswrd_layt, 8);
        sViewsWithIds.put(R.id.set_re_passwrd_display, 9);
        sViewsWithIds.put(R.id.set_new_passwrd_view2, 10);
        sViewsWithIds.put(R.id.register_phone_num_tip, 11);
        sViewsWithIds.put(R.id.set_new_passwrd_bottom_layt, 12);
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    private OnClickListenerImpl mHandlersOnClickAndroidViewViewOnClickListener;
    // listeners
    private InverseBindingListener setNewPasswrdEtandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change of the new-password EditText and stores the text in
        // viewmodel.ePasswrdEt. It sets no dirty bit, so the write causes no rebind, and with no
        // viewmodel set the text is discarded.
        @Override
        public void onChange() {
            // Inverse of viewmodel.ePasswrdEt
            String viewmodelEPasswrdEt = null;
            // viewmodel
            SetNewPassWordViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            // Inverse of viewmodel.ePasswrdEt
            viewmodelEPasswrdEt = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(setNewPasswrdEt);
            // viewmodel
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            // viewmodel != null
            if (viewmodelJavaLangObjectNull) {




                viewmodel.ePasswrdEt = viewmodelEPasswrdEt;
            }
        }
    };
    private InverseBindingListener setRePasswordEtandroidTextAttrChanged = new InverseBindingListener() {
        // Same as the listener above, for the repeat-password EditText and viewmodel.eRepasswrdEt.
        @Override
        public void onChange() {
            // Inverse of viewmodel.eRepasswrdEt
            String viewmodelERepasswrdEt = null;
            // viewmodel
            SetNewPassWordViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            // Inverse of viewmodel.eRepasswrdEt
            viewmodelERepasswrdEt = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(setRePasswordEt);
            // viewmodel
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            // viewmodel != null
            if (viewmodelJavaLangObjectNull) {




                viewmodel.eRepasswrdEt = viewmodelERepasswrdEt;
            }
        }
    };
    // Multiple Databound Variable data
    private long mDirtyFlags = -1;

    public ActivitySetNewPassWordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 13 slots in one walk over the inflated tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivitySetNewPassWordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is ever registered, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.Button) bindings[4]
                , (android.widget.Button) bindings[3]
                , (android.widget.ToggleButton) bindings[6]
                , (android.widget.EditText) bindings[1]
                , (android.widget.LinearLayout) bindings[5]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[10]
                , (android.widget.EditText) bindings[2]
                , (android.widget.ToggleButton) bindings[9]
                , (android.widget.LinearLayout) bindings[8]
        );

        mboundView0 = (RelativeLayout) bindings[0];
        // Resets the tags of the root and of the four views bound by expressions after mapping.
        mboundView0.setTag(null);

        setNewPasswrdBtn.setTag(null);
        setNewPasswrdCancelBtn.setTag(null);

        setNewPasswrdEt.setTag(null);

        setRePasswordEt.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in every mask tested in executeBindings (0x5, 0x6, 0x4). A full rebind writes
            // both texts and both listeners, and it is the only case that attaches the text
            // watchers.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any pending bit means the views are behind. sIncludes is null, so no included
            // bindings need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // A value of the wrong type makes the cast throw ClassCastException; any other id returns
        // false.
        if (19 == variableId) {
            setViewmodel((SetNewPassWordViewModel) variable);
        } else if (32 == variableId) {
            setHandlers((SetNewPassWordActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable SetNewPassWordViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            // 0x1 only meets the 0x5 mask, so a new viewmodel rewrites both EditTexts and leaves
            // the click listeners alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setHandlers(@Nullable SetNewPassWordActivity Handlers) {
        this.mHandlers = Handlers;
        synchronized (this) {
            // Example: after setHandlers alone, dirtyFlags is 0x2. 0x2 & 0x6 is nonzero and 0x2 &
            // 0x5 is zero, so only the two buttons' listeners are reset.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        {
            // No observable was registered, so no field change can call for a rebind.
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so setter calls during this pass
            // set new bits and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talletia.sports.login.SetNewPassWordViewModel viewmodel = mViewmodel;
        java.lang.String viewmodelERepasswrdEt = null;
        java.lang.String viewmodelEPasswrdEt = null;
        android.view.View.OnClickListener handlersOnClickAndroidViewViewOnClickListener = null;
        com.talletia.sports.login.SetNewPassWordActivity handlers = mHandlers;


        // Read from the viewmodel
        if ((dirtyFlags & 0x5L) != 0) {
            // Both fields are read together. With a null viewmodel both locals stay null and are
            // passed to setText as null.
            if (viewmodel != null) {

                // read viewmodel.eRepasswrdEt
                viewmodelERepasswrdEt = viewmodel.eRepasswrdEt;
                // read viewmodel.ePasswrdEt
                viewmodelEPasswrdEt = viewmodel.ePasswrdEt;
            }
        }
        // read handlers::onClick
        if ((dirtyFlags & 0x6L) != 0) {
            // A null handler leaves the local listener null, and that clears both buttons' click
            // listeners below.
            if (handlers != null) {
                if (mHandlersOnClickAndroidViewViewOnClickListener == null) {
                    // Created on first need and reused; setValue only retargets it to the current
                    // activity.
                    mHandlersOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                handlersOnClickAndroidViewViewOnClickListener = mHandlersOnClickAndroidViewViewOnClickListener.setValue(handlers);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.setNewPasswrdBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
            this.setNewPasswrdCancelBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the EditText already holds the
            // same text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.setNewPasswrdEt, viewmodelEPasswrdEt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.setRePasswordEt, viewmodelERepasswrdEt);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs after the texts above are set in the same pass, so the first fill happens
            // before this pass attaches the inverse listeners.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.setNewPasswrdEt
                    , (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null
                    , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null
                    , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null
                    , setNewPasswrdEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.setRePasswordEt
                    , (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null
                    , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null
                    , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null
                    , setRePasswordEtandroidTextAttrChanged);
        }
    }

    // Listener Stub Implementations

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The activity that receives clicks from both buttons.
         */
        private com.talletia.sports.login.SetNewPassWordActivity value;

        public OnClickListenerImpl setValue(com.talletia.sports.login.SetNewPassWordActivity value) {
            this.value = value;
            // A null target returns null, so clearing the handler also clears the view's listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through, so the activity's onClick gets either button as its
            // argument.
            this.value.onClick(arg0);
        }
    }
}
