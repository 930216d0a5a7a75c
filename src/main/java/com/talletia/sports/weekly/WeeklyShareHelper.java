package com.talletia.sports.weekly;

import android.view.View;
import android.view.Window;

import util.PackageUtil;

import p6.ActivityWeeklyRecordBinding;

/**
 * Shares the weekly report as a picture: once the report shows its share info in place of the
 * title bar's actions, it draws the report into the share picture and lets the user choose the app
 * that gets it. The next scroll of the report puts the actions back.
 */
public class WeeklyShareHelper {

    public interface ScrollListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface ScrollCallback {
        void onScrollListenerAvailable(ScrollListener listener);
    }

    private final Window window;
    private final ActivityWeeklyRecordBinding binding;
    private final ScrollCallback callback;

    public WeeklyShareHelper(Window window, ActivityWeeklyRecordBinding binding, ScrollCallback callback) {
        this.window = window;
        this.binding = binding;
        this.callback = callback;
    }

    public void startShare() {
        // The share info was just shown: draw after the next layout, when it is in place.
        binding.scrollView.post(() -> {
            View content = binding.scrollView.getChildAt(0);
            if (PackageUtil.saveViewSnapshot(content, false, null)) {
                PackageUtil.shareToMore(window.getContext());
            }
            callback.onScrollListenerAvailable((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                binding.titleBar.actionGroup.setVisibility(View.VISIBLE);
                binding.shareText.setVisibility(View.VISIBLE);
                binding.shareInfo.setVisibility(View.GONE);
            });
        });
    }
}
