package com.talletia.sports.watch.source.db.entity.sports;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.talletia.sports.home.settings.user.source.db.entity.BaseData;

/**
 * Room entity in table football_field_gps_data: one point (足球场的边界点), keyed by the start time of its sport record.
 */
@Entity(tableName = "football_field_gps_data")
public class FootballFieldGpsData extends BaseData {

    @ColumnInfo(name = "time")
    public long mEpochSecond;

    @ColumnInfo(name = "lat")
    public double mLatitude;

    @ColumnInfo(name = "lng")
    public double mLongitude;

    public FootballFieldGpsData(String userId, String ownerDate) {
        super(userId, ownerDate);
    }
}
