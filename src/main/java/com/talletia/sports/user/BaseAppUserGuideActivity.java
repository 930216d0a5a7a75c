/*
 * Gives user-guide screens one shared call that loads the guide layout as their content view.
 */
package com.talletia.sports.user;

import androidx.fragment.app.FragmentActivity;

import com.talletia.sports.R;

public class BaseAppUserGuideActivity extends FragmentActivity {
    public void setContentView() {
        setContentView(R.layout.activity_user_guide_layout_nubia);
    }
}
