/*
 * Reacts to any received broadcast by starting a device step sync, unless
 * DeviceUtils.shouldSkipSync says to skip or SportNotifyGate rejects the current time. The source
 * is tracked as "broadcast" before the gate check, so it is recorded even when no sync follows.
 */
package com.talletia.sports.negativescreen;

import a8.DeviceUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talletia.sports.utils.Logs;

import e8.DeviceSyncManager;

import t7.SportNotifyGate;
import t7.SyncSourceTracker;

public class NegativeScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logs.debug("NegativeScreenReceiver", "onReceive NegativeScreen broadcast! ");
        if (context != null && intent != null) {
            if(DeviceUtils.shouldSkipSync())
            {
                return;
            }
            SyncSourceTracker.track("broadcast");
            long cur = System.currentTimeMillis();
            if (SportNotifyGate.canSync(cur)) {
                Logs.debug("NegativeScreenReceiver", "sync device step start");
                DeviceSyncManager.getInstance().syncDeviceStep(true);
                // The time is saved only after a sync has started, so a rejected broadcast leaves
                // the gate's stored time unchanged.
                SportNotifyGate.saveSyncTime(cur);
            }
        }
    }
}
