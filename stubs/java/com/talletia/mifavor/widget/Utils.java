// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's Utils.
package com.talletia.mifavor.widget;

import android.content.Context;

public class Utils {
    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
