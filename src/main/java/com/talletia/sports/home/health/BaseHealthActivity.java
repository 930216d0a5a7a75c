package com.talletia.sports.home.health;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the health pages (day / week / month / year): a FragmentActivity under a platform theme
 * (the pages use the platform action bar) that hands its content to onCreateContent.
 */
public abstract class BaseHealthActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
    }

    protected abstract void onCreateContent(Bundle savedInstanceState);
}
