package com.talbeto.sdk;

import android.content.Context;

import com.talbeto.sdk.ble.DefaultScanner;

class ScannerFactory {
    static class ScannerBuilder {
        private final Context context;
        private boolean filterEnabled;
        private String filter;
        private int deviceType;

        ScannerBuilder(Context context) {
            this.context = context.getApplicationContext();
        }

        ScannerBuilder setFilterEnabled(boolean filterEnabled) {
            this.filterEnabled = filterEnabled;
            return this;
        }

        ScannerBuilder setFilter(String filter) {
            this.filter = filter;
            return this;
        }

        ScannerBuilder setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        /**
         * With the filter enabled only devices that advertise the watch service (Constants
         * UUID_SERVICE) are reported, and with a filter value only those whose name starts with it.
         */
        TGScanner build() {
            return new DefaultScanner(filterEnabled, filter);
        }
    }
}
