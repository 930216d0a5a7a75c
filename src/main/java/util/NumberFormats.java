package util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Number formats of the scale screens: one decimal.
 */
public class NumberFormats {
    public static NumberFormat weightFormat() {
        return new DecimalFormat("0.0");
    }

    public static NumberFormat fatFormat() {
        return new DecimalFormat("0.0");
    }
}
