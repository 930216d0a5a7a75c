package com.talletia.sports.watch.operator;

import com.talbeto.sdk.bean.TGSampleData;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SleepData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the watch's sleep states (0x05 0x07): each sample with a state (not 0) starts a segment
 * of that stage that lasts until the next sample, on this page or the next.
 */
public class SleepOperator extends PageSyncOperator {
    /** The last segment of a page that has more after it, kept until the next page ends it. */
    private SleepData mOpenSegment;

    public SleepOperator() {
        super(0x05, 0x07);
    }

    @Override
    protected void onSyncBegin() {
        mOpenSegment = null;
    }

    @Override
    protected void onSamples(TGSampleData page) {
        List<TGSampleData.Sample> items = page.getItems();
        List<SleepData> list = new ArrayList<>();
        if (mOpenSegment != null && !items.isEmpty()) {
            mOpenSegment.mDuration = items.get(0).utcSeconds - (int) mOpenSegment.mEpochSecond;
            list.add(mOpenSegment);
            mOpenSegment = null;
        }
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
            if (i + 1 == items.size() && page.isHaveMoreData()) {
                mOpenSegment = data;
            } else {
                list.add(data);
            }
        }
        WatchDataRepository.getInstance().saveSleep(list);
    }

    @Override
    protected void onSyncEnd() {
        if (mOpenSegment != null) {
            WatchDataRepository.getInstance().saveSleep(Collections.singletonList(mOpenSegment));
        }
    }
}
