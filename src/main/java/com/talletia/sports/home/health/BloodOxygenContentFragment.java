/*
 * Shows one day's blood-oxygen readings for the user id stored under USER_ID. The day defaults to
 * today, and setDate can change it before the view is built. onCreateView reads the rows on a
 * one-off background thread and posts them back to the view's thread, where show fills the chart
 * and the summary figures.
 */
package com.talletia.sports.home.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talletia.sports.databinding.BloodOxygenFragBinding;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.source.db.entity.daily.BloodOxygenData;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One day of blood oxygen of the signed-in user, read from the Room store: the measurements in the
 * chart, their range, their average and how many there were.
 */
public class BloodOxygenContentFragment extends Fragment {
    private BloodOxygenFragBinding binding;
    private LocalDate date = LocalDate.now();

    public BloodOxygenContentFragment setDate(LocalDate date) {
        if (date != null) {
            this.date = date;
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BloodOxygenFragBinding.inflate(inflater, container, false);
        binding.setHandlers(this);
        String userId = SharedPreferencesManager.getString("USER_ID");
        // A fresh single-thread executor per view creation. Calling shutdown right after execute
        // lets the queued read finish and then lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            List<BloodOxygenData> list = SportsDatabase.getInstance().bloodOxygenDao().getDayData(userId, date.toString());
            // Posting through the root view runs show on the UI thread, where the binding's views
            // may be touched.
            binding.getRoot().post(() -> show(list));
        });
        executor.shutdown();
        return binding.getRoot();
    }

    private void show(List<BloodOxygenData> list) {
        binding.bloodOxygenView.setData(list);
        int sum = 0, count = 0, high = 0, low = 0;
        for (BloodOxygenData data : list) {
            // Readings of 0 or below are left out of the summary, though the chart still gets the
            // whole list.
            if (data.mBloodOxygen <= 0) {
                continue;
            }
            sum += data.mBloodOxygen;
            count++;
            high = Math.max(high, data.mBloodOxygen);
            // low is 0 only before the first valid reading, because only positive values get here.
            // For example, 97, 0, 95 gives low 95, high 97, count 2 and average 96.
            low = low == 0 ? data.mBloodOxygen : Math.min(low, data.mBloodOxygen);
        }
        binding.measureTimeValue.setText(String.valueOf(count));
        // With no valid reading only the count, 0, is written, and the range and average views
        // keep their previous text.
        if (count == 0) {
            return;
        }
        binding.oxygenRange.setText(low + "-" + high);
        binding.oxygenRangeValue.setText(low + "-" + high);
        binding.averageOxygenValue.setText(String.valueOf(sum / count));
    }
}
