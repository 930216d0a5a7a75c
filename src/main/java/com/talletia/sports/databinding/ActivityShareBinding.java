/*
 * Concrete binding for the share screen that needs no generated subclass. mapBindings walks the
 * inflated tree and fills a three-slot array: slot 0 is the root layout, and slots 1 and 2 are the
 * views whose ids appear in sViewsWithIds. The fields are then read from that array.
 */
package com.talletia.sports.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;

/**
 * Holds the views of activity_share: the snapshot preview and the row of share buttons. It has no
 * variables, so there is nothing to rebind.
 */
public class ActivityShareBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, which is
     * why the ids start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.share_picture, 1);
        sViewsWithIds.put(R.id.share_button_layout, 2);
    }

    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView sharePicture;
    @NonNull
    public final LinearLayout shareButtonLayout;

    public ActivityShareBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityShareBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        contentLayout = (LinearLayout) bindings[0];
        // Clears the tag the root carried while the tree was mapped.
        contentLayout.setTag(null);
        sharePicture = (ImageView) bindings[1];
        shareButtonLayout = (LinearLayout) bindings[2];
        setRootTag(root);
        // Requests a rebind. Since executeBindings does nothing, this only runs the normal rebind
        // cycle with no effect on the views.
        invalidateAll();
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes from XML are not applied until
        // it is added to one.
        return new ActivityShareBinding(null, inflater.inflate(R.layout.activity_share, null, false));
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
