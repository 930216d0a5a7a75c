/*
 * Builds the more-dials screen: a row of built-in dials made by hand from views, followed by two
 * fragments for the cloud dials and the dial market. Each built-in dial becomes a LocalDialPlate
 * that carries its drawable, the name at the same index of local_dial_plate_names, and its index
 * as the watch dial id. A tap passes that object as a Serializable extra. The action bar's up
 * arrow behaves like the back key.
 */
package com.talletia.sports.home.dialplate;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.talletia.sports.R;
import com.talletia.sports.home.dialplate.entity.LocalDialPlate;

/**
 * More dials, opened from the dial row of the device tab: the watch's built-in dials, the cloud's
 * dials for the watch (OnlineDialPlateFragment), then the dial market (RecommendDialPlateFragment). A dial opens its preview, where it is applied.
 */
public class MoreDialPlateActivity extends FragmentActivity {
    /**
     * The index of each drawable is also its watch dial id, so the order matters: dial_plate_0 is
     * dial 0. local_dial_plate_names needs at least this many entries, or names[i] throws.
     */
    private static final int[] LOCAL_DIAL_IMAGES = {R.drawable.dial_plate_0, R.drawable.dial_plate_1, R.drawable.dial_plate_2};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_dial_plate);
        // This is the framework action bar from android.app, and it is null under a theme without
        // one.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
        }
        String[] names = getResources().getStringArray(R.array.local_dial_plate_names);
        ViewGroup row = findViewById(R.id.local_dial_plate_row);
        for (int i = 0; i < LOCAL_DIAL_IMAGES.length; i++) {
            final LocalDialPlate dialPlate = new LocalDialPlate(LOCAL_DIAL_IMAGES[i], names[i], i);
            // Inflating against row without attaching gives the item the row's layout params;
            // addView below attaches it.
            View item = LayoutInflater.from(this).inflate(R.layout.online_dial_item, row, false);
            ((ImageView) item.findViewById(R.id.dial_preview_img)).setImageResource(dialPlate.getImgResourceId());
            ((TextView) item.findViewById(R.id.dial_plate_name)).setText(dialPlate.getDescription());
            // A built-in dial is already on the watch and needs no download, so its download icon
            // is hidden.
            item.findViewById(R.id.dial_download_icon).setVisibility(View.GONE);
            item.setOnClickListener(v -> startActivity(new Intent(this, DialPlatePreViewActivity.class)
                    .putExtra(DialPlatePreViewActivity.LOCAL_DIAL_PLATE_EXTRA, dialPlate)));
            row.addView(item);
        }
        // The built-in row is rebuilt on every create, but the fragments are added only on a fresh
        // start, because the fragment manager restores them after recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.online_dial_plate, new OnlineDialPlateFragment())
                    .add(R.id.dial_plate_market, new RecommendDialPlateFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Goes through onBackPressed instead of finish, so the up arrow behaves exactly like
            // back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
