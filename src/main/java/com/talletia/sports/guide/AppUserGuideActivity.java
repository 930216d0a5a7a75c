package com.talletia.sports.guide;

import android.os.Bundle;

import com.talletia.sports.user.BaseAppUserGuideActivity;

/**
 * The watch's user guide (device tab), in the guide layout of BaseAppUserGuideActivity.
 */
public class AppUserGuideActivity extends BaseAppUserGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }
}
