package com.talletia.standin;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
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
                if (cmd == 0x06 && key == 0x01) {
                    return reply(cmd, key, gpsPage());
                }
                return reply(cmd, key, (key & 1) == 1 ? samples(cmd, key) : ok());
            case 0x08:
                return reply(cmd, key, record(key));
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
     * One page: a sample at each hour of today so far, the hour under way included, values from
     * the hour. The GPS pages
     * (0x06 0x01) are the workouts' tracks (gpsPage).
     */
    private byte[] samples(int cmd, int key) {
        Calendar c = Calendar.getInstance();
        int hours = cmd == 0x06 && key == 0x01 ? 0 : c.get(Calendar.HOUR_OF_DAY) + 1;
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
                value = 7 <= h && h <= 21 ? 300 + 40 * h : 20 + 5 * h; // steps, a few at night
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

    // ---- workouts: records (0x08) and their tracks (0x06 0x01) not handed to the app yet
    private final List<byte[]> records = new ArrayList<>();
    private final List<byte[]> gpsPages = new ArrayList<>();

    /**
     * The wearer records a workout of this sport type (TGSportType) that ends now and lasted the
     * minutes given. Worked out second by second from the type's speed (km/h) and heart rate per
     * km/h: the pace picks up in the first minute and swings over 7 minutes, the heart rate climbs
     * over 3 minutes (max 190); outdoor runs, walks, hikes and rides go round a 150 m loop over a
     * hill, a GPS point a second, handed in pages of 200 points; foot sports count steps, a swim counts strokes
     * and 25 m lengths; calories from the heart rate (70 kg, 30 years). A record holds its figures,
     * its minutes in the five heart-rate zones and a real-time sample every 10 s (see
     * SportsRecordData).
     */
    public void workout(int type, int minutes) {
        double kmh, bpmPerKmh;
        switch (type) {
            case 48: case 49: kmh = 10; bpmPerKmh = 7.5; break;      // run
            case 52: case 53: kmh = 5; bpmPerKmh = 8; break;          // walk
            case 4: kmh = 4; bpmPerKmh = 12; break;                   // hiking
            case 50: kmh = 20; bpmPerKmh = 3.5; break;                // cycling
            case 54: kmh = 2; bpmPerKmh = 30; break;                  // swimming
            case 76: kmh = 7; bpmPerKmh = 13; break;                  // football
            default: kmh = 0; bpmPerKmh = 0;
        }
        boolean gps = type == 48 || type == 52 || type == 4 || type == 50, foot = kmh > 0 && kmh <= 10 && type != 54;
        int duration = minutes * 60;
        long start = (System.currentTimeMillis() + clockOffset) / 1000 - duration;
        double distance = 0, steps = 0, cal = 0, hrSum = 0;
        int maxHr = 0, minHr = 255, maxSpeed = 0, minSpeed = Integer.MAX_VALUE;
        int[] zones = new int[5];
        ByteArrayOutputStream track = new ByteArrayOutputStream(), samples = new ByteArrayOutputStream();
        for (int t = 0; t < duration; t++) {
            double v = kmh * Math.min(1, (t + 1) / 60.0) * (1 + 0.08 * Math.sin(2 * Math.PI * t / 420));
            int hr = (int) Math.round(80 + Math.min(110, kmh * bpmPerKmh) * (1 - Math.exp(-t / 180.0))
                    + 4 * Math.sin(2 * Math.PI * t / 300));
            distance += v / 3.6;
            steps += foot ? (100 + 7 * v) / 60 : 0;
            cal += Math.max(0, -55.0969 + 0.6309 * hr + 0.1988 * 70 + 0.2017 * 30) / 4.184 / 60;
            hrSum += hr;
            maxHr = Math.max(maxHr, hr);
            minHr = Math.min(minHr, hr);
            maxSpeed = Math.max(maxSpeed, (int) (v * 100));
            minSpeed = Math.min(minSpeed, (int) (v * 100));
            zones[Math.max(0, Math.min(4, (int) (hr / 19.0) - 5))]++;   // 60 70 80 90 % of 190
            if (gps) {
                double angle = distance / 150;
                track.write(le(Math.round((30.0 + 150 * Math.sin(angle) / 111_320) * 1e6), 4), 0, 4);
                track.write(le(Math.round((120.0 + 150 * (1 - Math.cos(angle)) / 96_400) * 1e6), 4), 0, 4);
                track.write(le(Math.round(40 + 8 * Math.sin(angle)), 2), 0, 2);             // a hill on the loop
            }
            if (t % 10 == 0) {
                int lengthSeconds = v > 0 ? (int) (25 / (v / 3.6)) : 0;
                byte[] s = join(new byte[]{(byte) hr}, le(v > 0 ? (int) (3600 / v) : 0, 2), le((int) (v * 100), 2),
                        le(type == 54 ? 18 + lengthSeconds : 0, 2));
                samples.write(s, 0, s.length);
            }
        }
        int strokes = type == 54 ? (int) (15 * kmh * minutes) : 0;
        byte[] swimming = join(new byte[]{0}, le(type == 54 ? (int) (15 * kmh) : 0, 2), le(strokes, 2),
                le(type == 54 ? (int) (distance / 25) : 0, 2));
        records.add(join(le(start, 4), new byte[]{(byte) type}, le(duration, 4), le((long) distance, 4),
                le((long) steps, 4), le((long) cal, 2),
                new byte[]{(byte) (hrSum / Math.max(1, duration)), (byte) maxHr, (byte) minHr},
                le((int) (distance / Math.max(1, duration) * 360), 2), le(maxSpeed, 2),
                le(duration > 0 ? minSpeed : 0, 2), le(distance > 0 ? (long) (duration / distance * 1000) : 0, 2),
                le(steps > 0 ? (long) (distance * 100 / steps) : 0, 2), le((long) (steps / Math.max(1, minutes)), 2),
                le(zones[0] / 60, 2), le(zones[1] / 60, 2), le(zones[2] / 60, 2), le(zones[3] / 60, 2), le(zones[4] / 60, 2),
                swimming, le(samples.size() / 7, 2), samples.toByteArray()));
        byte[] points = track.toByteArray();
        for (int at = 0; at < points.length; at += 200 * 10) {
            int count = Math.min(200, (points.length - at) / 10);
            byte[] page = join(new byte[]{0, (byte) count}, le(start, 4));
            gpsPages.add(join(page, java.util.Arrays.copyOfRange(points, at, at + count * 10)));
        }
    }

    /** The count of records (0x01), the oldest record (0x02), the app has it (0x03). */
    private byte[] record(int key) {
        if (key == 0x01) {
            return new byte[]{(byte) records.size()};
        }
        if (key == 0x02) {
            return records.isEmpty() ? new byte[]{1} : records.get(0);
        }
        if (key == 0x03 && !records.isEmpty()) {
            records.remove(0);
        }
        return ok();
    }

    /** The next page of the tracks, [more] set while another follows; [0][0] when none is left. */
    private byte[] gpsPage() {
        if (gpsPages.isEmpty()) {
            return new byte[]{0, 0};
        }
        byte[] page = gpsPages.remove(0);
        page[0] = (byte) (gpsPages.isEmpty() ? 0 : 1);
        return page;
    }

    /**
     * What the wearer burnt and covered with these steps: kcal and metres, 2 bytes LE each. The
     * stride is 0.415 of his height, a walk burns 0.8 kcal per kg and km; the app sets no profile
     * on the watch, so the wearer is the watch's default, 170 cm and 65 kg.
     */
    private byte[] walked(int steps) {
        double metres = steps * 170 * 0.415 / 100;
        long kcal = Math.round(metres / 1000 * 0.8 * 65);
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
