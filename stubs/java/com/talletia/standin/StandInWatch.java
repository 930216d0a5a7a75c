package com.talletia.standin;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talbeto.sdk.Connection;
import com.talbeto.sdk.Scanner;
import com.talbeto.sdk.TGConnectionListener;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the watch itself (the device at the other end of Bluetooth). It is met through the
 * watch SDK's own seam, com.talbeto.sdk.Connection (and Scanner): picked with the system property
 * sports.watch.connection=com.talletia.standin.StandInWatch. It is found by a scan, connects, and
 * answers each packet ([cmd][key][payload]) as a watch would, on the main thread: device info and
 * battery, version / SN / model, function table, settings accepted and kept, the time, and
 * step / heart-rate / sleep / SpO2 pages for today's hours, file transfer acknowledgements.
 */
public class StandInWatch implements Connection, Scanner {
    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    public static final String NAME = "StandIn Watch";
    public static final int BATTERY = 86;
    public static final String VERSION = "V1.2.3";
    public static final String SERIAL = "SN0000000001";
    public static final String MODEL = "W1";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Settings as received, by their command and key. */
    public final Map<Integer, byte[]> settings = new HashMap<>();
    private TGConnectionListener listener;
    private OnPacketListener packetListener;
    private OnScanListener scanListener;
    private boolean connected;
    private boolean ready;
    private boolean scanning;
    private long clockOffset;
    /** The file last sent to the watch (a dial, AGPS ...). */
    public final ByteArrayOutputStream file = new ByteArrayOutputStream();

    public StandInWatch(Context context) {
    }

    // ---- Connection
    @Override
    public boolean init() {
        return true;
    }

    @Override
    public boolean connect(String address) {
        if (!ADDRESS.equals(address)) {
            return false;
        }
        handler.post(() -> {
            listener.onConnectionStateChange(1, address);
            connected = true;
            listener.onConnectionStateChange(2, address);
            ready = true;
            listener.onReady(NAME, address);
        });
        return true;
    }

