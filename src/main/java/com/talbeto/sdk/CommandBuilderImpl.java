/*
 * Builds the device commands. Each public method encodes its arguments into a payload and wraps it
 * in a CommandTask on the shared client, together with a group byte, a key byte and a reply
 * parser. The static helpers do the encoding and decoding. Group 0x01 holds binding and power,
 * 0x02 reads, 0x03 settings, and 0x04 calls, messages, music and find-phone. A null parser goes
 * with Void results and Message.STATUS with Integer status results; the other parsers build beans
 * or values from the reply body.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.*;
import com.talbeto.sdk.command.Message;
import com.talbeto.sdk.task.CommandTask;
import com.talbeto.sdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The commands as bytes (see CommandFactory for the groups). Texts are UTF-8, several texts are
 * each prefixed with their length; numbers are little-endian.
 */
class CommandBuilderImpl implements TGCommandBuilder {
    private final TGBleClient client;

    CommandBuilderImpl(TGBleClient client) {
        this.client = client;
    }

    /**
     * Every command is made here. The payload may be null for commands with no body, and the
     * parser is null for Void results.
     */
    private <T> TGCommand<T> task(int cmd, int key, byte[] payload, Message.Parser<T> parser) {
        return new CommandTask<>(client, new Message<>(cmd, key, payload, parser));
    }

    /**
     * One byte: 1 for true, 0 for false.
     */
    static byte[] flag(boolean b) {
        return new byte[]{(byte) (b ? 1 : 0)};
    }

