/*
 * Makes a ListPreference whose choice dialog opens pinned to the bottom of the screen; both
 * constructors only forward to the platform class.
 */
package com.talletia.sports.home.alarmsetting.widget;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.Gravity;

public class NubiaListPreference extends ListPreference {


    public NubiaListPreference(Context context) {
        super(context);
    }

    public NubiaListPreference(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        // This runs after super.showDialog because only then do the dialog and its window exist;
        // the gravity is set again each time the dialog opens.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }
}
