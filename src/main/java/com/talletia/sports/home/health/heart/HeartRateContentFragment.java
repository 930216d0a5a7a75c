/*
 * Shows one day's heart-rate readings for the user id stored under USER_ID. The day is today
 * unless setDate changed it before the view was built. The rows are read on a short-lived
 * background thread and handed back through the root view, where show draws the chart and fills
 * the range, average, highest and lowest values.
 */
package com.talletia.sports.home.health.heart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talletia.sports.databinding.HeartRateFragBinding;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.source.db.entity.daily.HeartRateData;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One day of heart rate of the signed-in user, read from the Room store: the measurements in the
 * chart, their range and their average, highest and lowest value.
 */
public class HeartRateContentFragment extends Fragment {
    private HeartRateFragBinding binding;
    private LocalDate date = LocalDate.now();

    public HeartRateContentFragment setDate(LocalDate date) {
        if (date != null) {
            this.date = date;
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HeartRateFragBinding.inflate(inflater, container, false);
        binding.setHandlers(this);
        String userId = SharedPreferencesManager.getString("USER_ID");
        // A single-thread executor is made for this one read. shutdown lets the queued task run to
        // the end and then lets the thread stop.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            List<HeartRateData> list = SportsDatabase.getInstance().heartRateDao().getDayData(userId, date.toString());
            // Posting through the root view runs show on the UI thread, the only thread that may
            // touch the views.
            binding.getRoot().post(() -> show(list));
        });
        executor.shutdown();
        return binding.getRoot();
    }

    private void show(List<HeartRateData> list) {
        binding.heartRateView.setData(list);
        int sum = 0, count = 0, high = 0, low = 0;
        for (HeartRateData data : list) {
            // Non-positive readings are skipped for the figures but still go to the chart.
            if (data.mHeartRate <= 0) {
                continue;
            }
            sum += data.mHeartRate;
            count++;
            high = Math.max(high, data.mHeartRate);
            // low stays 0 until a first valid reading arrives. For example, 72, 0, 80, 66 gives
            // count 3, sum 218, average 72 by integer division, and range 66-80.
            low = low == 0 ? data.mHeartRate : Math.min(low, data.mHeartRate);
        }
        // Without valid readings, all four text views keep their previous text.
        if (count == 0) {
            return;
        }
        binding.heartRateRange.setText(low + "-" + high);
        binding.averageRateValue.setText(String.valueOf(sum / count));
        binding.highestRateValue.setText(String.valueOf(high));
        binding.lowestRateValue.setText(String.valueOf(low));
    }
}
