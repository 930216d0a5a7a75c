/*
 * Holds the update status codes and the storage key names used to save update progress. Most keys
 * are methods that append the current device id, so each watch keeps its own entries, while the
 * two plain string fields are shared by all devices.
 */
package com.talletia.zdm.util;

public class DMConstant {
    /**
     * Codes 0 to 5 follow the download-then-install sequence, and 6 is a failure code outside that
     * sequence.
     */
    public final static int FOTA_STATUS_VALUE_IDLE = 0;//初始状态
    public final static int FOTA_STATUS_VALUE_WAIT_DOWNLOAD = 1;//等待下载
    public final static int FOTA_STATUS_VALUE_START_DOWNLOAD = 2;//开始下载
    public final static int FOTA_STATUS_VALUE_WAIT_INSTALL = 3;//等待安装
    public final static int FOTA_STATUS_VALUE_START_INSTALL = 4;//开始安装
    public final static int FOTA_STATUS_VALUE_INSTALL_COMPLETE = 5;//安装完成
    public final static int FOTA_STATUS_VALUE_UPDATE_PACKAGE_FAIL = 6;//更新包异常

    private final static String FOTA_STATUS_KEY = "FOTA_STATUS_KEY";


    /**
     * Each call reads the device id again, so with id ABC123 this returns FOTA_STATUS_KEYABC123,
     * and the key changes when a different watch is connected.
     */
    public static String FOTA_STATUS_KEY(){
        return FOTA_STATUS_KEY + DeviceInfoUtil.getDeviceId();
    }

    public static String PRE_DEVICE_VERSION_KEY(){
        return "PRE_DEVICE_VERSION_KEY" + DeviceInfoUtil.getDeviceId();
    }

    /**上次安装失败次数**/
    public static String KEY_INSTALL_FAILED_TIMES = "KEY_INSTALL_FAILED_TIMES";
    /**已下载长度**/
    public static String KEY_DOWNLOAD_SIZE(){return "KEY_DOWNLOAD_SIZE" + DeviceInfoUtil.getDeviceId();}
    /**待下载的固件文件大小**/
    public static String KEY_TOTAL_SIZE(){return "KEY_TOTAL_SIZE" + DeviceInfoUtil.getDeviceId();}
    /**待下载的固件包描述**/
    public static String KEY_RELEASENOTES(){return "KEY_RELEASENOTES" + DeviceInfoUtil.getDeviceId();}
    /**目标版本**/
    public static String KEY_TARGET_VERSION(){return "KEY_TARGET_VERSION" + DeviceInfoUtil.getDeviceId();}

    /**上一次正在升级的设备id**/
    public static String KEY_PRE_UPDATING_DEVICE_ID = "KEY_PRE_UPDATING_DEVICE_ID";
}
