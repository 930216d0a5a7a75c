/*
 * Lists the current user's football records from the sport-record table and opens a record's
 * details on tap. The adapter starts empty and is refilled each time the Room LiveData emits,
 * keeping only rows whose type passes isFootballType. A tap wraps the row in SportsRecordData and
 * passes it to FootballDetailsActivity under the extra "SportsFootballActivity".
 */
package com.talletia.sports.home.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.talletia.mifavor.widget.FragmentActivityZTE;
import com.talletia.sports.databinding.ActivityFootballListBinding;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;

import java.util.ArrayList;

import cn.dradaria.health.R;
import util.DateUtils;

/**
 * The signed-in user's football records, newest first.
 */
public class FootballListActivity extends FragmentActivityZTE {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFootballListBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_football_list);
        setTitle(R.string.football_title);
        ArrayAdapter<SportRecord> adapter = new ArrayAdapter<SportRecord>(this, R.layout.sports_record_list_item,
                new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row view handed back by the list is reused. Otherwise the item layout is
                // inflated without attaching it to the parent, as AdapterView requires.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.sports_record_list_item, parent, false);
                SportRecord record = getItem(position);
                ((TextView) view.findViewById(R.id.record_title)).setText(record.getTypeString());
                ((TextView) view.findViewById(R.id.record_date)).setText(
                        DateUtils.toDateTime(record.mEpochSecond).format(DateUtils.DATE_FORMAT));
                ((TextView) view.findViewById(R.id.record_duration)).setText(DateUtils.formatDuration(record.mDuration));
                return view;
            }
        };
        binding.footballRecordList.setAdapter(adapter);
        // position indexes the adapter's filtered list, so the record sent matches the row tapped.
        binding.footballRecordList.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, FootballDetailsActivity.class)
                        .putExtra("SportsFootballActivity", new SportsRecordData(adapter.getItem(position)))));
        // observe ties the query to this activity's lifecycle. Every change to the user's records
        // reruns the filter from scratch, which is why the adapter is cleared first.
        SportsDatabase.getInstance().sportRecordDao().getAll(WatchDataRepository.getUserId()).observe(this, records -> {
            adapter.clear();
            for (SportRecord record : records) {
                // Other sport types are dropped here, so adapter positions count football rows
                // only.
                if (SportsRecordData.isFootballType(record.mType)) {
                    adapter.add(record);
                }
            }
        });
    }
}
