package com.talletia.sports.watch.source.db.entity.sports;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.talletia.sports.home.settings.user.source.db.entity.BaseData;

/**
 * Room entity in table gps_data: one point (一条运动记录的轨迹点), keyed by the start time of its sport record.
 */
@Entity(tableName = "gps_data")
public class GpsData extends BaseData {

    @ColumnInfo(name = "time")
    public long mEpochSecond;

    @ColumnInfo(name = "lat")
    public double mLatitude;

    @ColumnInfo(name = "lng")
    public double mLongitude;

    @ColumnInfo(name = "alt")
    public int mAltitude;

    public GpsData(String userId, String ownerDate) {
        super(userId, ownerDate);
    }
}
