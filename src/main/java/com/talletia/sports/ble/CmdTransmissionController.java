package com.talletia.sports.ble;

import com.talletia.sports.watch.WatchManager;

/**
 * Nothing holds the watch link: no firmware update runs, and the bound watch, if there is one, is
 * connected (commands may go to it).
 */
public class CmdTransmissionController {
    private static volatile boolean sFotaRunning;

    public static boolean canSendCmd() {
        return !sFotaRunning && (WatchManager.get().noBindWatchInSp() || WatchManager.get().isWatchConnected());
    }

    public static boolean isFotaRunning() {
        return sFotaRunning;
    }

    public static void setFotaRunning(boolean running) {
        sFotaRunning = running;
    }
}
