/*
 * Gives each device-tab screen the shared container layout and an action bar whose up arrow closes
 * the screen. The subclasses shown call super.onCreate first and then put their fragment into
 * R.id.fragment_container.
 */
package com.talletia.sports.home.device;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talletia.sports.R;

/**
 * A screen of the device tab: one fragment in R.id.fragment_container, under an action bar whose
 * back arrow closes it.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setupActionBar();
    }

    public void setupActionBar() {
        initActionBar();
    }

    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Under a theme without an action bar there is none, and the up arrow is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; returning true marks the tap as handled, and
        // any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
