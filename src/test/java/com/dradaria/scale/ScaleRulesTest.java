/*
 * Checks the body-fat calculation on valid and out-of-range input, the newest-first order of
 * ScaleDataComparator, and the fallbacks of the stored-value lookups of MergeStrategy and
 * DeviceType.
 */
package com.dradaria.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornenex.body_sl.BodyInput;
import com.dornenex.body_sl.BodyOutput;
import com.dornenex.body_sl.ErrorType;
import com.dornenex.body_sl.LFBody;
import com.dradaria.scale.db.entitiy.ScaleData;
import com.dradaria.scale.db.model.DeviceType;
import com.dradaria.scale.db.model.MergeStrategy;
import com.dradaria.scale.ui.ScaleDataComparator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScaleRulesTest {
    /**
     * Weight goes in as tenths of a kilogram, so 70 kg becomes 700; height, age and sex go in as
     * char, and the fifth field is always 0.
     */
    private static BodyOutput body(double kg, int cm, int age, int sex, int ohm) {
        return LFBody.fun_getBodyFat_sl(new BodyInput((short) Math.round(kg * 10), (char) cm,
                (char) age, (char) sex, (char) 0, (short) ohm));
    }

    @Test
    public void bodyFatIsComputedInRangeAndRefusedOutsideIt() {
        BodyOutput man = body(70, 175, 30, 1, 500);
        assertEquals(ErrorType.NONE, man.getERRORTYPE());
        // 70 / 1.75² ≈ 22.86, which the expected 229 holds as tenths.
        assertEquals(229, man.getBMI());
        assertTrue("fat " + man.getBDFAT(), man.getBDFAT() > 80 && man.getBDFAT() < 300);
        assertTrue(man.getWATER() > 450 && man.getWATER() < 700);
        // More impedance at the same size means less lean mass, so more fat.
        assertTrue(body(70, 175, 30, 1, 700).getBDFAT() > man.getBDFAT());
        // A woman of the same size and impedance carries more fat.
        assertTrue(body(70, 175, 30, 0, 500).getBDFAT() > man.getBDFAT());

        // Zero impedance is refused with IMPEDANCE and leaves the fat at 0.
        BodyOutput noContact = body(70, 175, 30, 1, 0);
        assertEquals(ErrorType.IMPEDANCE, noContact.getERRORTYPE());
        assertEquals(0, noContact.getBDFAT());
        // Age 3, height 60 cm and weight 5 kg each fall outside the accepted ranges, and each is
        // named by its own error type.
        assertEquals(ErrorType.AGE, body(70, 175, 3, 1, 500).getERRORTYPE());
        assertEquals(ErrorType.HEIGHT, body(70, 60, 30, 1, 500).getERRORTYPE());
        assertEquals(ErrorType.WEIGHT, body(5, 175, 30, 1, 500).getERRORTYPE());
    }

    private static ScaleData data(long date) {
        // Only the date differs between these rows, so the sort can depend on nothing else.
        return new ScaleData(0, "mac", "", DeviceType.BODY_SCALE, date, "", false, 0, 60.0, 0.0, null);
    }

    @Test
    public void historyIsSortedNewestFirst() {
        List<ScaleData> list = new ArrayList<>(Arrays.asList(data(2000), data(3000), data(1000)));
        list.sort(new ScaleDataComparator());
        assertEquals(3000, list.get(0).getDate());
        assertEquals(1000, list.get(2).getDate());
    }

    @Test
    public void unknownStoredValuesFallBackToNoMergeAndManualInput() {
        assertEquals(MergeStrategy.MERGE_30, MergeStrategy.Companion.fromValue(1));
        // Unknown numbers fall back: 7 to NO_MERGE, and -1 to INPUT.
        assertEquals(MergeStrategy.NO_MERGE, MergeStrategy.Companion.fromValue(7));
        assertEquals(DeviceType.BODY_SCALE, DeviceType.Companion.fromValue(1));
        assertEquals(DeviceType.INPUT, DeviceType.Companion.fromValue(-1));
    }
}
