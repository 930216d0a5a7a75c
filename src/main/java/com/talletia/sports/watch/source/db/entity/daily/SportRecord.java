/*
 * Maps one workout summary reported by the watch into a Room row and a Gson object under the same
 * field names. A record is built with a user id and owner date, which go to BaseData, and then
 * filled by parse from a SportsRecordData. getTypeString turns the numeric sport type into a
 * localized label through the device constants table.
 */
package com.talletia.sports.watch.source.db.entity.daily;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Index;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.ble.touchelx.GTDeviceConstants;
import com.talletia.sports.home.settings.user.source.db.entity.BaseData;
import com.talletia.sports.watch.operator.data.SportsRecordData;

import java.time.ZoneOffset;

import sport.SwimmingContent;

/**
 * The unique index on user id plus start time means one user can hold at most one record per start
 * second.
 */
@Entity(tableName = "sport_record", indices = {@Index(value = {"user_id", "time"}, unique = true)})
public class SportRecord extends BaseData {

    // Start time in seconds, as written by parse from the reported date-time.
    @ColumnInfo(name = "time")
    @SerializedName("time")
    public long mEpochSecond;

    // Sport type code, used as the key into GTDeviceConstants.SPORT_TYPE by getTypeString.
    @ColumnInfo(name = "type")
    @SerializedName("type")
    public int mType;

    @ColumnInfo(name = "avg_speed")
    @SerializedName("avg_speed")
    public int mAvgSpeed; // 平均配速

    @ColumnInfo(name = "step")
    @SerializedName("step")
    public int mStep;

    @ColumnInfo(name = "duration")
    @SerializedName("duration")
    public int mDuration;

    @ColumnInfo(name = "cal")
    @SerializedName("cal")
    public int mCalories; // 卡路里

    @ColumnInfo(name = "avg_hr")
    @SerializedName("avg_hr")
    public int mAvgHeartRate; // 平均心率

    @ColumnInfo(name = "max_hr")
    @SerializedName("max_hr")
    public int mMaxHeartRate; // 最大心率

    @ColumnInfo(name = "min_hr")
    @SerializedName("min_hr")
    public int mMinHeartRate; // 最小心率

    @ColumnInfo(name = "distance")
    @SerializedName("distance")
    public int mDistance; // 运动距离

    @ColumnInfo(name = "warm_up_mnt")
    @SerializedName("warm_up_mnt")
    public int mWarmUpMnt; // 热身（各个强度区间持续时间统计）

    @ColumnInfo(name = "anaero_mnt")
    @SerializedName("anaero_mnt")
    public int mAnaerobicMnt; // 无氧运动（各个强度区间持续时间统计）

    @ColumnInfo(name = "aero_mnt")
    @SerializedName("aero_mnt")
    public int mAerobicMnt; // 有氧运动（各个强度区间持续时间统计）

    @ColumnInfo(name = "fat_burn_mnt")
    @SerializedName("fat_burn_mnt")
    public int mFatBurningMnt; // 燃脂（各个强度区间持续时间统计）

    @ColumnInfo(name = "extreme_mnt")
    @SerializedName("extreme_mnt")
    public int mExtremeMnt; // 极限（各个强度区间持续时间统计）

    @ColumnInfo(name = "avg_step_frequency")
    @SerializedName("avg_step_frequency")
    public int mAvgStepFrequency;

    @ColumnInfo(name = "avg_stride_length")
    @SerializedName("avg_stride_length")
    public int mAvgStrideLength;

    @ColumnInfo(name = "max_speed")
    @SerializedName("max_speed")
    public int mMaxSpeed;

    @ColumnInfo(name = "min_speed")
    @SerializedName("min_speed")
    public int mMinSpeed;

    // Columns of SwimmingContent are stored with the swimming_ prefix. The field starts as an
    // empty object, so a record that was never parsed still has swimming content.
    @Embedded(prefix = "swimming_")
    @SerializedName("swimming")
    public SwimmingContent mSwimming = new SwimmingContent();

    // The user id and owner date are held by BaseData, not by this class.
    public SportRecord(String userId, String ownerDate) {
        super(userId, ownerDate);
    }

    // Copies every summary field from the device data and returns this, so a call can be chained
    // onto the constructor. The swimming content is taken as returned, replacing the default
    // object.
    public SportRecord parse(SportsRecordData sportsRecordData) {
        // The reported date-time is read as if it were UTC. A wall-clock reading of 08:00 is
        // stored as 08:00 UTC whatever the phone's zone, so the stored seconds encode the watch's
        // local time.
        mEpochSecond = sportsRecordData.getDateTime().toEpochSecond(ZoneOffset.UTC);
        mAvgSpeed = sportsRecordData.getAvgSpeed();
        mType = sportsRecordData.getSportType();
        mStep = sportsRecordData.getStep();
        mDuration = sportsRecordData.getDuration();
        mCalories = sportsRecordData.getCalories();
        mAvgHeartRate = sportsRecordData.getAvgHeartRate();
        mMaxHeartRate = sportsRecordData.getMaxHeartRate();
        mMinHeartRate = sportsRecordData.getMinHeartRate();
        mDistance = sportsRecordData.getDistance();

        mWarmUpMnt = sportsRecordData.getWarmUpMin();
        mAnaerobicMnt = sportsRecordData.getAnaerobicMin();
        mAerobicMnt = sportsRecordData.getAerobicMin();
        mFatBurningMnt = sportsRecordData.getFatBurningMin();
        mExtremeMnt = sportsRecordData.getExtremeMin();
        mAvgStepFrequency = sportsRecordData.getAvgStepFrequency();
        mAvgStrideLength = sportsRecordData.getAvgStrideLength();
        mMaxSpeed = sportsRecordData.getMaxSpeed();
        mMinSpeed = sportsRecordData.getMinSpeed();
        mSwimming = sportsRecordData.getSwimming();

        return this;
    }

    public String getTypeString() {
        return getTypeString(mType);
    }

    // A type with no entry in SPORT_TYPE gives an empty string rather than an error. A known type
    // resolves its string resource through the application context, so that context must already
    // be set.
    public static String getTypeString(int type) {
        Integer strId = GTDeviceConstants.SPORT_TYPE.get(type);
        return strId != null ? SportsApplication.sAppContext.getString(strId) : "";
    }
}
