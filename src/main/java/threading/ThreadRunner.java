/*
 * Posts a UiCallback to the main looper; run always gets null, so onResult receives null.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts callbacks to the main thread.
 */
public class ThreadRunner {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void post(UiCallback callback) {
        sMainHandler.post(() -> callback.run(null));
    }
}
