package com.talletia.sports.ble;

import com.talletia.sports.R;

public class SocketUtils {
    /**
     * The link to the watch, in the order it is built up: connected over GATT, services ready
     * (discovered), then bound.
     */
    public enum ConnectStatus {
        STATE_DISCONNECT(R.string.watch_state_disconnect),
        STATE_CONNECTING(R.string.watch_state_connecting),
        STATE_CONNECTED(R.string.watch_state_connecting),
        STATE_DISCOVERED(R.string.watch_state_connecting),
        STATE_BOUND(R.string.watch_state_bound);

        private final int mSummary;

        ConnectStatus(int summary) {
            mSummary = summary;
        }

        public int summary() {
            return mSummary;
        }

        public boolean isLess(ConnectStatus other) {
            return ordinal() < other.ordinal();
        }
    }
}
