/*
 * Lists every sport record of the current user with totals above the list. The Room LiveData of
 * the user's records drives both parts. On each emission the loop sums calories and seconds, the
 * binding gets the count, the calorie total and the minutes, and the adapter is refilled. Tapping
 * a row hands that record, wrapped in SportsRecordData, to SportRecordActivity under
 * "sports_record".
 */
package com.talletia.sports.home.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.talletia.mifavor.widget.FragmentActivityZTE;
import com.talletia.sports.databinding.ActivitySportsRecordBinding;
import com.talletia.sports.home.health.step.SportRecordActivity;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;

import a8.DeviceUtils;
import cn.dradaria.health.R;
import util.DateUtils;

/**
 * The signed-in user's sport records, newest first, under their totals; a tap opens the record.
 */
public class SportsRecordActivity extends FragmentActivityZTE {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySportsRecordBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sports_record);
        setTitle(R.string.sports_record_title);
        ArrayAdapter<SportRecord> adapter = new ArrayAdapter<SportRecord>(this, R.layout.sports_record_list_item,
                new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row view handed back by the list is reused. Otherwise the item layout is
                // inflated unattached, as AdapterView requires.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.sports_record_list_item, parent, false);
                SportRecord record = getItem(position);
                ((ImageView) view.findViewById(R.id.record_icon)).setImageResource(DeviceUtils.getSportIconRes(record.mType));
                ((TextView) view.findViewById(R.id.record_title)).setText(record.getTypeString());
                ((TextView) view.findViewById(R.id.record_date)).setText(
                        LocalDateTime.ofEpochSecond(record.mEpochSecond, 0, ZoneOffset.UTC).format(DateUtils.DATE_FORMAT));
                ((TextView) view.findViewById(R.id.record_duration)).setText(DateUtils.formatDuration(record.mDuration));
                return view;
            }
        };
        binding.sportRecordList.setAdapter(adapter);
        // position indexes the adapter's current list, which holds the same records as the last
        // emission.
        binding.sportRecordList.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, SportRecordActivity.class)
                        .putExtra("sports_record", new SportsRecordData(adapter.getItem(position)))));
        // No filter is applied here, so records.size() equals the number of rows the adapter ends
        // up holding.
        SportsDatabase.getInstance().sportRecordDao().getAll(WatchDataRepository.getUserId()).observe(this, records -> {
            int calories = 0;
            int seconds = 0;
            for (SportRecord record : records) {
                calories += record.mCalories;
                seconds += record.mDuration;
            }
            binding.setSportCount(records.size());
            binding.setTotalCalorie(calories);
            // Whole minutes, rounded down. For example, records of 1500 s and 1300 s sum to 2800
            // s, shown as 46.
            binding.setTotalDuration(seconds / 60);
            // Each emission replaces all rows, so removed records vanish as well as new ones
            // appearing.
            adapter.clear();
            adapter.addAll(records);
        });
    }
}
