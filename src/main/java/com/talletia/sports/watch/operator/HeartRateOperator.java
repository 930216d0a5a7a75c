/*
 * PageSyncOperator calls this once for each page. Each page becomes heart-rate rows, one per
 * sample, each with the user id, the owner date from the sample's time, that time and the value,
 * and the rows are saved in one call.
 */
package com.talletia.sports.watch.operator;

import com.talbeto.sdk.bean.TGSampleData;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.HeartRateData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the watch's heart-rate samples (0x05 0x05) and keeps them.
 */
public class HeartRateOperator extends PageSyncOperator {

    public HeartRateOperator() {
        super(0x05, 0x05);
    }

    @Override
    protected void onSamples(TGSampleData page) {
        List<HeartRateData> list = new ArrayList<>();
        for (TGSampleData.Sample s : page.getItems()) {
            HeartRateData data = new HeartRateData(WatchDataRepository.getUserId(),
                    WatchDataRepository.ownerDate(s.utcSeconds));
            data.mEpochSecond = s.utcSeconds;
            data.mHeartRate = s.value;
            list.add(data);
        }
        // A page with no samples leads to a save with an empty list.
        WatchDataRepository.getInstance().saveHeartRate(list);
    }
}
