// Stand-in for the statistics SDK's event agent (y7.StatisticsAgent): events and their values are
// only written to the log; nothing leaves the device.
package y7;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatisticsAgent {
    private static final String TAG = "StatisticsAgent";
    private static final StatisticsAgent INSTANCE = new StatisticsAgent();
    private final Map<String, Map<String, String>> mEvents = new HashMap<>();

    public static StatisticsAgent getInstance() {
        return INSTANCE;
    }

    /** Adds a key and value to an event that is reported later. */
    public synchronized void putEventValue(String event, String key, String value) {
        Map<String, String> values = mEvents.get(event);
        if (values == null) {
            values = new HashMap<>();
            mEvents.put(event, values);
        }
        values.put(key, value);
    }

    /** Reports an event with the values put so far, then forgets them. */
    public synchronized void reportEvent(String event) {
        Log.d(TAG, "event " + event + " " + mEvents.remove(event));
    }

    /** Starts an event with a key and value; endEvent reports it. */
    public void recordEvent(String event, String key, String value) {
        putEventValue(event, key, value);
    }

    public void endEvent(String event) {
        reportEvent(event);
    }
}
