package e8;

import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.watch.WatchManager;
import com.talletia.sports.watch.sync.WatchDataSyncController;

/**
 * Starts syncs with the connected watch: the whole data sync, or the steps alone.
 */
public class DeviceSyncManager {
    private static final DeviceSyncManager sInstance = new DeviceSyncManager();

    public static DeviceSyncManager getInstance() {
        return sInstance;
    }

    /**
     * The whole chain (settings, data, cloud); needSyncImmediately ignores the sync interval.
     */
    public void syncAllData(boolean needSyncImmediately) {
        WatchDataSyncController.getInstance().syncWatchData(needSyncImmediately);
    }

    /**
     * Fetches the steps from the watch unless the whole sync runs (it fetches them too) or no
     * command can be sent; needSyncImmediately ignores the sync interval when the whole sync is
     * due anyway.
     */
    public void syncDeviceStep(boolean needSyncImmediately) {
        WatchDataSyncController controller = WatchDataSyncController.getInstance();
        if (!CmdTransmissionController.canSendCmd() || controller.isSyncing()) {
            return;
        }
        WatchManager.get().getStepOperator().startSync();
    }
}
