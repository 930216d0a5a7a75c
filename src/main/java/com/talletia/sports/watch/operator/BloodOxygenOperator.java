/*
 * PageSyncOperator sends the commands and calls onSamples once for each page. Here each page
 * becomes a list of rows, each with the user id, the sample's UTC time and its value, and the list
 * is saved in one call.
 */
package com.talletia.sports.watch.operator;

import com.talbeto.sdk.bean.TGSampleData;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.BloodOxygenData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the watch's blood-oxygen samples (0x06 0x03, value in percent) and keeps them.
 */
public class BloodOxygenOperator extends PageSyncOperator {

    public BloodOxygenOperator() {
        super(0x06, 0x03);
    }

    @Override
    protected void onSamples(TGSampleData page) {
        List<BloodOxygenData> list = new ArrayList<>();
        for (TGSampleData.Sample s : page.getItems()) {
            BloodOxygenData data = new BloodOxygenData(WatchDataRepository.getUserId(),
                    WatchDataRepository.ownerDate(s.utcSeconds));
            data.mEpochSecond = s.utcSeconds;
            data.mBloodOxygen = s.value;
            list.add(data);
        }
        WatchDataRepository.getInstance().saveBloodOxygen(list);
    }
}
