/*
 * Base class for the home tabs: onCreateView inflates whatever layout id the subclass returns from
 * getLayoutId.
 */
package com.talletia.sports.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A home tab: its view is the layout that getLayoutId() names.
 */
public abstract class BaseFragment extends Fragment {
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        return inflater.inflate(getLayoutId(), container, false);
    }
}
