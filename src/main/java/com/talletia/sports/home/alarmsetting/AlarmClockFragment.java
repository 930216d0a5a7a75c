/*
 * Shows the stored alarms from Alarms.getAlarmsCursor through AlarmTimeAdapter. Selection mode and
 * the ids chosen for deletion live in the StateMode singleton: a long press enters it with that
 * row selected, taps then toggle rows, and back or delete leaves it. Each edit is posted to
 * AsyncHandler, where it writes through Alarms and then calls sendAlarmToWatch with the
 * application context. Every action that would send to the watch first checks
 * CmdTransmissionController.canSendCmd.
 */
package com.talletia.sports.home.alarmsetting;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.sports.R;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.home.alarmsetting.provider.DaysOfWeek;
import com.talletia.sports.home.alarmsetting.utils.AsyncHandler;
import com.talletia.sports.home.alarmsetting.utils.SetAlarmActivityUtils;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.watch.WatchManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The alarm screen (started by its action from the device tab): the watch's alarms, each with its
 * switch; add one with the time picker, pick a row's repeat days (CustomSetAlarmActivity), long
 * press to pick rows to delete. Every change is stored, then all alarms go to the watch.
 */
public class AlarmClockFragment extends AppCompatActivity {
    /**
     * Request code for CustomSetAlarmActivity, checked in onActivityResult.
     */
    private static final int REQUEST_REPEAT = 1;
    private AlarmTimeAdapter mAdapter;
    private TextView mSelectCount;
    private View mDeleteBar;
    private boolean m24Hour;
    /**
     * Id of the alarm whose repeat days are being edited; it stays -1 until a row is tapped, and
     * results are ignored while it is negative.
     */
    private int mEditId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.alarm_notification);
        setContentView(R.layout.alarm_clock);
        m24Hour = DateFormat.is24HourFormat(this);
        // StateMode outlives this activity, so selection mode is switched off on every create.
        StateMode.getInstance().setAlarmActionMode(false);
        mSelectCount = findViewById(R.id.select_count);
        mDeleteBar = findViewById(R.id.delete_bar);
        ListView list = findViewById(R.id.alarm_list);
        list.setEmptyView(findViewById(R.id.alarm_empty));
        // The adapter owns this cursor until onDestroy releases it with changeCursor(null).
        mAdapter = new AlarmTimeAdapter(this, Alarms.getAlarmsCursor(this));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> onAlarmClick(view, position));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            if (!StateMode.getInstance().isAlarmActionMode()) {
                StateMode.getInstance().setAlarmActionMode(true);
                // The long-pressed row's id is the first one selected. Only the first long press
                // enters selection mode; later ones are consumed without effect, and returning
                // true keeps a click from following.
                StateMode.getInstance().addDeleteList((int) id);
                mDeleteBar.setVisibility(View.VISIBLE);
                updateSelectCount();
                mAdapter.setLongClickItem(position);
                mAdapter.notifyDataSetChanged();
            }
            return true;
        });
        findViewById(R.id.add_alarm).setOnClickListener(v -> addAlarm());
        findViewById(R.id.delete_alarms).setOnClickListener(v -> deleteSelected());
    }

    private void onAlarmClick(View view, int position) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        if (StateMode.getInstance().isAlarmActionMode()) {
            StateMode stateMode = StateMode.getInstance();
            // Column 0 is _id and column 3 is daysofweek, following Alarms.QUERY_COLUMNS.
            int id = cursor.getInt(0);
            if (stateMode.containsDeleteList(id)) {
                stateMode.removeDeleteList(id);
            } else {
                stateMode.addDeleteList(id);
            }
            // Only the tapped row's checkbox is refreshed, through the holder stored in the row
            // view's tag.
            mAdapter.refreshCheckbox((AlarmTimeAdapter.ItemHolder) view.getTag());
            updateSelectCount();
        } else if (CmdTransmissionController.canSendCmd()) {
            // The id is kept before starting the picker so that the returned days can be applied
            // to this alarm; the current days are passed as "daysOfweek".
            mEditId = cursor.getInt(0);
            startActivityForResult(new Intent(this, CustomSetAlarmActivity.class)
                    .putExtra("daysOfweek", cursor.getInt(3)), REQUEST_REPEAT);
        } else {
            Utils.showWatchBusyToast();
        }
    }

    private void addAlarm() {
        if (!CmdTransmissionController.canSendCmd()) {
            Utils.showWatchBusyToast();
            return;
        }
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(this, (view, hour, minute) -> {
            // A new alarm starts with a coded days value of 0, and the toast is shown before the
            // write runs.
            DaysOfWeek once = new DaysOfWeek(0);
            SetAlarmActivityUtils.popAlarmSetToast(this, hour, minute, once, false);
            Context context = getApplicationContext();
            // The insert runs before the send on the same task, so the watch receives a list that
            // includes the new alarm.
            AsyncHandler.post(() -> {
                Alarms.addAlarm(context, hour, minute, once);
                WatchManager.get().sendAlarmToWatch(context);
            });
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), DateFormat.is24HourFormat(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, missing data or no edited row does nothing; a missing extra counts
        // as 0.
        if (requestCode == REQUEST_REPEAT && resultCode == RESULT_OK && data != null && mEditId >= 0) {
            // Copied into a local so the posted task uses the id as it is now.
            int id = mEditId;
            DaysOfWeek days = new DaysOfWeek(data.getIntExtra("daysOfweek", 0));
            Context context = getApplicationContext();
            AsyncHandler.post(() -> {
                Alarms.setDaysOfWeek(context, id, days);
                WatchManager.get().sendAlarmToWatch(context);
            });
        }
    }

    private void deleteSelected() {
        if (!CmdTransmissionController.canSendCmd()) {
            Utils.showWatchBusyToast();
            return;
        }
        // The ids are copied before the task runs later; each alarm is deleted in turn, then one
        // send covers them all.
        List<Integer> ids = new ArrayList<>(StateMode.getInstance().getDeleteList());
        Context context = getApplicationContext();
        AsyncHandler.post(() -> {
            for (int id : ids) {
                Alarms.deleteAlarm(context, id);
            }
            WatchManager.get().sendAlarmToWatch(context);
        });
        // The screen leaves selection mode immediately, without waiting for the deletes to finish.
        leaveActionMode();
    }

    private void leaveActionMode() {
        StateMode.getInstance().setAlarmActionMode(false);
        mDeleteBar.setVisibility(View.GONE);
        // -1 clears the long-pressed row mark in the adapter.
        mAdapter.setLongClickItem(-1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // In selection mode the first back press only leaves it; a second press closes the screen.
        if (StateMode.getInstance().isAlarmActionMode()) {
            leaveActionMode();
        } else {
            super.onBackPressed();
        }
    }

    /** Whether the phone's 12 / 24-hour setting changed since the last call. */
    boolean isTimeFormatChanged() {
        boolean is24Hour = DateFormat.is24HourFormat(this);
        boolean changed = is24Hour != m24Hour;
        // Stores the current setting, so a change is reported only once: switching from 12-hour to
        // 24-hour gives true, and the next call gives false.
        m24Hour = is24Hour;
        return changed;
    }

    void updateSelectCount() {
        // The count shown is the size of StateMode's delete list.
        mSelectCount.setText(getString(R.string.alarm_selected, StateMode.getInstance().getDeleteList().size()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's cursor once the activity is gone.
        mAdapter.changeCursor(null);
    }
}
