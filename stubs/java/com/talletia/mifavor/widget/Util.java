// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's Util, reading the system
// display-motion setting.
package com.talletia.mifavor.widget;

import android.content.Context;
import android.provider.Settings;

public class Util {
    /** True unless the system animations are turned off (animator duration scale 0). */
    public static boolean getDispalyMotionEffect(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0.0f;
    }
}
