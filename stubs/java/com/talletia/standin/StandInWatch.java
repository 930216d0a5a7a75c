package com.talletia.standin;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the watch itself (the device at the other end of Bluetooth): what it answers. Each
 * packet ([cmd][key][payload]) that the app writes is answered as a watch would: device info and
 * battery, version / SN / model, function table, settings accepted and kept, the time, and
 * step / heart-rate / sleep / SpO2 pages for today's hours, file transfer acknowledgements (a
 * file's end is refused when its MD5 is not that of the bytes received). Its radio is the test
 * helper com.talletia.standin.GattWatch, over Robolectric's Bluetooth shadows.
 */
public class StandInWatch {
    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    public static final String NAME = "StandIn Watch";
    public static final int BATTERY = 86;
    public static final String VERSION = "V1.2.3";
    public static final String SERIAL = "SN0000000001";
    public static final String MODEL = "W1";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Settings as received, by their command and key. */
    public final Map<Integer, byte[]> settings = new HashMap<>();
    private Runnable hangUp;
    private long clockOffset;
    /** The file last sent to the watch (a dial, AGPS ...). */
    public final ByteArrayOutputStream file = new ByteArrayOutputStream();

    /**
     * The answer to one packet, or null; hangUp is posted when the watch ends the link (unbind,
     * reset, power off), so it runs after the answer is delivered.
     */
    public byte[] answer(byte[] packet, Runnable hangUp) {
        if (packet.length < 2) {
            return null;
        }
        this.hangUp = hangUp;
        return answer(packet[0] & 0xff, packet[1] & 0xff, body(packet));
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
                    handler.post(hangUp);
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
                handler.post(hangUp);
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
            if (cmd == 0x05 && key == 0x03) s = join(s, walked(value));
            out.write(s, 0, s.length);
        }
        return out.toByteArray();
    }

    /**
     * What the wearer burnt and covered with these steps: kcal and metres, 2 bytes LE each. The
     * stride is 0.415 of his height, a walk burns 0.8 kcal per kg and km; height and weight are
     * those of the profile that the app set (0x03 0x0E: [height cm][weight kg]), else 170 cm, 65 kg.
     */
    private byte[] walked(int steps) {
        byte[] profile = settings.get(0x0E);
        boolean set = profile != null && profile.length >= 2;
        double metres = steps * (set ? profile[0] & 0xff : 170) * 0.415 / 100;
        long kcal = Math.round(metres / 1000 * 0.8 * (set ? profile[1] & 0xff : 65));
        return join(le(kcal, 2), le(Math.round(metres), 2));
    }

    private String md5Hex() {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(file.toByteArray())) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] fileStep(int key, byte[] body) {
        switch (key) {
            case 0x01:
                file.reset();
                return ok();
            case 0x03:
                // end of a file: [4 bytes][MD5 in hex], refused unless the MD5 is the bytes received
                return new String(body, 4, body.length - 4, StandardCharsets.US_ASCII).equals(md5Hex()) ? ok() : new byte[]{1};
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
