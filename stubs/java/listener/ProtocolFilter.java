// Stand-in for the body-scale SDK (outside code): hands the scale's readings to the app's listeners.
package listener;

public class ProtocolFilter {
    WeightDataListener weightDataListener;
    LockDataListener lockDataListener;
    HistoryDataListener historyDataListener;

    public void setWeightDataListener(WeightDataListener listener) {
        weightDataListener = listener;
    }

    public void setLockDataListener(LockDataListener listener) {
        lockDataListener = listener;
    }

    public void setHistoryDataListener(HistoryDataListener listener) {
        historyDataListener = listener;
    }

    public WeightDataListener getWeightDataListener() {
        return weightDataListener;
    }

    public LockDataListener getLockDataListener() {
        return lockDataListener;
    }

    public HistoryDataListener getHistoryDataListener() {
        return historyDataListener;
    }
}
