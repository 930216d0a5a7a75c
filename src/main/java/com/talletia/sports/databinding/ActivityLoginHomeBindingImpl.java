/*
 * Binds the login home layout. Its two buttons get a shared click listener that forwards to a
 * LoginHomeActivity, and three more views are located by id with no binding expression. Only the
 * handlers variable drives any view. With no observable fields, onFieldChange always reports no
 * change. Changes are recorded as bits in mDirtyFlags, 0x2 for handlers replaced and 0x4 for a
 * full rebind, and applied in executeBindings.
 */
package com.talletia.sports.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;
import com.talletia.sports.login.LoginHomeActivity;
import com.talletia.sports.login.LoginHomeViewModel;

public class ActivityLoginHomeBindingImpl extends ActivityLoginHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_guide_icon, 3);
        sViewsWithIds.put(R.id.tv_nubia_account, 4);
        sViewsWithIds.put(R.id.login_account_agree_tv, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    private OnClickListenerImpl mHandlersOnClickAndroidViewViewOnClickListener;
    private long mDirtyFlags = -1L;

    public ActivityLoginHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-slot array: slot 0 is the root, slots 1 and 2 are the two buttons,
        // and slots 3 to 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityLoginHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 local field slots, because nothing in this layout is observed.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[5]
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (TextView) bindings[4]
            );
        this.loginHomeLoginBtn.setTag(null);
        this.loginHomeRegisteredBtn.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set. The 0x6 mask in executeBindings includes it, so the click
                // listeners are re-applied.
                mDirtyFlags = 0x4L;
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
        if (19 == variableId) {
            setViewmodel((LoginHomeViewModel) variable);
        }
        else if (32 == variableId) {
            setHandlers((LoginHomeActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable LoginHomeViewModel Viewmodel) {
        // Only stores the reference returned by getViewmodel. Unlike setHandlers, it sets no dirty
        // bit, notifies nothing and requests no rebind.
        this.mViewmodel = Viewmodel;
    }
    @Override
    public void setHandlers(@Nullable LoginHomeActivity Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            // 0x2 makes the next pass rebuild and reattach the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears it under the lock, so a handler set during this pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl handlersOnClickAndroidViewViewOnClickListener = null;
        LoginHomeActivity handlers = mHandlers;

        if ((dirtyFlags & 0x6L) != 0) {

                // The cached OnClickListenerImpl is reused. setValue returns null for a null
                // handlers object, which clears the listeners on both buttons.
                if (handlers != null) {
                    // read handlers::onClick
                    handlersOnClickAndroidViewViewOnClickListener = (((mHandlersOnClickAndroidViewViewOnClickListener == null) ? (mHandlersOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersOnClickAndroidViewViewOnClickListener).setValue(handlers));
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {

                // Both buttons share one listener, so LoginHomeActivity.onClick receives the
                // clicked View to tell them apart.
                this.loginHomeLoginBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
                this.loginHomeRegisteredBtn.setOnClickListener(handlersOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private LoginHomeActivity value;
        public OnClickListenerImpl setValue(LoginHomeActivity value) {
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
