/*
 * Shows one period's calorie total, chart and daily calorie aim, and lets the user edit that aim
 * and send it to a connected watch. The parent pager fixes the period through setViewTypeAndDate
 * before the fragment is added; onCreate then asks CalorieViewModel to load that period, and
 * onViewCreated observes the matching LiveData to fill the binding. The shown aim comes from
 * HealthManager's aim LiveData, and the edit dialog saves a new aim through HealthManager and
 * WatchCommandManager. viewType and date are saved to and restored from instance state under the
 * keys type and date.
 */
package com.talletia.sports.home.health.calorie;

import util.DateUtils;
import a8.DeviceUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import b7.CalorieViewModel;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.MifavorAlertDialog;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.ble.BleStateChecker;
import com.talletia.sports.home.health.ViewType;

import com.talletia.sports.watch.source.db.entity.settings.SportTarget;

import e8.WatchCommandManager;

import java.time.DayOfWeek;
import java.time.LocalDate;

import l8.HealthManager;

import p6.CalorieBinding;

import com.talletia.sports.watch.operator.data.CalorieSummary;

public class CalorieContentFragment extends Fragment {
    /**
     * Stays null until setViewTypeAndDate or restored state supplies it; requestData returns early
     * on a null viewType.
     */
    private ViewType viewType;
    private LocalDate date;
    private CalorieViewModel viewModel;
    private CalorieBinding binding;
    private MifavorAlertDialog aimDialog;
    /**
     * Period label built in loadCalorieData and read by the parent pager through getDateLabel; it
     * is null until onViewCreated has run.
     */
    private String dateLabel;

    /**
     * Prepares the dialog's views each time it opens: unit and range text, numeric-only input,
     * focus, and the current aim as starting text with the cursor at its end, so an aim of 300
     * puts the cursor at position 3. Empty or null aim text leaves the field as it is, and a null
     * window skips everything.
     */
    private void fillAimDialog(CharSequence cs, Window window) {
        if (window == null) {
            return;
        }

        EditText editText = window.findViewById(R.id.daily_aim_edit_text);
        TextView unit = window.findViewById(R.id.daily_aim_unit);
        TextView range = window.findViewById(R.id.daily_aim_range);

        unit.setText(getString(R.string.calorie_unit));
        range.setText(getString(R.string.daily_calorie_range));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (!TextUtils.isEmpty(cs)) {
            editText.setText(cs);
            editText.setSelection(cs.length());
        }
    }

    /**
     * Day pages show plain totals; every other period shows daily-average titles for calorie and
     * distance.
     */
    private void updateTitles() {
        if (viewType == ViewType.DAY) {
            binding.setCalorieTitle(getString(R.string.calorie));
            binding.setDistanceTitle(getString(R.string.distance));
        } else {
            binding.setCalorieTitle(getString(R.string.calorie_daily_ave));
            binding.setDistanceTitle(getString(R.string.distance_daily_ave));
        }
    }

    private void loadCalorieData() {
        // Day data is the starting value, so a viewType outside the four cases still observes day
        // data.
        LiveData<CalorieSummary> calorieData = viewModel.getDayData();
        switch (viewType) {
            case DAY:
                // Day label is month/day, so month 3 day 5 gives 3/5; week uses start-end in that
                // form, month is year/month and year is the year alone, with no zero padding.
                dateLabel = date.getMonthValue() + "/" + date.getDayOfMonth();
                calorieData = viewModel.getDayData();
                break;
            case WEEK:
                LocalDate start = DateUtils.getWeekStart(date, 0, DayOfWeek.MONDAY);
                LocalDate end = DateUtils.getWeekEnd(date);
                dateLabel = start.getMonthValue()
                        + "/" + start.getDayOfMonth()
                        + "-" + end.getMonthValue()
                        + "/" + end.getDayOfMonth();
                calorieData = viewModel.getWeekData();
                break;
            case MONTH:
                dateLabel = date.getYear() + "/" + date.getMonthValue();
                calorieData = viewModel.getMonthData();
                break;
            case YEAR:
                dateLabel = String.valueOf(date.getYear());
                calorieData = viewModel.getYearData();
                break;
            default:
                break;
        }
        binding.chart.setDateAndType(date, viewType);
        // Observed with the view lifecycle owner, so the observer is dropped when the view is
        // destroyed and a new one is added on the next onViewCreated.
        calorieData.observe(getViewLifecycleOwner(), new Observer<CalorieSummary>() {
            @Override
            public void onChanged(CalorieSummary summary) {
                // A null summary changes nothing; an empty item list shows the no-data state, but
                // the chart still receives the summary's chart data.
                if (summary != null) {
                    if (summary.getItems().size() <= 0) {
                        showNoData();
                    } else {
                        showData();
                        // Total with one decimal, so 12.34 becomes 12.3; String.format uses the
                        // default locale, so the decimal separator follows it.
                        binding.calorieValue.setText(String.format("%.1f", summary.getTotal()));
                    }
                    binding.chart.setData(summary.getChartData());
                }
            }
        });
    }

    /**
     * Starts the load for the stored period; it runs from onCreate, before the view exists, and
     * the view reads the results from the LiveData observed in loadCalorieData.
     */
    private void requestData() {
        if (viewType == null) {
            Log.d("AppSports", "calorie content viewType is null");
            return;
        }
        switch (viewType) {
            case DAY:
                viewModel.loadDay(date);
                break;
            case WEEK:
                viewModel.loadWeek(date);
                break;
            case MONTH:
                viewModel.loadMonth(date);
                break;
            case YEAR:
                viewModel.loadYear(date);
                break;
            default:
                viewModel.loadDay(date);
                break;
        }
    }

