package com.talletia.sports.watch.operator.data;

import com.talbeto.sdk.TGSportType;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import sport.SwimmingContent;

/**
 * One sport record as the watch reports it (0x08 0x02), little-endian:
 * [start, utc seconds, 4][type, 1][duration s, 4][distance m, 4][steps, 4][cal, 2]
 * [avg hr, 1][max hr, 1][min hr, 1][avg speed, 2][max speed, 2][min speed, 2][avg pace s/km, 2]
 * [avg stride cm, 2][avg step frequency, 2] then the minutes in the five heart-rate zones
 * [warm-up, 2][fat burning, 2][aerobic, 2][anaerobic, 2][extreme, 2]; then, when the watch sends
 * them, the swimming figures (see SwimmingContent) [stroke, 1][avg strokes a minute, 2]
 * [strokes, 2][lengths, 2] and the real-time samples [count, 2] of
 * [heart rate, 1][pace s/km, 2][speed km/h x100, 2][swolf, 2]. Speeds are km/h x100; the
 * average is kept as its pace (getAvgSpeed, as SportRecord's avg_speed and the detail screens read it).
 */
public class SportsRecordData implements Serializable {
    public static final int LENGTH = 44;

    private final LocalDateTime mDateTime;
    private final int mSportType;
    private final int mDuration;
    private final int mDistance;
    private final int mStep;
    private final int mCalories;
    private final int mAvgHeartRate;
    private final int mMaxHeartRate;
    private final int mMinHeartRate;
    private final int mMaxSpeed;
    private final int mMinSpeed;
    private final int mAvgPace;
    private final int mAvgStrideLength;
    private final int mAvgStepFrequency;
    private final int mWarmUpMin;
    private final int mFatBurningMin;
    private final int mAerobicMin;
    private final int mAnaerobicMin;
    private final int mExtremeMin;
    private SwimmingContent mSwimming = new SwimmingContent();
    private final List<RealTimeRecord> mRealTime = new ArrayList<>();

    public SportsRecordData(byte[] record) {
        ByteBuffer b = ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN);
        mDateTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(b.getInt() & 0xffffffffL),
                ZoneId.systemDefault());
        mSportType = b.get() & 0xff;
        mDuration = b.getInt();
        mDistance = b.getInt();
        mStep = b.getInt();
        mCalories = b.getShort() & 0xffff;
        mAvgHeartRate = b.get() & 0xff;
        mMaxHeartRate = b.get() & 0xff;
        mMinHeartRate = b.get() & 0xff;
        b.getShort(); // the average speed: the average is kept as its pace
        mMaxSpeed = b.getShort() & 0xffff;
        mMinSpeed = b.getShort() & 0xffff;
        mAvgPace = b.getShort() & 0xffff;
        mAvgStrideLength = b.getShort() & 0xffff;
        mAvgStepFrequency = b.getShort() & 0xffff;
        mWarmUpMin = b.getShort() & 0xffff;
        mFatBurningMin = b.getShort() & 0xffff;
        mAerobicMin = b.getShort() & 0xffff;
        mAnaerobicMin = b.getShort() & 0xffff;
        mExtremeMin = b.getShort() & 0xffff;
        if (b.remaining() >= 9) {
            mSwimming.posture = b.get() & 0xff;
            mSwimming.avgArmPull = b.getShort() & 0xffff;
            mSwimming.totalStrokes = b.getShort() & 0xffff;
            mSwimming.trips = b.getShort() & 0xffff;
            for (int n = b.getShort() & 0xffff; n > 0; n--) {
                RealTimeRecord sample = new RealTimeRecord();
                sample.heartRate = b.get() & 0xff;
                sample.pace = b.getShort() & 0xffff;
                sample.speed = b.getShort() & 0xffff;
                sample.swolf = b.getShort() & 0xffff;
                mRealTime.add(sample);
            }
        }
    }

    /** A stored record as the detail screen reads it; what the table does not keep reads 0. */
    public SportsRecordData(SportRecord record) {
        mDateTime = LocalDateTime.ofEpochSecond(record.mEpochSecond, 0, ZoneOffset.UTC);
        mSportType = record.mType;
        mDuration = record.mDuration;
        mDistance = record.mDistance;
        mStep = record.mStep;
        mCalories = record.mCalories;
        mAvgHeartRate = record.mAvgHeartRate;
        mMaxHeartRate = record.mMaxHeartRate;
        mMinHeartRate = record.mMinHeartRate;
        mMaxSpeed = record.mMaxSpeed;
        mMinSpeed = record.mMinSpeed;
        mAvgPace = record.mAvgSpeed;
        mAvgStrideLength = record.mAvgStrideLength;
        mAvgStepFrequency = record.mAvgStepFrequency;
        mWarmUpMin = record.mWarmUpMnt;
        mFatBurningMin = record.mFatBurningMnt;
        mAerobicMin = record.mAerobicMnt;
        mAnaerobicMin = record.mAnaerobicMnt;
        mExtremeMin = record.mExtremeMnt;
        mSwimming = record.mSwimming;
    }

    public static boolean isFootballType(int sportType) {
        return sportType == TGSportType.FOOTBALL;
    }

    public boolean isTypeSwimming() {
        return mSportType == TGSportType.SWIMMING;
    }

    /** The start as the watch's wall clock shows it. */
    public LocalDateTime getDateTime() {
        return mDateTime;
    }

    /** The wall-clock start counted as UTC seconds, as SportRecord keeps it. */
    public long getEpochSecond() {
        return mDateTime.toEpochSecond(ZoneOffset.UTC);
    }

    public int getSportType() {
        return mSportType;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getStep() {
        return mStep;
    }

    public int getCalories() {
        return mCalories;
    }

    public int getAvgHeartRate() {
        return mAvgHeartRate;
    }

    public int getMaxHeartRate() {
        return mMaxHeartRate;
    }

    public int getMinHeartRate() {
        return mMinHeartRate;
    }

    /** The average kept as its pace in s/km, as SportRecord's avg_speed keeps it. */
    public int getAvgSpeed() {
        return mAvgPace;
    }

    public int getMaxSpeed() {
        return mMaxSpeed;
    }

    public int getMinSpeed() {
        return mMinSpeed;
    }

    public int getAvgPace() {
        return mAvgPace;
    }

    public int getAvgStrideLength() {
        return mAvgStrideLength;
    }

    public int getAvgStepFrequency() {
        return mAvgStepFrequency;
    }

    public int getWarmUpMin() {
        return mWarmUpMin;
    }

    public int getFatBurningMin() {
        return mFatBurningMin;
    }

    public int getAerobicMin() {
        return mAerobicMin;
    }

    public int getAnaerobicMin() {
        return mAnaerobicMin;
    }

    public int getExtremeMin() {
        return mExtremeMin;
    }

    public SwimmingContent getSwimming() {
        return mSwimming;
    }

    /** The real-time samples that came with the record from the watch, in order. */
    public List<RealTimeRecord> getRealTime() {
        return mRealTime;
    }
}
