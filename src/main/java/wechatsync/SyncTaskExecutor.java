package wechatsync;

import android.net.Uri;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.StepData;

import java.time.LocalDate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.SyncCallback;
import threading.ThreadRunner;
import threading.UiCallback;

/**
 * Syncs today's steps to WeChat. WeChat reads them from SportsProvider (call
 * "getTodayStepFromSports"); a sync tells it, through the provider's daily_step_info uri, that they
 * changed. The callback answers on the main thread: today's steps, or an error when the watch has
 * reported none today.
 */
public class SyncTaskExecutor {
    public static final int ERROR_NO_STEPS = 1;

    static final Uri DAILY_STEP_URI =
            Uri.parse("content://com.talletia.sports.provider/daily_step_info/1");

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void execute(SyncCallback<Integer> callback) {
        sExecutor.execute(() -> {
            StepData today = SportsDatabase.getInstance().stepDataDao()
                    .getStepInfo(WatchDataRepository.getUserId(), LocalDate.now().toEpochDay());
            if (today != null) {
                SportsApplication.instance.getContentResolver().notifyChange(DAILY_STEP_URI, null);
            }
            ThreadRunner.post(new UiCallback() {
                @Override
                public void run(Object param) {
                    if (today == null) {
                        callback.onError(ERROR_NO_STEPS, "no steps today");
                    } else {
                        callback.onSuccess(today.steps);
                    }
                }
            });
        });
    }

    /**
     * The first sync when the switch is turned on.
     */
    public static void syncOnEnable(SyncCallback<Integer> callback) {
        execute(callback);
    }
}
