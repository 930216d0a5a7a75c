/*
 * Serializable pair of watch and app device records with plain getters and setters; either one
 * stays null until it is set.
 */
package com.talletia.sports.data;

import java.io.Serializable;

public class DeviceData implements Serializable {

    private static final long serialVersionUID = -6740786621656534523L;
    private WatchDeviceData watch;
    private AppDeviceData app;

    public WatchDeviceData getWatch() {
        return watch;
    }

    public void setWatch(WatchDeviceData watch) {
        this.watch = watch;
    }

    public AppDeviceData getApp() {
        return app;
    }

    public void setApp(AppDeviceData app) {
        this.app = app;
    }
}
