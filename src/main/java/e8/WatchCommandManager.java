package e8;

import a8.TimeOfDay;

import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.bean.TGRemindDrinking;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.ble.touchelx.shortConmand.SedentaryAlert;
import com.talletia.sports.utils.Logs;

/**
 * Settings that the app sends to the connected watch at once over the watch link (the sync sends
 * them again from the stored preferences).
 */
public class WatchCommandManager {
    private static final String TAG = "WatchCommandManager";
    private static final WatchCommandManager sInstance = new WatchCommandManager();

    public static WatchCommandManager getInstance() {
        return sInstance;
    }

    /**
     * The daily step aim (target type 0) and calorie aim (type 1).
     */
    public void setDailyAim(int stepAim, int calorieAim) {
        GTDeviceDataAdapter.getInstance().getClient().getCommandBuilder().setTarget(0, stepAim).execute(new LogCallback("step aim"));
        GTDeviceDataAdapter.getInstance().getClient().getCommandBuilder().setTarget(1, calorieAim).execute(new LogCallback("calorie aim"));
    }

    /**
     * Sedentary reminder every 60 minutes between start and end; skipNoon leaves out 12:00-13:30.
     */
    public void setSedentary(boolean on, TimeOfDay start, TimeOfDay end, boolean skipNoon) {
        SedentaryAlert alert = new SedentaryAlert(hour(start, 7), minute(start, 0), hour(end, 22), minute(end, 59),
                60, on ? 0xff : 0x00, 0, skipNoon ? 12 : 0, 0, skipNoon ? 13 : 0, skipNoon ? 30 : 0);
        GTDeviceDataAdapter.getInstance().write(alert.createCommand());
    }

    /**
     * Drinking reminder: on, start and end time, the interval in minutes (two bytes, low first),
     * whether the noon break is skipped.
     */
    public void setDrinking(boolean on, TimeOfDay start, TimeOfDay end, boolean skipNoon, int interval) {
        byte[] data = {(byte) (on ? 1 : 0), (byte) hour(start, 7), (byte) minute(start, 0),
                (byte) hour(end, 22), (byte) minute(end, 59), (byte) interval, (byte) (interval >> 8),
                (byte) (skipNoon ? 1 : 0)};
        GTDeviceDataAdapter.getInstance().getClient().getCommandBuilder()
                .remindDrinking(new TGRemindDrinking(data)).execute(new LogCallback("drinking"));
    }

    private static int hour(TimeOfDay time, int fallback) {
        return time == null ? fallback : time.getHour();
    }

    private static int minute(TimeOfDay time, int fallback) {
        return time == null ? fallback : time.getMinute();
    }

    private static class LogCallback implements TGCallback<Void> {
        private final String mWhat;

        LogCallback(String what) {
            mWhat = what;
        }

        @Override
        public void onSuccess(Void data) {
            Logs.d(TAG, mWhat + " set");
        }

        @Override
        public void onFailure(Throwable e) {
            Logs.e(TAG, mWhat + " failed: " + e);
        }
    }
}