    @Override
    public void disconnect() {
        if (connected) {
            connected = false;
            ready = false;
            handler.post(() -> listener.onConnectionStateChange(0, ADDRESS));
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isReconnecting() {
        return false;
    }

    @Override
    public void setAutoReconnect(boolean autoReconnect) {
    }

    @Override
    public void release() {
        disconnect();
    }

    @Override
    public boolean send(byte[] data, int channel) {
        if (!ready || data.length < 2) {
            return false;
        }
        final byte[] packet = data.clone();
        handler.post(() -> {
            packetListener.onSendPacket(packet, true);
            byte[] reply = answer(packet[0] & 0xff, packet[1] & 0xff, body(packet));
            if (reply != null && connected) {
                packetListener.onRecvPacket(reply);
            }
        });
        return true;
    }

    @Override
    public int getMtu() {
        return 247;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setCallback(TGConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnPacketListener(OnPacketListener listener) {
        this.packetListener = listener;
    }

    // ---- Scanner
    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public boolean disable() {
        return false;
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public boolean startScan(int timeout) {
        scanning = true;
        handler.post(() -> scanListener.onScanResult(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS), -50, NAME.getBytes()));
        handler.postDelayed(() -> stopScan(true), timeout);
        return true;
    }

    @Override
    public boolean stopScan() {
        return stopScan(true);
    }

    @Override
    public boolean stopScan(boolean notifyListeners) {
        boolean was = scanning;
        scanning = false;
        if (was && notifyListeners && scanListener != null) {
            scanListener.onScanFinished();
        }
        return was;
    }

    @Override
    public void addOnScanListener(OnScanListener listener) {
        scanListener = listener;
    }

    @Override
    public void removeOnScanListener(OnScanListener listener) {
        scanListener = null;
    }

    // ---- the watch's answers
    private static byte[] body(byte[] packet) {
        byte[] b = new byte[packet.length - 2];
        System.arraycopy(packet, 2, b, 0, b.length);
        return b;
    }

    private static byte[] reply(int cmd, int key, byte[]... parts) {
        return join(new byte[]{(byte) cmd, (byte) key}, join(parts));
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] le(long v, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) (v >> (8 * i));
        }
        return b;
    }

    private static byte[] ok() {
        return new byte[]{0};
    }

    private byte[] answer(int cmd, int key, byte[] body) {
        switch (cmd) {
            case 0x01:
                if (key == 0x05 || key == 0x07) {
                    handler.post(this::disconnect);
                }
                return reply(cmd, key, ok());
            case 0x02:
                return reply(cmd, key, get(key));
            case 0x03:
                settings.put(key, body);
                if (key == 0x01 && body.length >= 4) {
                    long sent = (body[0] & 0xffL) | (body[1] & 0xffL) << 8 | (body[2] & 0xffL) << 16 | (body[3] & 0xffL) << 24;
                    clockOffset = sent * 1000 - System.currentTimeMillis();
                }
                return reply(cmd, key, ok());
            case 0x05:
            case 0x06:
                return reply(cmd, key, (key & 1) == 1 ? samples(cmd, key) : ok());
            case 0x08:
                return reply(cmd, key, key == 0x01 ? new byte[]{0} : ok());
            case 0x0A:
                return reply(cmd, key, key >= 0x05 ? new byte[]{0} : ok());
            case 0xD1:
                return reply(cmd, key, fileStep(key, body));
            case 0xF0:
                handler.post(this::disconnect);
                return null;
            default:
                return reply(cmd, key, ok());
        }
    }

    private byte[] get(int key) {
        switch (key) {
            case 0x01:
                return new byte[]{(byte) BATTERY, 0, 0};
            case 0x02: {
                byte[] f = new byte[20];
                f[0x05] = 0x10 | 0x40;         // bind, extended table
                f[0x07] = 0x7F;                // messages
                f[0x0E] = 0x20;                // football
                f[0x12] = 0x03;                // zh, en
                return f;
            }
            case 0x07:
                return new byte[16];
            case 0x03:
                return le((System.currentTimeMillis() + clockOffset) / 1000, 4);
            case 0x04:
                return new byte[]{(byte) 0xC0, (byte) 0xFF, (byte) 0xEE, 0, 0, 1};
            case 0x06:
                return SERIAL.getBytes(StandardCharsets.US_ASCII);
            case 0x11: {
                byte[] v = new byte[18];
                v[0] = 1;
                byte[] text = VERSION.getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(text, 0, v, 6, text.length);
                return v;
            }
            case 0xA1:
                return join(new byte[]{1}, MODEL.getBytes(StandardCharsets.US_ASCII));
            default:
                return new byte[]{0};
        }
    }

    /**
     * One page: a sample at each full hour of today so far, values from the hour. The GPS page
     * (0x06 0x01) is empty: the stand-in keeps no sport records, so it has no tracks.
     */
    private byte[] samples(int cmd, int key) {
        Calendar c = Calendar.getInstance();
        int hours = cmd == 0x06 && key == 0x01 ? 0 : c.get(Calendar.HOUR_OF_DAY);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(hours);
        for (int h = 0; h < hours; h++) {
            c.set(Calendar.HOUR_OF_DAY, h);
            int value;
            if (cmd == 0x06) {
                value = 95 + h % 4;                              // SpO2 %
            } else if (key == 0x03) {
                value = 7 <= h && h <= 21 ? 300 + 40 * h : 0;   // steps
            } else if (key == 0x05) {
                value = 60 + (h * 7) % 30;                       // heart rate
            } else if (key == 0x07) {
                value = h < 7 ? 1 + h % 2 : 0;                   // sleep state
            } else {
                value = h;
            }
            byte[] s = join(le(c.getTimeInMillis() / 1000, 4), le(value, 2));
            out.write(s, 0, s.length);
        }
        return out.toByteArray();
    }

    private byte[] fileStep(int key, byte[] body) {
        switch (key) {
            case 0x01:
                file.reset();
                return ok();
            case 0x02:
                file.write(body, 1, body.length - 1);
                // fall through: status, checksum, offset
            case 0x06: {
                long sum = 0;
                for (byte b : file.toByteArray()) {
                    sum += b & 0xff;
                }
                return key == 0x02 ? join(ok(), le(sum, 4), le(file.size(), 4))
                        : join(ok(), le(file.size(), 4), le(sum, 4));
            }
            default:
                return ok();
        }
    }
}
