/*
 * Screen listing weekly activity history, grouped by month. onCreate binds the layout and sets up
 * the action bar and the list before loadWeeklyStats, because the observer writes into
 * weeklyAdapter and weeklyListView. Each time the DAO's map changes, the observer rebuilds every
 * row, adding a month header before the first listed week of each month. If no rows remain, it
 * shows the empty view instead of the list. Tapping a week row opens WeeklyReportActivity with
 * that week and, if stored, the week that starts seven days earlier.
 */
package com.talletia.sports.weekly;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import cn.dradaria.health.R;

import com.talletia.sports.utils.Logs;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import m6.SportsDataManager;
import weeklyview.WeeklyAdapter;
import databinding.WeeklyHistoryBinding;

public class WeeklyHistoryActivity extends FragmentActivity {
    private Context context;
    private WeeklyHistoryBinding binding;
    private ListView weeklyListView;
    private WeeklyAdapter weeklyAdapter;

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
        }
    }

    private void loadWeeklyStats() {
        long start = System.currentTimeMillis();
        // With this activity as the lifecycle owner, onChanged is delivered only while the
        // activity is started, and observation ends when it is destroyed.
        SportsDataManager.getInstance().getWeeklyDataDao().getAll().observe(this, new Observer<Map<Long, WeeklyData>>() {
            @Override
            public void onChanged(Map<Long, WeeklyData> weeklyDataMap) {
                Logs.log("WeeklyHistoryActivity", "start stats data");

                // monthList records which monthType values already have a header row, so each
                // month gets exactly one header.
                List monthList = new ArrayList<>();
                List<WeeklyDetail> weekList = new ArrayList<>();
                for (Long key : weeklyDataMap.keySet()) {
                    WeeklyData weeklyData = weeklyDataMap.get(key);
                    int weekSteps = 0;
                    int weekDuration = 0;
                    // Sums the seven daily entries, so each array must hold at least seven values.
                    // For example, steps 1000, 0, 0, 0, 0, 0, 500 give weekSteps 1500.
                    for (int i = 0; i < 7; i++) {
                        weekSteps += weeklyData.steps[i];
                        weekDuration += weeklyData.sportDurations[i];
                    }
                    // A week with zero duration is deleted from storage only when it has no steps either. If
                    // its steps are non-zero, it is still listed below.
                    if (weekDuration == 0 && weekSteps == 0)
                        SportsDataManager.getInstance().getWeeklyDataDao().deleteWeeklyData(weeklyData);

                    if (weekSteps == 0 && weekDuration == 0)
                        continue;

                    // type 1 is a month header row, type 0 a week row
                    if (!monthList.contains(weeklyData.monthType)) {
                        // The header row and the week row share the same WeeklyData. Rows follow
                        // the map's iteration order. For weeks A (March), B (April), C (March),
                        // the list reads: March header, A, April header, B, C, because C's month
                        // already has a header.
                        weekList.add(new WeeklyDetail(1, weeklyData));
                        weekList.add(new WeeklyDetail(0, weeklyData));
                        monthList.add(weeklyData.monthType);
                    } else
                        weekList.add(new WeeklyDetail(0, weeklyData));
                }
                weeklyAdapter.setData(weekList);
                // The list is empty when no weeks are stored and also when every week was skipped
                // as all-zero.
                if (weekList.size() == 0) {
                    binding.emptyView.setVisibility(View.VISIBLE);
                    weeklyListView.setVisibility(View.GONE);
                } else {
                    binding.emptyView.setVisibility(View.GONE);
                    weeklyListView.setVisibility(View.VISIBLE);
                }
                Logs.log("WeeklyHistoryActivity", "after stats data, consume:" + (System.currentTimeMillis() - start));
            }
        });
    }

    private void setupListView() {
        weeklyListView = findViewById(R.id.weekly_list);
        weeklyAdapter = new WeeklyAdapter(this.context);
        weeklyListView.setAdapter(weeklyAdapter);
        weeklyListView.setOnItemClickListener((parent, view, position, id) -> onWeeklyItemClick(parent, view, position, id));
    }

    private void onWeeklyItemClick(AdapterView<?> parent, View view, int position, long id) {
        WeeklyDetail weeklyDetail = weeklyAdapter.getItem(position);
        // Only week rows (type 0) respond, so taps on month headers do nothing.
        if (weeklyDetail.mType == 0) {
            Intent it = new Intent(context, WeeklyReportActivity.class);
            it.putExtra("CURRENT_WEEKLY_DATA", weeklyDetail.mData);
            // startTime is read as an epoch day. The previous week is looked up by its start day,
            // seven days earlier: day 19700 gives key 19693.
            LocalDate date = LocalDate.ofEpochDay(weeklyDetail.mData.startTime).minusDays(7);
            WeeklyData data = SportsDataManager.getInstance().getWeeklyDataDao().getWeeklyData(date.toEpochDay());
            if (data != null)
                it.putExtra("LAST_WEEKLY_DATA", data);

            startActivity(it);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_weekly_history);

        setupActionBar();
        setupListView();

        loadWeeklyStats();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow set in setupActionBar arrives as android.R.id.home and just finishes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
