package com.talletia.sports.watch.source.device.data.gps;

import com.talletia.sports.watch.source.db.entity.sports.FootballFieldGpsData;

/**
 * The football field of one record as the watch marked it: its first and its last corner point,
 * null while none is kept.
 */
public class SoccerGpsReplyData {
    public FootballFieldGpsData mStartGps;
    public FootballFieldGpsData mEndGps;
}
