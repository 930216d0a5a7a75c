/*
 * Builds command bytes for calls, notifications, music, sedentary alerts and weather, and writes
 * each one through the shared adapter on the command channel. Each method returns false when the
 * adapter was not ready or the link did not take the packet. Some commands are built inline; the
 * others come from the command objects' createCommand.
 */
package com.talletia.sports.ble;

import com.talletia.sports.ble.touchelx.data.BaseCommandData;
import com.talletia.sports.ble.touchelx.longConmand.MessageAlert;
import com.talletia.sports.ble.touchelx.longConmand.MusicInfo;
import com.talletia.sports.ble.touchelx.shortConmand.SedentaryAlert;
import com.talletia.sports.ble.touchelx.shortConmand.WeatherControl;
import com.talletia.sports.ble.touchelx.shortConmand.WeatherData;

import java.nio.charset.StandardCharsets;

/**
 * Sends the phone's events and settings to the watch; a send while no watch is ready is dropped.
 */
public class GTDeviceFunProxy {

    private static boolean send(byte[] command) {
        return GTDeviceDataAdapter.getInstance().write(command);
    }

    /** Incoming call (0x04 0x01): [name][number], each length-prefixed. */
    public static boolean setCallingNotification(String number, String name) {
        // An anonymous BaseCommandData gives access to its protected helpers. The name goes first
        // and the number second, each as [length][UTF-8], so name "Al" with number "12" gives 04
        // 01 02 41 6C 02 31 32.
        return send(new BaseCommandData() {
            @Override
            public byte[] createCommand() {
                return concat(command(0x04, 0x01), texts(name, number));
            }
        }.createCommand());
    }

    /** Call state (0x04 0x03): 1 answered, 0 hung up. */
    public static boolean answerCalling() {
        // The third byte is the call state; hangUpCalling sends the same header with 0.
        return send(new byte[]{0x04, 0x03, 1});
    }

    public static boolean hangUpCalling() {
        return send(new byte[]{0x04, 0x03, 0});
    }

    public static boolean setMessageAlert(MessageAlert alert) {
        return send(alert.createCommand());
    }

    public static boolean sendMusicInfo(MusicInfo info) {
        return send(info.createCommand());
    }

    public static boolean setSedentaryAlert(SedentaryAlert alert) {
        return send(alert.createCommand());
    }

    public static boolean setWeather(WeatherData data) {
        return send(data.createCommand());
    }

    /** City of the weather (0x03 0x12): UTF-8 text. */
    public static boolean setWeatherCity(String city) {
        // A null city sends the header alone; unlike the call texts, this text has no length byte
        // and no 255-byte cap.
        byte[] text = city == null ? new byte[0] : city.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[2 + text.length];
        data[0] = 0x03;
        data[1] = 0x12;
        System.arraycopy(text, 0, data, 2, text.length);
        return send(data);
    }

    public static boolean setWeatherControl(WeatherControl control) {
        return send(control.createCommand());
    }
}
