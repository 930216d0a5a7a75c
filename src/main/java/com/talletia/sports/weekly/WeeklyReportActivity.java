/*
 * Shows a weekly activity report built from two WeeklyData objects passed in the launching Intent:
 * the current week and, optionally, the week before it. onCreate reads both extras and inflates
 * the data-bound layout. setupViews then wires the title bar, scroll view and window flags, and
 * bindReportData computes totals and averages and fills the texts, comparison bars and charts.
 * observeSportsData keeps the avatar and user name in step with live data. Sharing hides the
 * action controls, shows the share info and hands the window and binding to WeeklyShareHelper,
 * which can pass back a one-shot scroll listener through scrollCallback.
 */
package com.talletia.sports.weekly;

import a8.DeviceUtils;
import util.PackageUtil;
import a8.PreferenceStore;
import utils.ScreenUtils;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import cn.dradaria.health.R;

import com.talletia.sports.home.device.BaseActivity;
import com.talletia.sports.home.health.ViewType;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.watch.operator.data.BarData;

import com.talletia.sports.watch.source.db.entity.settings.SportTarget;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l8.HealthManager;

import m6.SportsDataManager;

import p6.ActivityWeeklyRecordBinding;

public class WeeklyReportActivity extends BaseActivity {
    /**
     * Current week, read from the Intent extra "CURRENT_WEEKLY_DATA"; when null, bindReportData
     * shows only the empty view and the share menu item is hidden.
     */
    private WeeklyData currentData;
    /**
     * Prior week, used only as a comparison baseline; when null, every "last" total in
     * bindReportData stays zero, so each comparison is made against zero.
     */
    private WeeklyData lastData;
    private MenuItem shareMenuItem;
    private ActivityWeeklyRecordBinding binding;
    /**
     * Set by scrollCallback and consumed by dispatchScrollChange, which forwards one scroll event
     * to it and then clears it.
     */
    private WeeklyShareHelper.ScrollListener scrollListener;
    /**
     * Passed to each WeeklyShareHelper created in shareReport, so the helper can register a
     * listener for the next scroll change of this page.
     */
    private WeeklyShareHelper.ScrollCallback scrollCallback = new WeeklyShareHelper.ScrollCallback() {
        @Override
        public void onScrollListenerAvailable(WeeklyShareHelper.ScrollListener listener) {
            WeeklyReportActivity.this.scrollListener = listener;
        }
    };

