/*
 * Maps each sport type code from the watch SDK to the string resource of its display name; the
 * table is filled once when the class loads.
 */
package com.talletia.sports.ble.touchelx;

import com.talbeto.sdk.TGSportType;
import com.talletia.sports.R;

import java.util.HashMap;
import java.util.Map;

public class GTDeviceConstants {
    /**
     * Sport type of a record (TGSportType codes) to its name.
     */
    public static final Map<Integer, Integer> SPORT_TYPE = new HashMap<>();

    static {
        // A code with no entry makes get return null, so callers must handle sport types missing
        // from the table; if a code were put twice, only the last entry would be kept.
        SPORT_TYPE.put(TGSportType.OUTDOOR_RUN, R.string.sport_type_outdoor_run);
        SPORT_TYPE.put(TGSportType.INDOOR_RUN, R.string.sport_type_indoor_run);
        SPORT_TYPE.put(TGSportType.OUTDOOR_WALK, R.string.sport_type_outdoor_walk);
        SPORT_TYPE.put(TGSportType.INDOOR_WALK, R.string.sport_type_indoor_walk);
        SPORT_TYPE.put(TGSportType.OUTDOOR_CYCLING, R.string.sport_type_outdoor_cycling);
        SPORT_TYPE.put(TGSportType.HIKING, R.string.sport_type_hiking);
        SPORT_TYPE.put(TGSportType.SWIMMING, R.string.sport_type_swimming);
        SPORT_TYPE.put(TGSportType.FOOTBALL, R.string.sport_type_football);
        SPORT_TYPE.put(TGSportType.BASKETBALL, R.string.sport_type_basketball);
        SPORT_TYPE.put(TGSportType.YOGA, R.string.sport_type_yoga);
        SPORT_TYPE.put(TGSportType.FREE_WORKOUT, R.string.sport_type_free_workout);
    }
}
