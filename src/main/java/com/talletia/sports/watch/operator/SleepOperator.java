package com.talletia.sports.watch.operator;

import com.talbeto.sdk.bean.TGSampleData;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SleepData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the watch's sleep states (0x05 0x07): each sample with a state (not 0) starts a segment
 * of that stage that lasts until the next sample.
 */
public class SleepOperator extends PageSyncOperator {

    public SleepOperator() {
        super(0x05, 0x07);
    }

    @Override
    protected void onSamples(TGSampleData page) {
        List<TGSampleData.Sample> items = page.getItems();
        List<SleepData> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TGSampleData.Sample s = items.get(i);
            if (s.value == 0) {
                continue;
            }
            SleepData data = new SleepData(WatchDataRepository.getUserId(),
                    WatchDataRepository.ownerDate(s.utcSeconds));
            data.mEpochSecond = s.utcSeconds;
            data.mType = s.value;
            data.mDuration = i + 1 < items.size() ? items.get(i + 1).utcSeconds - s.utcSeconds : 0;
            list.add(data);
        }
        WatchDataRepository.getInstance().saveSleep(list);
    }
}