    @Override
    public void initActionBar() {
        // Configuration is skipped entirely when the window has no platform action bar; the up
        // arrow uses a custom drawable.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            actionBar.setTitle(getResources().getString(R.string.weekly_report));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be read before bindReportData runs, because it branches on currentData
        // and folds lastData into every comparison.
        currentData = (WeeklyData) getIntent().getSerializableExtra("CURRENT_WEEKLY_DATA");
        lastData = (WeeklyData) getIntent().getSerializableExtra("LAST_WEEKLY_DATA");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_weekly_record);
        setupViews();
        bindReportData();
        observeSportsData();
        // A color int of 0 is fully transparent, so content shows under the status bar, matching
        // the LAYOUT_FULLSCREEN flag set in applyLightFullscreen.
        if (getWindow() != null) {
            getWindow().setStatusBarColor(0);
        }
        Logs.b("WeeklyReportActivity", "WeeklyReportActivity has data:" + currentData +
                ",lastWeekly:" + lastData);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.weekly_menu, menu);
        // Hides the share item when there is no current week, in line with bindReportData hiding
        // the title bar share button in that case.
        shareMenuItem = menu.findItem(R.id.action_share);
        if (null == currentData && shareMenuItem != null) {
            shareMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen and consumes the event; share and history run their action and
        // then still return the superclass result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            shareReport();
        } else if (item.getItemId() == R.id.action_history) {
            openHistory();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViews() {
        // Registers the header with the scroll view through its setUnTouchableView method; the
        // listeners are wired next.
        binding.scrollView.setUnTouchableView(binding.headerView);
        bindClickListeners();
        if (DeviceUtils.shouldHideUserInfo()) {
            binding.avatar.setVisibility(View.INVISIBLE);
            binding.userName.setVisibility(View.INVISIBLE);
        }
        // The title bar height is only known after layout, so this waits for the first global
        // layout, copies that height onto the header, then removes itself so it runs once.
        binding.headerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                setHeaderHeight(binding.titleBar.getRoot().getMeasuredHeight());
                                binding.headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
        // Order matters: applyLightFullscreen replaces all system UI flags, while
        // applyStatusBarTint ORs onto the current ones; swapped, the navigation bar flag would be
        // wiped.
        applyLightFullscreen();
        applyStatusBarTint();
    }

    private void applyStatusBarTint() {
        Window window = getWindow();
        // On API 26 and later the light navigation bar flag is added; older versions OR in the raw
        // 0x20 flag instead, keeping the flags already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | 0x20);
        }
    }

    private void observeSportsData() {
        // Both observers are bound to this activity's lifecycle; a null drawable or an empty name
        // is ignored, so the layout's current avatar and name stay shown.
        SportsDataManager.getInstance()
                .getAvatar()
                .observe(
                        this,
                        new Observer<Drawable>() {
                            @Override
                            public void onChanged(Drawable drawable) {
                                if (drawable != null) {
                                    binding.avatar.setImageDrawable(drawable);
                                }
                            }
                        });
        SportsDataManager.getInstance()
                .getUserName()
                .observe(
                        this,
                        new Observer<String>() {
                            @Override
                            public void onChanged(String name) {
                                if (!TextUtils.isEmpty(name)) {
                                    binding.userName.setText(name);
                                }
                            }
                        });
    }

    private void bindReportData() {
        // Show empty state or report depending on whether data is available
        if (currentData == null) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.scrollView.setVisibility(View.GONE);
            binding.titleBar.share.setVisibility(View.GONE);
        } else {
            // Stores a true flag under a key built from the week's startTime, e.g. startTime 19000
            // gives "CURRENT_WEEKLY_DATA19000", then asks HealthManager to update its weekly
            // report state.
            PreferenceStore.putBoolean("CURRENT_WEEKLY_DATA" + currentData.startTime, true);
            HealthManager.getInstance().updateWeeklyReportState();
            binding.emptyView.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.VISIBLE);
            // When sharing is unsupported, bindClickListeners has already hidden the title bar
            // share button; here the in-page share text is hidden as well.
            if (DeviceUtils.isShareSupported()) {
                binding.titleBar.share.setVisibility(View.VISIBLE);
            } else {
                binding.shareText.setVisibility(View.GONE);
            }
            int totalDistance = 0;
            int totalSteps = 0;
            int totalCalories = 0;
            int totalSportDuration = 0;
            int totalGoal = 0;
            int activeStepDays = 0;
            int activeCalorieDays = 0;
            int activeExerciseDays = 0;
            int lastTotalSteps = 0;
            int lastTotalCalories = 0;
            int lastActiveStepDays = 0;
            int lastTotalSportDuration = 0;
            int lastActiveCalorieDays = 0;
            int lastTotalGoal = 0;
            // stepAim is the daily threshold for a goal day and is also drawn as the step chart's
            // reference value; aim must be non-null.
            SportTarget aim = HealthManager.getInstance().getAimData();
            // Each array must hold at least seven entries. Example: steps {12000, 0, 9000, ...}
            // with stepAim 10000 gives one goal day so far and two active step days, because a
            // zero day is not active.
            for (int i = 0; i < 7; i++) {
                totalSteps += currentData.steps[i];
                if (currentData.steps[i] >= aim.stepAim) totalGoal++;
                if (currentData.steps[i] > 0) activeStepDays++;
                if (currentData.calories[i] > 0) activeCalorieDays++;
                if (currentData.sportDurations[i] > 0) activeExerciseDays++;
                totalDistance += currentData.distances[i];
                totalCalories += currentData.calories[i];
                totalSportDuration += currentData.sportDurations[i];
            }
            // The prior-week pass skips distance and active exercise days, which are only used for
            // the current week.
            if (lastData != null) {
                for (int i = 0; i < 7; i++) {
                    lastTotalSteps += lastData.steps[i];
                    if (lastData.steps[i] >= aim.stepAim) lastTotalGoal++;
                    if (lastData.steps[i] > 0) lastActiveStepDays++;
                    if (lastData.calories[i] > 0) lastActiveCalorieDays++;
                    lastTotalCalories += lastData.calories[i];
                    lastTotalSportDuration += lastData.sportDurations[i];
                }
            }

            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd");
            // startTime is read as an epoch-day count and formatted as yyyy/MM/dd; the end is the
            // sunday string with its dots turned into slashes so both halves match.
            String weekRange = LocalDate.ofEpochDay(currentData.startTime).format(dateTimeFormatter) +
                    "-" + currentData.sunday.replace('.', '/');
            binding.weekRange.setText(weekRange);
            // Goal
            String goal = "";
            // Picks one of three strings. Example: 5 goal days this week and 3 last week choose
            // the "above" text with arguments 5 and 2; equal counts pass only the current count.
            if (totalGoal == lastTotalGoal) {
                goal = getString(R.string.weekly_step_detail, totalGoal);
            } else if (totalGoal > lastTotalGoal) {
                goal = getString(R.string.weekly_step_detail_above,
                        totalGoal, totalGoal - lastTotalGoal);
            } else {
                goal = getString(R.string.weekly_step_detail_below,
                        totalGoal, lastTotalGoal - totalGoal);
            }
            SpannableString spannableString = new SpannableString(goal);
            // Each single digit gets its own size and color span pair, so a number like 12 is
            // styled digit by digit as two pairs.
            Pattern pattern = Pattern.compile("[0-9]");
            Matcher matcher = pattern.matcher(goal);
            while (matcher.find()) {
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_size05));
                ForegroundColorSpan numColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.weekly_bar_color));
                spannableString.setSpan(absoluteSizeSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(numColorSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // In a Chinese locale, all text after the first full-width comma also gets the
            // highlight size and color; without that comma nothing more is styled.
            if (DeviceUtils.isChineseLocale(this)) {
                String target = "，";
                int index = goal.indexOf(target);
                if (index != -1) {
                    AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_size05));
                    ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.weekly_bar_color));
                    spannableString.setSpan(smallSpan, index + target.length(), goal.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(greenSpan, index + target.length(), goal.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            binding.stepDetail.setText(spannableString);
            binding.totalStepTitle.setText(getString(R.string.total_step));
            // total steps
            String totalStepsText = DeviceUtils.formatNumber(totalSteps);
            // Only the number part gets the large font and index color; the appended unit keeps
            // the view's default style.
            SpannableString spannableStr = new SpannableString(totalStepsText + this.getString(R.string.step_unit));
            ForegroundColorSpan fSpan = new ForegroundColorSpan(getResources().getColor(R.color.weekly_index_color));
            AbsoluteSizeSpan asp = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_size07));
            spannableStr.setSpan(asp, 0, totalStepsText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStr.setSpan(fSpan, 0, totalStepsText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.totalStepValue.setText(spannableStr);
            // equivalent value
            String totalDistanceText = String.format("%.2f", (double) totalDistance / 1000);
            binding.distanceEquivalent.setText(getString(R.string.equivalent, totalDistanceText));
            // steps data
            int stepAvg = 0;
            if (activeStepDays != 0) {
                stepAvg = totalSteps / activeStepDays;
            }
            int lastAvg = 0;
            if (lastActiveStepDays != 0) {
                lastAvg = lastTotalSteps / lastActiveStepDays;
            }
            String stepAvgStr = DeviceUtils.formatNumber(stepAvg);
            SpannableString stepAvgSp = new SpannableString(stepAvgStr + this.getString(R.string.step_unit));
            stepAvgSp.setSpan(asp, 0, stepAvgStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stepAvgSp.setSpan(fSpan, 0, stepAvgStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.stepAverage.setText(stepAvgSp);
            Drawable drawable = null;
            int diff = 0;
            // A tie takes the up arrow with a difference of 0.
            if (stepAvg >= lastAvg) {
                drawable = getDrawable(R.drawable.up);
                diff = stepAvg - lastAvg;
            } else {
                drawable = getDrawable(R.drawable.down);
                diff = lastAvg - stepAvg;
            }
            // The trailing space is the placeholder that the ImageSpan replaces; it sits at the
            // index equal to the compare_data length.
            SpannableString sp = new SpannableString(getString(R.string.compare_data) + " ");
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
            sp.setSpan(imageSpan, getString(R.string.compare_data).length(),
                    getString(R.string.compare_data).length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.stepCompare.setText(sp);
            String stepDiffStr = DeviceUtils.formatNumber(diff);
            sp = new SpannableString(stepDiffStr + this.getString(R.string.step_unit));
            sp.setSpan(asp, 0, stepDiffStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(fSpan, 0, stepDiffStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.stepDifference.setText(sp);
            // The chart receives the week's start date and seven bars indexed 0 to 6 from the
            // daily step counts.
            binding.stepChart.setDateAndViewType(LocalDate.ofEpochDay(currentData.startTime), ViewType.WEEKLY_STEP);
            List<BarData> stepsData = new ArrayList<BarData>();
            for (int i = 0; i < 7; i++) {
                BarData barData = new BarData(i, currentData.steps[i]);
                stepsData.add(barData);
            }
            binding.stepChart.setData(stepsData, aim.stepAim);
            // Calorie
            int calorieAvg = 0;
            if (activeCalorieDays != 0) {
                calorieAvg = totalCalories / activeCalorieDays;
            }
            int lastCalAvg = 0;
            if (lastActiveCalorieDays != 0) {
                lastCalAvg = lastTotalCalories / lastActiveCalorieDays;
            }
            String cal = "";
            // Equal non-zero averages give both bars half of calorie_total_len; when both are
            // zero, the widths are left as the layout set them.
            if (calorieAvg == lastCalAvg) {
                if (calorieAvg != 0) {
                    ViewGroup.LayoutParams layoutParams = binding.calorieBar.getLayoutParams();
                    layoutParams.width = (int) getResources().getDimension(R.dimen.calorie_total_len) / 2;
                    ViewGroup.LayoutParams lastLayoutParams = binding.lastCalorieBar.getLayoutParams();
                    lastLayoutParams.width = layoutParams.width;
                }
                cal = getString(R.string.weekly_calorie_detail);
            } else if (calorieAvg > lastCalAvg) {
                ViewGroup.LayoutParams layoutParams = binding.calorieBar.getLayoutParams();
                layoutParams.width = (int) getResources().getDimension(R.dimen.calorie_total_len);
                if (lastCalAvg != 0) {
                    ViewGroup.LayoutParams lastLayoutParams = binding.lastCalorieBar.getLayoutParams();
                    lastLayoutParams.width = Math.max((int) getResources().getDimension(R.dimen.calorie_min_len), layoutParams.width * lastCalAvg / calorieAvg);
                }
                // Only the difference is passed, e.g. averages 400 and 250 put 150 into the
                // "above" text.
                cal = getString(R.string.weekly_calorie_detail_above, calorieAvg - lastCalAvg);
            } else {
                ViewGroup.LayoutParams layoutParams = binding.lastCalorieBar.getLayoutParams();
                layoutParams.width = (int) getResources().getDimension(R.dimen.calorie_total_len);
                if (lastCalAvg != 0) {
                    ViewGroup.LayoutParams lastLayoutParams = binding.calorieBar.getLayoutParams();
                    lastLayoutParams.width = Math.max((int) getResources().getDimension(R.dimen.calorie_min_len), layoutParams.width * calorieAvg / lastCalAvg);
                }
                cal = getString(R.string.weekly_calorie_detail_below, lastCalAvg - calorieAvg);
            }
            spannableString = new SpannableString(cal);
            pattern = Pattern.compile("[0-9]");
            matcher = pattern.matcher(cal);
            while (matcher.find()) {
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_size05));
                ForegroundColorSpan numColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.weekly_bar_color));
                spannableString.setSpan(absoluteSizeSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(numColorSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // In a Chinese locale, styling starts two characters after the first "耗" and runs to
            // the end of the string; if that character is absent, nothing more is styled.
            if (DeviceUtils.isChineseLocale(this)) {
                String target = "耗";
                int index = cal.indexOf(target);
                if (index != -1) {
                    AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_size05));
                    ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.weekly_bar_color));
                    spannableString.setSpan(smallSpan, index + 2, cal.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(greenSpan, index + 2, cal.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            binding.calorieDetail.setText(spannableString);
            // fCalo and asCalo are reused for the number parts of total calories, the chicken
            // equivalent and both duration texts below.
            ForegroundColorSpan fCalo = new ForegroundColorSpan(getResources().getColor(R.color.weekly_index_color));
            AbsoluteSizeSpan asCalo = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_size07));
            // Both averages are plain text with the unit appended and carry no spans.
            String calorieAvgStr = DeviceUtils.formatNumber(calorieAvg) + this.getString(R.string.calorie_unit);
            binding.calorieAverage.setText(calorieAvgStr);

            String lastCalAvgStr = DeviceUtils.formatNumber(lastCalAvg) + this.getString(R.string.calorie_unit);
            binding.lastCalorieAverage.setText(lastCalAvgStr);

            String calTotal = DeviceUtils.formatNumber(totalCalories);
            SpannableString sc = new SpannableString(calTotal + this.getString(R.string.calorie_unit));
            sc.setSpan(asCalo, 0, calTotal.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sc.setSpan(fCalo, 0, calTotal.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.totalCalorie.setText(sc);
            // chicken value
            String chicken = String.format("%.1f", (double) totalCalories / 121);
            SpannableString spannableString1 = new SpannableString(chicken + this.getString(R.string.chicken_unit) + " ");
            spannableString1.setSpan(asCalo, 0, chicken.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(fCalo, 0, chicken.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            drawable = getDrawable(R.drawable.chicken);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
            spannableString1.setSpan(imageSpan,
                    (chicken + this.getString(R.string.chicken_unit)).length(),
                    (chicken + this.getString(R.string.chicken_unit)).length() + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.chickenEquivalent.setText(spannableString1);
            String totalSportStr = DeviceUtils.formatNumber(totalSportDuration);
            SpannableString spannableString2 = new SpannableString(totalSportStr + this.getString(R.string.minutes));
            spannableString2.setSpan(asCalo, 0, totalSportStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(fCalo, 0, totalSportStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.totalDuration.setText(spannableString2);
            int sportDiff = 0;
            // Compares weekly totals rather than averages; unlike the step comparison, a tie goes
            // to the down arrow with a difference of 0.
            if (totalSportDuration > lastTotalSportDuration) {
                sportDiff = totalSportDuration - lastTotalSportDuration;
                drawable = getDrawable(R.drawable.up);
            } else {
                drawable = getDrawable(R.drawable.down);
                sportDiff = lastTotalSportDuration - totalSportDuration;
            }
            sp = new SpannableString(getString(R.string.compare_data) + " ");
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
            sp.setSpan(imageSpan, getString(R.string.compare_data).length(),
                    getString(R.string.compare_data).length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.durationCompare.setText(sp);
            String sportDiffStr = DeviceUtils.formatNumber(sportDiff);
            spannableString2 = new SpannableString(sportDiffStr + this.getString(R.string.minutes));
            spannableString2.setSpan(asCalo, 0, sportDiffStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(fCalo, 0, sportDiffStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.durationDifference.setText(spannableString2);
            binding.durationChart.setDateAndViewType(LocalDate.ofEpochDay(currentData.startTime), ViewType.WEEKLY_DURATION);
            List<BarData> exerciseData = new ArrayList<BarData>();
            for (int i = 0; i < 7; i++) {
                BarData barData = new BarData(i, currentData.sportDurations[i]);
                exerciseData.add(barData);
            }
            // The duration chart's reference value is the average over days with exercise, e.g.
            // 150 minutes over 3 days gives 50, while the step chart uses stepAim instead.
            int exerciseAvg = activeExerciseDays != 0 ? totalSportDuration / activeExerciseDays : 0;
            binding.durationChart.setData(exerciseData, exerciseAvg);
            // The trailing space is replaced by the share icon; a click still goes through
            // shareReport, which returns early when sharing is unsupported.
            spannableString2 = new SpannableString(this.getString(R.string.share_this_weekly) + " ");
            drawable = getDrawable(R.drawable.weekly_share);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
            spannableString2.setSpan(imageSpan, getString(R.string.share_this_weekly).length(),
                    getString(R.string.share_this_weekly).length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.shareText.setText(spannableString2);
            binding.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareReport();
                }
            });
        }
    }

    private void bindClickListeners() {
        // The title bar is given the status bar height because the window lays content out under
        // the status bar.
        binding.titleBar.setStatusBarHeight(ScreenUtils.getStatusBarHeight());
        // Every scroll change is routed through dispatchScrollChange so that a listener supplied
        // by WeeklyShareHelper can observe it.
        binding.scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                dispatchScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY));
        binding.titleBar.back.setOnClickListener(view -> onBackClicked(view));
        // The share button only gets a click handler when sharing is supported; otherwise it is
        // hidden.
        if (DeviceUtils.isShareSupported()) {
            binding.titleBar.share.setOnClickListener(view -> onShareClicked(view));
        } else {
            binding.titleBar.share.setVisibility(View.GONE);
        }
        binding.titleBar.history.setOnClickListener(view -> onHistoryClicked(view));
    }


    /**
     * Forwards at most one event per registered listener and then clears it; later scrolls are
     * dropped until scrollCallback supplies a new listener.
     */
    private void dispatchScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollListener != null) {
            scrollListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            scrollListener = null;
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onShareClicked(View v) {
        shareReport();
    }

    private void onHistoryClicked(View v) {
        openHistory();
    }

    private void openHistory() {
        // Opens the history screen with no extras, on top of this one.
        Intent intent = new Intent(this, WeeklyHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Returns early when sharing is unsupported. Otherwise it hides the title bar actions and
     * share text and shows the share info and logo before the helper starts, so the helper works
     * on the page in its sharing layout; each call builds a new helper.
     */
    private void shareReport() {
        if (!DeviceUtils.isShareSupported()) {
            return;
        }
        binding.titleBar.actionGroup.setVisibility(View.GONE);
        binding.shareText.setVisibility(View.GONE);
        binding.shareInfo.setVisibility(View.VISIBLE);
        PackageUtil.loadLogo(binding.shareLogo, null, getResources());
        new WeeklyShareHelper(getWindow(), binding, scrollCallback).startShare();
    }

    private void setHeaderHeight(int headerViewHeight) {
        // Makes the header exactly as tall as the title bar's measured height and reapplies the
        // params so the change takes effect.
        ViewGroup.LayoutParams headerParams = binding.headerView.getLayoutParams();
        headerParams.height = headerViewHeight;
        binding.headerView.setLayoutParams(headerParams);
        Logs.b("WeeklyReportActivity", "headerViewHeight=" + headerViewHeight);
    }

    private void applyLightFullscreen() {
        // Replaces every existing system UI flag with the light status bar and fullscreen layout
        // flags, which is why it must run before applyStatusBarTint adds its own flag.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


}
