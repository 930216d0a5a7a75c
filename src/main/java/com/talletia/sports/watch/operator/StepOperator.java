package com.talletia.sports.watch.operator;

import com.talbeto.sdk.bean.TGSampleData;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.StepData;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the watch's step samples (0x05 0x03) and keeps each day's total.
 */
public class StepOperator extends PageSyncOperator {
    private final Map<String, Integer> mDaySteps = new TreeMap<>();

    public StepOperator() {
        super(0x05, 0x03);
    }

    @Override
    protected void onSyncBegin() {
        mDaySteps.clear();
    }

    @Override
    protected void onSamples(TGSampleData page) {
        for (TGSampleData.Sample s : page.getItems()) {
            mDaySteps.merge(WatchDataRepository.ownerDate(s.utcSeconds), s.value, Integer::sum);
        }
    }

    @Override
    protected void onSyncEnd() {
        ArrayList<StepData> list = new ArrayList<>();
        for (Map.Entry<String, Integer> day : mDaySteps.entrySet()) {
            StepData data = new StepData(WatchDataRepository.getUserId(), LocalDate.parse(day.getKey()).toEpochDay());
            data.steps = day.getValue();
            list.add(data);
        }
        if (!list.isEmpty()) {
            WatchDataRepository.getInstance().saveStepData(list);
        }
        WatchDataRepository.getInstance().loadStepDataToday();
    }
}