    /**
     * A null text becomes zero bytes and is therefore sent as empty; UTF-8 may use several bytes
     * per character.
     */
    static byte[] str(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The cast keeps only the low eight bits, so 300 is sent as 44.
     */
    static byte[] prefix(int b, byte[] rest) {
        byte[] p = new byte[rest.length + 1];
        p[0] = (byte) b;
        System.arraycopy(rest, 0, p, 1, rest.length);
        return p;
    }

    /**
     * Each text becomes [length 1][bytes], cut to its first 255 bytes; texts("ab", null) gives 02
     * 61 62 00.
     */
    static byte[] texts(String... texts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String t : texts) {
            byte[] b = str(t);
            int len = Math.min(b.length, 255);
            out.write(len);
            out.write(b, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * le(2, 1, 1000, 4) gives five bytes: the value 2, then 1000 in four bytes.
     */
    static byte[] le(int first, int firstLen, int second, int secondLen) {
        byte[] p = new byte[firstLen + secondLen];
        Utils.writeLE(p, 0, first, firstLen);
        Utils.writeLE(p, firstLen, second, secondLen);
        return p;
    }

    /**
     * Four bytes per value, in argument order; five targets make 20 bytes.
     */
    static byte[] targets(int... values) {
        byte[] p = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            Utils.writeLE(p, i * 4, values[i], 4);
        }
        return p;
    }

    /** [utc seconds 4][offset from UTC in quarter hours, signed 1] */
    static byte[] time() {
        long now = System.currentTimeMillis();
        byte[] p = new byte[5];
        Utils.writeLE(p, 0, now / 1000, 4);
        // The offset is in quarter hours and includes daylight saving at this moment. UTC+8 gives
        // 28800000 / 900000 = 32, UTC-3 gives -12 as a signed byte, and UTC+5:30 gives 22.
        p[4] = (byte) (TimeZone.getDefault().getOffset(now) / (15 * 60 * 1000));
        return p;
    }

    static byte[] join(List<TGAlarm> alarms) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write keeps only the low eight bits, so the count and each alarm's
        // length wrap past 255.
        out.write(alarms.size());
        for (TGAlarm a : alarms) {
            byte[] b = a.toBytes();
            out.write(b.length);
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    static List<TGAlarm> alarms(byte[] body) {
        List<TGAlarm> list = new ArrayList<>();
        // The reverse of join. An empty body gives no alarms, and 02 01 AA 02 BB CC gives two
        // alarms of one and two bytes. A body shorter than its lengths claim throws.
        int count = body.length > 0 ? body[0] & 0xff : 0;
        for (int i = 0, at = 1; i < count; i++) {
            int len = body[at] & 0xff;
            byte[] b = new byte[len];
            System.arraycopy(body, at + 1, b, 0, len);
            list.add(new TGAlarm(b));
            at += 1 + len;
        }
        return list;
    }

    static String mac(byte[] body) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // The first six bytes as upper-case hex joined by colons; a body shorter than six
            // bytes throws.
            sb.append(String.format("%s%02X", i == 0 ? "" : ":", body[i] & 0xff));
        }
        return sb.toString();
    }

    @Override
    public TGCommand<Integer> auth(String mac) {
        // The MAC is sent as its UTF-8 text, not as six raw bytes.
        return task(0x01, 0x03, str(mac), Message.STATUS);
    }

    @Override
    public TGCommand<TGBindResult> bind() {
        return task(0x01, 0x01, null, TGBindResult::new);
    }

    @Override
    public TGCommand<Void> unbind(boolean reset) {
        // One flag byte taken from reset.
        return task(0x01, 0x02, flag(reset), null);
    }

    @Override
    public TGCommand<Void> disconnect() {
        return task(0x01, 0x04, null, null);
    }

    @Override
    public TGCommand<Void> reboot() {
        return task(0x01, 0x05, null, null);
    }

    @Override
    public TGCommand<Void> reset() {
        return task(0x01, 0x06, null, null);
    }

    @Override
    public TGCommand<Void> shutdown() {
        return task(0x01, 0x07, null, null);
    }

    @Override
    public TGCommand<Void> setAuthOnOff(boolean open, int type) {
        // Layout [on 1][type 1].
        return task(0x01, 0x08, new byte[]{(byte) (open ? 1 : 0), (byte) type}, null);
    }

    @Override
    public TGCommand<TGBatteryInfo> getBatteryInfo() {
        return task(0x02, 0x01, null, TGBatteryInfo::new);
    }

    @Override
    public TGCommand<TGDeviceInfo> getDeviceInfo() {
        return task(0x02, 0x01, null, TGDeviceInfo::new);
    }

    @Override
    public TGCommand<Date> getDeviceTime() {
        // The reply's first four bytes are UTC seconds; multiplying by 1000L keeps the product in
        // long arithmetic.
        return task(0x02, 0x03, null, body -> new Date(Utils.readLE(body, 0, 4) * 1000L));
    }

    @Override
    public TGCommand<String> getDeviceMac() {
        return task(0x02, 0x04, null, CommandBuilderImpl::mac);
    }

    @Override
    public TGCommand<String> getDeviceSn() {
        // The whole body is the serial number, read as ASCII.
        return task(0x02, 0x06, null, body -> new String(body, StandardCharsets.US_ASCII));
    }

    @Override
    public TGCommand<TGMtuInfo> getMtuInfo() {
        return task(0x02, 0x08, null, TGMtuInfo::new);
    }

    @Override
    public TGCommand<TGGpsInfo> getGpsInfo() {
        return task(0x02, 0x09, null, TGGpsInfo::new);
    }

    @Override
    public TGCommand<TGGpsStatus> getGpsStatus() {
        return task(0x02, 0x0A, null, TGGpsStatus::new);
    }

    @Override
    public TGCommand<TGRealTimeData> getRealTimeData() {
        return task(0x02, 0x0B, null, TGRealTimeData::new);
    }

    @Override
    public TGCommand<List<TGAlarm>> syncAlarms() {
        // The reply is split into alarms by alarms().
        return task(0x02, 0x0C, null, CommandBuilderImpl::alarms);
    }

    @Override
    public TGCommand<TGVersionInfo> getVersionInfo() {
        return task(0x02, 0x11, null, TGVersionInfo::new);
    }

    @Override
    public TGCommand<String> getModelName() {
        // The first reply byte is skipped and the rest is read as ASCII; an empty body gives a
        // negative length and throws.
        return task(0x02, 0xA1, null, body -> new String(body, 1, body.length - 1, StandardCharsets.US_ASCII));
    }

    @Override
    public TGCommand<Void> syncTime() {
        // The five-byte payload from time(), built at the moment the command is created.
        return task(0x03, 0x01, time(), null);
    }

    @Override
    public TGCommand<Void> setAlarm(TGAlarm alarm) {
        return task(0x03, 0x02, alarm.toBytes(), null);
    }

    @Override
    public TGCommand<Integer> setAlarms(List<TGAlarm> alarms) {
        // All alarms go in one payload built by join, and the device's status comes back as an
        // Integer.
        return task(0x03, 0x03, join(alarms), Message.STATUS);
    }

    @Override
    public TGCommand<Void> setFindPhoneOnOff(boolean open, int seconds) {
        // seconds is sent in one byte, so only values from 0 to 255 arrive unchanged.
        return task(0x03, 0x04, new byte[]{(byte) (open ? 1 : 0), (byte) seconds}, null);
    }

    @Override
    public TGCommand<Void> setSedentary(TGSedentaryConfig config) {
        return task(0x03, 0x05, config.toBytes(), null);
    }

    @Override
    public TGCommand<Void> setRaiseWrist(TGRaiseWristConfig config) {
        return task(0x03, 0x06, config.toBytes(), null);
    }

    @Override
    public TGCommand<Void> setTarget(int target, int value) {
        // Layout [target id 1][value 4].
        return task(0x03, 0x07, le(target, 1, value, 4), null);
    }

    @Override
    public TGCommand<Void> setTarget(int steps, int kcal, int sleep, int exercise, int stand) {
        // The argument order, steps, kcal, sleep, exercise, stand, is the order on the wire.
        return task(0x03, 0x08, targets(steps, kcal, sleep, exercise, stand), null);
    }

    @Override
    public TGCommand<Void> setUnit(TGUnitConfig config) {
        return task(0x03, 0x09, config.toBytes(), null);
    }

    @Override
    public TGCommand<Void> setWearType(int type) {
        return task(0x03, 0x0A, new byte[]{(byte) type}, null);
    }

    @Override
    public TGCommand<Void> setNotDisturbMode(TGNotDisturbConfig config) {
        return task(0x03, 0x0B, config.toBytes(), null);
    }

    @Override
    public TGCommand<Void> setHeartRateMonitoringMode(TGHeartRateMonitoringModeConfig config) {
        return task(0x03, 0x0C, config.toBytes(), null);
    }

    @Override
    public TGCommand<Void> setHeartRateRange(TGHeartRateRangeConfig config) {
        return task(0x03, 0x0D, config.toBytes(), null);
    }

    @Override
    public TGCommand<Void> setProfile(TGProfile profile) {
        return task(0x03, 0x0E, profile.toBytes(), null);
    }

    @Override
    public TGCommand<Void> remindDrinking(TGRemindDrinking drinking) {
        return task(0x03, 0x0F, drinking.toBytes(), null);
    }

    @Override
    public TGCommand<Void> setWeather(TGWeather weather) {
        return task(0x03, 0x10, weather.toBytes(), null);
    }

    @Override
    public TGCommand<Void> setWeatherOnOff(boolean open) {
        return task(0x03, 0x11, flag(open), null);
    }

    @Override
    public TGCommand<Void> setCity(String city) {
        return task(0x03, 0x12, str(city), null);
    }

    @Override
    public TGCommand<Void> setMusicOnOff(boolean open) {
        return task(0x03, 0x13, flag(open), null);
    }

    @Override
    public TGCommand<Void> setCameraOnOff(boolean open) {
        return task(0x03, 0x14, flag(open), null);
    }

    @Override
    public TGCommand<Void> setCameraAppStatus(int active) {
        return task(0x03, 0x15, new byte[]{(byte) active}, null);
    }

    @Override
    public TGCommand<Void> setGpsStatus(TGGpsStatusConfig config) {
        return task(0x03, 0x16, config.toBytes(), null);
    }

    @Override
    public TGCommand<Integer> setGpsOperate(int operate, int sportType) {
        return task(0x03, 0x17, new byte[]{(byte) operate, (byte) sportType}, Message.STATUS);
    }

    @Override
    public TGCommand<Integer> setCloudWatch(int operate) {
        return task(0x03, 0x18, new byte[]{(byte) operate}, Message.STATUS);
    }

    @Override
    public TGCommand<Integer> setCloudWatchOperate(int operate, int dialId) {
        // Layout [operate 1][dial id 4].
        return task(0x03, 0x19, le(operate, 1, dialId, 4), Message.STATUS);
    }

    @Override
    public TGCommand<Void> remindCall(String name, String number) {
        // Layout [name length][name][number length][number].
        return task(0x04, 0x01, texts(name, number), null);
    }

    @Override
    public TGCommand<Integer> syncMessage(String content, String sender, String title, int type) {
        // After the type byte the texts go as title, sender, content, which is not the parameter
        // order.
        return task(0x04, 0x02, prefix(type, texts(title, sender, content)), Message.STATUS);
    }

    @Override
    public TGCommand<Void> syncCallStatus(int status) {
        return task(0x04, 0x03, new byte[]{(byte) status}, null);
    }

    @Override
    public TGCommand<Integer> syncMusic(String name, boolean isPlaying, int volume, int progress) {
        // Layout [playing 1][volume 1][progress 1][name]. The name has no length prefix and runs
        // to the end of the payload, and volume and progress keep only their low eight bits.
        return task(0x04, 0x04, prefix(isPlaying ? 1 : 0, prefix(volume, prefix(progress, str(name)))), Message.STATUS);
    }

    @Override
    public TGCommand<Void> stopFindPhone() {
        return task(0x04, 0x05, null, null);
    }

    @Override
    public TGCommand<Void> messageReminder(String title, String content, String account, int icon) {
        // Layout [icon][title][account][content], with the texts length-prefixed by texts().
        return task(0x04, 0x06, prefix(icon, texts(title, account, content)), null);
    }
}
