// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's base activity, a platform
// Activity.
package com.talletia.mifavor.widget;

import android.app.Activity;

public class ActivityZTE extends Activity {
}
