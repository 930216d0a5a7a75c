package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGIotDevice;

import java.util.List;

/**
 * Iot device management interface
 */
public interface TGIotDeviceManager {

    /**
     * Add or Modify iot device name and icon
     * @param device see {@link TGIotDevice}
     * @param callback see {@link TGCallback}
     */
    void updateIotDevice(TGIotDevice device, TGCallback<Void> callback);

    /**
     * Add or Modify iot device item
     * @param device see {@link TGIotDevice}
     * @param callback see {@link TGCallback}
     */
    void updateIotDeviceItems(TGIotDevice device, TGCallback<Void> callback);

    /**
     * Delete iot device
     * @param device see {@link TGIotDevice}
     * @param callback see {@link TGCallback}
     */
    void deleteIotDevice(TGIotDevice device, TGCallback<Void> callback);

    /**
     * Delete iot device Item
     * @param device see {@link TGIotDevice}
     * @param callback see {@link TGCallback}
     */
    void deleteIotDeviceItems(TGIotDevice device, TGCallback<Void> callback);

    /**
     * Synchronize the iot device list to the device
     * @param devices see {@link TGIotDevice}
     * @param callback see {@link TGProgressCallback}
     */
    void syncIotDevice(List<TGIotDevice> devices, TGProgressCallback<Void> callback);

    /**
     * Get changed iot device list
     * @param callback see {@link TGProgressCallback}
     */
    void queryChangedIotDevice(TGProgressCallback<List<TGIotDevice>> callback);

    /**
     * Query missed iot device icon list
     * @param callback see {@link TGCallback}
     */
    void queryMissedIcon(TGCallback<List<String>> callback);

}
