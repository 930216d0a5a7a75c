/*
 * Public factory for the device's commands. Each method returns a TGCommand that does nothing
 * until executed. The type parameter is the reply's parsed value, and Void marks commands whose
 * reply yields no value. Building a command has no effect on the device, so commands can be
 * prepared in advance and run later.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.*;

import java.util.Date;
import java.util.List;

/**
 * Builds the commands of the watch; each runs when executed. See CommandBuilderImpl for the bytes.
 */
public interface TGCommandBuilder {
    TGCommand<Integer> auth(String mac);

    TGCommand<TGBindResult> bind();

    TGCommand<Void> unbind(boolean reset);

    TGCommand<Void> disconnect();

    TGCommand<Void> reboot();

    TGCommand<Void> reset();

    TGCommand<Void> shutdown();

    TGCommand<Void> setAuthOnOff(boolean open, int type);

    TGCommand<TGBatteryInfo> getBatteryInfo();

    TGCommand<TGDeviceInfo> getDeviceInfo();

    TGCommand<Date> getDeviceTime();

    TGCommand<String> getDeviceMac();

    TGCommand<String> getDeviceSn();

    TGCommand<TGMtuInfo> getMtuInfo();

    TGCommand<TGGpsInfo> getGpsInfo();

    TGCommand<TGGpsStatus> getGpsStatus();

    TGCommand<TGRealTimeData> getRealTimeData();

    TGCommand<List<TGAlarm>> syncAlarms();

    TGCommand<TGVersionInfo> getVersionInfo();

    TGCommand<String> getModelName();

    TGCommand<Void> syncTime();

    TGCommand<Void> setAlarm(TGAlarm alarm);

    /**
     * Unlike setAlarm, which yields Void, the list form yields an Integer reply value.
     */
    TGCommand<Integer> setAlarms(List<TGAlarm> alarms);

    TGCommand<Void> setFindPhoneOnOff(boolean open, int seconds);

    TGCommand<Void> setSedentary(TGSedentaryConfig config);

    TGCommand<Void> setRaiseWrist(TGRaiseWristConfig config);

    /**
     * Two overloads: this one takes one target kind and its value; the next sets steps, kcal,
     * sleep, exercise and stand together.
     */
    TGCommand<Void> setTarget(int target, int value);

    TGCommand<Void> setTarget(int steps, int kcal, int sleep, int exercise, int stand);

    TGCommand<Void> setUnit(TGUnitConfig config);

    TGCommand<Void> setWearType(int type);

    TGCommand<Void> setNotDisturbMode(TGNotDisturbConfig config);

    TGCommand<Void> setHeartRateMonitoringMode(TGHeartRateMonitoringModeConfig config);

    TGCommand<Void> setHeartRateRange(TGHeartRateRangeConfig config);

    TGCommand<Void> setProfile(TGProfile profile);

    TGCommand<Void> remindDrinking(TGRemindDrinking drinking);

    TGCommand<Void> setWeather(TGWeather weather);

    TGCommand<Void> setWeatherOnOff(boolean open);

    TGCommand<Void> setCity(String city);

    TGCommand<Void> setMusicOnOff(boolean open);

    TGCommand<Void> setCameraOnOff(boolean open);

    TGCommand<Void> setCameraAppStatus(int active);

    TGCommand<Void> setGpsStatus(TGGpsStatusConfig config);

    TGCommand<Integer> setGpsOperate(int operate, int sportType);

    TGCommand<Integer> setCloudWatch(int operate);

    TGCommand<Integer> setCloudWatchOperate(int operate, int dialId);

    TGCommand<Void> remindCall(String name, String number);

    TGCommand<Integer> syncMessage(String content, String sender, String title, int type);

    TGCommand<Void> syncCallStatus(int status);

    TGCommand<Integer> syncMusic(String name, boolean isPlaying, int volume, int progress);

    TGCommand<Void> stopFindPhone();

    TGCommand<Void> messageReminder(String title, String content, String account, int icon);

}
