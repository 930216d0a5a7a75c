// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's base activity for screens with
// fragments, an AndroidX FragmentActivity.
package com.talletia.mifavor.widget;

import androidx.fragment.app.FragmentActivity;

public class FragmentActivityZTE extends FragmentActivity {
}