    /**
     * Averages are shown only for week, month and year; on day pages averageGroup stays hidden
     * from the earlier showNoData call.
     */
    private void showData() {
        binding.calorieValue.setTextColor(getContext().getColor(R.color.has_data_color));
        binding.calorieValue.setTextSize(getResources().getInteger(R.integer.has_data_size));
        binding.dataGroup.setVisibility(View.VISIBLE);
        if (viewType != ViewType.DAY) {
            binding.averageGroup.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Hides both groups and replaces the value with the no-data text; onViewCreated calls it
     * first, so the page starts empty until data arrives.
     */
    private void showNoData() {
        binding.calorieValue.setTextColor(getContext().getColor(R.color.no_data_color));
        binding.calorieValue.setTextSize(getResources().getInteger(R.integer.no_data_size));
        binding.calorieValue.setText(R.string.no_step_data);
        binding.dataGroup.setVisibility(View.GONE);
        binding.averageGroup.setVisibility(View.GONE);
    }

    private void showAimDialog() {
        // Built once and reused; onDestroy dismisses it and clears the field, so a new one is
        // built the next time.
        if (aimDialog == null) {
            aimDialog = new MifavorAlertDialog.Builder(getActivity())
                    .setView(R.layout.daily_aim)
                    .setTitle(R.string.daily_cal_aim)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // While a sync is running, OK stops the sync and returns without
                            // reading or saving the input.
                            if (DeviceUtils.isSyncing()) {
                                DeviceUtils.stopSync();
                                return;
                            }
                            if (BleStateChecker.isConnected()) {
                                EditText editText = aimDialog.getWindow().findViewById(R.id.daily_aim_edit_text);
                                String aimStr = editText.getText().toString();
                                SportTarget aimData = HealthManager.getInstance().getAimData();
                                // Without a stored aim, a fresh SportTarget is used, so the step aim
                                // sent below comes from that default.
                                if (aimData == null) {
                                    aimData = new SportTarget("", "");
                                }
                                boolean inputNotInRange = false;
                                int aimInt = 0;
                                // Empty or non-numeric input makes parseInt throw and counts as
                                // out of range; numbers must lie between 100 and 5000 inclusive,
                                // so 99 and 5001 are rejected and 5000 is kept.
                                try {
                                    aimInt = Integer.parseInt(aimStr);
                                } catch (Exception e) {
                                    inputNotInRange = true;
                                }
                                if (inputNotInRange) {
                                    Log.d("AppSports", "Error : parseInt");
                                } else if (aimInt < 100 || aimInt > 5000) {
                                    inputNotInRange = true;
                                } else {
                                    aimData.calorieAim = aimInt;
                                }
                                // Any rejected input shows a toast and returns before saving, so
                                // the stored aim and the watch stay unchanged.
                                if (inputNotInRange) {
                                    DeviceUtils.showToast(SportsApplication.appContext, R.string.input_not_in_range);
                                    return;
                                }

                                // Saved locally first, then the step aim and the new calorie aim
                                // are sent to the watch together.
                                HealthManager.getInstance().saveAimData(aimData);
                                WatchCommandManager.getInstance().setDailyAim(aimData.stepAim, aimData.calorieAim);
                            } else {
                                DeviceUtils.showDeviceNotConnected();
                            }
                        }
                    }).create();
        }

        if (!aimDialog.isShowing()) {
            aimDialog.show();
        }
        // Runs on every call, after show, so the field is refilled from the currently displayed
        // aim each time the dialog opens.
        fillAimDialog(binding.aimValue.getText(), aimDialog.getWindow());
    }

    public String getDateLabel() {
        return dateLabel;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is scoped to this fragment and created in onAttach, which runs before
        // onCreate, so requestData can use it.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CalorieViewModel.class);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Restored values pass through setViewTypeAndDate, which ignores them if either one is
        // null.
        if (state != null) {
            setViewTypeAndDate((ViewType) state.getSerializable("type"), (LocalDate) state.getSerializable("date"));
        }
        requestData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view  = inflater.inflate(R.layout.calorie_frag, container, false);
        binding = CalorieBinding.bind(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = aimDialog;
        if (dialog != null) {
            dialog.dismiss();
            aimDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", viewType);
        outState.putSerializable("date", date);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        // Titles and the empty state are set before observing, so the page shows no data until the
        // first non-empty summary arrives.
        updateTitles();
        showNoData();
        loadCalorieData();
        HealthManager.getInstance().getAimLiveData().observe(getViewLifecycleOwner(), new Observer<SportTarget>() {
            @Override
            public void onChanged(SportTarget aimData) {
                // A null aim shows the placeholder text instead of a number.
                if (aimData != null) {
                    binding.aimValue.setText(String.valueOf(aimData.calorieAim));
                } else {
                    binding.aimValue.setText(R.string.value_placeholder);
                }
            }
        });

        binding.aimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAimDialog();
            }
        });
    }

    /**
     * Sets period and date only when both are non-null, otherwise keeps the current values; it
     * returns this so the pager can create and configure a page in one expression.
     */
    public Fragment setViewTypeAndDate(ViewType type, LocalDate date) {
        if (type == null || date == null) {
            return this;
        }
        this.date = date;
        this.viewType = type;
        return this;
    }
}
