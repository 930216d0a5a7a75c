// Stand-in for the body scale itself (a device): the one scale that PPScale's search finds on this
// machine. Someone stands on it with a weight and the impedance that their body closes; a
// connected PPScale takes that reading once. At start one person (65.0 kg, 500 ohm) stands on it.
package com.norveto.ppscale.business.ble;

import com.norveto.ppscale.vo.ScaleDevice;

import java.util.ArrayList;
import java.util.List;

public final class StandInScale {
    static final long ADVERTISE_DELAY_MS = 300;
    static final long STEP_MS = 200;
    public static final ScaleDevice DEVICE =
            new ScaleDevice("CF:E6:00:00:00:01", "Body Fat Scale", ScaleDevice.TYPE_BODY_FAT, "1.0.0");
    static final List<PPScale> CONNECTED = new ArrayList<>();
    private static double[] reading = {65.0, 500};

    private StandInScale() {
    }

    /** Someone steps on the scale; a connected client takes the reading at once. */
    public static void stepOn(double weightKg, int impedance) {
        reading = new double[]{weightKg, impedance};
        for (PPScale scale : new ArrayList<>(CONNECTED)) {
            scale.measure();
        }
    }

    static double[] takeReading() {
        double[] r = reading;
        reading = null;
        return r;
    }
}
