/*
 * Sums the watch's paged step samples per local day during one sync and stores them when it ends.
 * onSyncBegin empties the totals, each onPage adds its samples, and onSyncEnd writes one StepData
 * row per day and then refreshes today's card.
 */
package com.talletia.sports.watch.operator;

import com.talbeto.sdk.bean.TGStepData;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.StepData;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the watch's step samples (0x05 0x03) and keeps each day's totals of steps, calories and
 * distance.
 */
public class StepOperator extends PageSyncOperator {
    /** Each day's steps, calories (kcal) and distance (m). */
    private final Map<String, int[]> mDaySteps = new TreeMap<>();

    public StepOperator() {
        super(0x05, 0x03);
    }

    @Override
    protected void onSyncBegin() {
        mDaySteps.clear();
    }

    @Override
    protected void onPage(byte[] body) {
        for (TGStepData.Item s : new TGStepData(body).getItems()) {
            // Samples are grouped by their day in this time zone, so 100 and 250 steps on one day
            // give 350.
            int[] day = mDaySteps.computeIfAbsent(WatchDataRepository.ownerDate(s.utcSeconds), d -> new int[3]);
            day[0] += s.steps;
            day[1] += s.calories;
            day[2] += s.distance;
        }
    }

    @Override
    protected void onSyncEnd() {
        ArrayList<StepData> list = new ArrayList<>();
        for (Map.Entry<String, int[]> day : mDaySteps.entrySet()) {
            StepData data = new StepData(WatchDataRepository.getUserId(), LocalDate.parse(day.getKey()).toEpochDay());
            data.steps = day.getValue()[0];
            data.calories = day.getValue()[1];
            data.distance = day.getValue()[2];
            list.add(data);
        }
        if (!list.isEmpty()) {
            WatchDataRepository.getInstance().saveStepData(list);
        }
        // Runs even when nothing was saved. It is queued on the repository's single thread after
        // the save, so it reads the new totals.
        WatchDataRepository.getInstance().loadStepDataToday();
    }
}
