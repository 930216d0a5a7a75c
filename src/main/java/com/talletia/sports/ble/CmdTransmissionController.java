package com.talletia.sports.ble;

import com.talletia.sports.watch.WatchManager;

/**
 * Commands may go to the watch while it is bound and connected, and no firmware update holds the
 * link.
 */
public class CmdTransmissionController {
    private static volatile boolean sFotaRunning;

    public static boolean canSendCmd() {
        return !sFotaRunning && WatchManager.get().isWatchConnected();
    }

    public static boolean isFotaRunning() {
        return sFotaRunning;
    }

    public static void setFotaRunning(boolean running) {
        sFotaRunning = running;
    }
}
