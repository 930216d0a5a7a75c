/*
 * Hosts SyncDataFragment, whose switches write three sync flags to PreferenceStore. onCreate
 * records the flags as a snapshot string; leaving by the back key or the up arrow compares the
 * current flags with it, and if any differ, settings are pushed and a full data sync is started.
 * Only those two exits run the comparison.
 */
package com.talletia.sports.user;

import a8.PreferenceStore;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import cn.dradaria.health.R;

import com.talletia.sports.home.device.BaseActivity;
import com.talletia.sports.iot.request.IotRequestManager;
import com.talletia.sports.utils.Logs;

import e8.DeviceSyncManager;

public class SyncDataActivity extends BaseActivity {
    private static final String TAG = "SyncDataActivity";
    SyncDataFragment syncDataFragment;
    private String syncStatus;

    /**
     * Concatenates the three flags in health, user, sports order, each defaulting to true; for
     * example health off gives "falsetruetrue". onCreate must build its snapshot in the same order
     * for the comparison to hold.
     */
    private String getSyncStatus() {
        boolean isSyncHealth = (boolean) PreferenceStore.getBoolean("SYNC_HEALTH_DATA", true);
        boolean isSyncUser = (boolean) PreferenceStore.getBoolean("SYNC_USER_DATA", true);
        boolean isSyncSports = (boolean) PreferenceStore.getBoolean("SYNC_SPORTS_DATA", true);
        String status = String.valueOf(isSyncHealth) + String.valueOf(isSyncUser) + String.valueOf(isSyncSports);
        return status;
    }

    // Starts a sync when the switches changed since the screen was opened
    private void syncIfStatusChanged() {
        String status = getSyncStatus();
        // Toggling a switch and then back again leaves the string equal to the snapshot, so no
        // sync runs.
        if(!status.equals(syncStatus)){
            IotRequestManager.getInstance().syncSettings(null);
            DeviceSyncManager.getInstance().syncAllData(true);
        }
    }

    @Override
    public void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            String title = this.getResources().getString(R.string.data_cloud_sync);
            actionBar.setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        syncDataFragment = new SyncDataFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, syncDataFragment, "SyncDataActivity").disallowAddToBackStack().commit();

        boolean isSyncHealth = (boolean) PreferenceStore.getBoolean("SYNC_HEALTH_DATA", true);
        boolean isSyncUser = (boolean) PreferenceStore.getBoolean("SYNC_USER_DATA", true);
        boolean isSyncSports = (boolean) PreferenceStore.getBoolean("SYNC_SPORTS_DATA", true);
        // Taken once per activity creation from the stored values, before the user can touch any
        // switch.
        syncStatus = String.valueOf(isSyncHealth) + String.valueOf(isSyncUser) + String.valueOf(isSyncSports);

        Logs.debug(TAG,"SyncDataActivity onCreate:mStatus="+syncStatus);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers the check, and super.onKeyDown still handles the key
        // afterward.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            syncIfStatusChanged();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The check runs before finish, and returning true consumes the up event.
            syncIfStatusChanged();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
