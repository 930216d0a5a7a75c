/*
 * Turns one stored watch record into an upload item whose JSON is deviceInfo, then health, then
 * the key, then the record map. Each of() picks the key, the field that identifies the item and
 * the item's time, and hands them to the private constructor. The three transient fields are not
 * written by Gson; they only feed getHistoryOverWriteRule and getTimestamp when
 * DeviceHistoryBatchBody wraps the item. Calorie wraps a CalorieNetUploadData in the same outer
 * shape and takes its time and rules from it.
 */
package com.talletia.sports.iot.request.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.iot.request.OverWriteRule;
import com.talletia.sports.watch.source.db.entity.daily.BloodOxygenData;
import com.talletia.sports.watch.source.db.entity.daily.HeartRateData;
import com.talletia.sports.watch.source.db.entity.daily.SleepData;
import com.talletia.sports.watch.source.db.entity.daily.StepData;
import com.talletia.sports.watch.source.network.data.BaseNetData;
import com.talletia.sports.watch.source.network.data.calorie.CalorieNetUploadData;

import util.DateUtils;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One history item of the watch's health data, nested as deviceInfo/health/{key}: a day's steps
 * (replaces the kept item of the same date) or one heart-rate, blood-oxygen or sleep sample
 * (replaces the kept item of the same time). The fetched responses read the same keys back.
 */
public class DeviceHealthBody extends BaseNetData {
    public static final String KEY_STEP = "step";
    public static final String KEY_HEART_RATE = "heartRate";
    public static final String KEY_BLOOD_OXYGEN = "bloodOxygen";
    public static final String KEY_SLEEP = "sleep";

    /**
     * LinkedHashMaps keep insertion order, so the record's fields serialize in the order they are
     * put.
     */
    @SerializedName("deviceInfo")
    private final Map<String, Map<String, Map<String, Object>>> mDeviceInfo = new LinkedHashMap<>();
    /**
     * The health key and the record field that must match for a kept item to be replaced; both end
     * the path of the Equal rule.
     */
    private final transient String mKey;
    private final transient String mIdKey;
    /**
     * The item's time in milliseconds, derived per data kind in the factories.
     */
    private final transient long mTimestamp;

    private DeviceHealthBody(String key, String idKey, long timestamp, Map<String, Object> record) {
        mKey = key;
        mIdKey = idKey;
        mTimestamp = timestamp;
        Map<String, Map<String, Object>> health = new LinkedHashMap<>();
        health.put(key, record);
        mDeviceInfo.put("health", health);
    }

    public static DeviceHealthBody of(StepData data) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("date", data.ownerDate);
        record.put("steps", data.steps);
        record.put("cal", data.calories);
        record.put("distance", data.distance);
        // The item's time is the start of epochDay, passed through DateUtils.toMillis, while the
        // record's date is ownerDate as stored; the Equal rule compares that date.
        return new DeviceHealthBody(KEY_STEP, "date", DateUtils.toMillis(
                LocalDate.ofEpochDay(data.epochDay).atTime(LocalTime.MIN)), record);
    }

    public static DeviceHealthBody of(HeartRateData data) {
        return sample(KEY_HEART_RATE, data.mEpochSecond, "hr", data.mHeartRate);
    }

    public static DeviceHealthBody of(BloodOxygenData data) {
        return sample(KEY_BLOOD_OXYGEN, data.mEpochSecond, "spo2", data.mBloodOxygen);
    }

    public static DeviceHealthBody of(SleepData data) {
        // sample has already put the record under health/sleep, so this lookup finds it and adds
        // duration after time and type.
        DeviceHealthBody body = sample(KEY_SLEEP, data.mEpochSecond, "type", data.mType);
        body.mDeviceInfo.get("health").get(KEY_SLEEP).put("duration", data.mDuration);
        return body;
    }

    private static DeviceHealthBody sample(String key, long epochSecond, String valueKey, int value) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("time", epochSecond);
        record.put(valueKey, value);
        // The record keeps time in seconds but the item's time is in milliseconds: epochSecond
        // 1_700_000_000 gives 1_700_000_000_000.
        return new DeviceHealthBody(key, "time", epochSecond * 1000, record);
    }

    @Override
    public List<OverWriteRule.RuleItem> getHistoryOverWriteRule() {
        List<OverWriteRule.RuleItem> rules = new ArrayList<>();
        rules.add(new OverWriteRule.RuleItem("deviceInfo/health/" + mKey, "Exist"));
        // For a heart-rate item the rules are deviceInfo/health/heartRate with Exist and
        // deviceInfo/health/heartRate/time with Equal; for steps the second path ends in /date.
        rules.add(new OverWriteRule.RuleItem("deviceInfo/health/" + mKey + "/" + mIdKey, "Equal"));
        return rules;
    }

    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        return null;
    }

    /**
     * A day's calories as CalorieNetUploadData writes them ({"calorie": ...}), nested as
     * deviceInfo/health where its rules and the CALORIE fetch look; its time and rules are its own.
     */
    public static class Calorie extends BaseNetData {
        @SerializedName("deviceInfo")
        private final Map<String, CalorieNetUploadData> mDeviceInfo;
        private final transient CalorieNetUploadData mData;

        public Calorie(CalorieNetUploadData data) {
            mData = data;
            // The calorie data itself becomes the health object, so its own fields sit directly
            // under deviceInfo/health.
            mDeviceInfo = Collections.singletonMap("health", data);
        }

        @Override
        public List<OverWriteRule.RuleItem> getHistoryOverWriteRule() {
            return mData.getHistoryOverWriteRule();
        }

        @Override
        public long getTimestamp() {
            return mData.getTimestamp();
        }

        @Override
        public String getCommonHeader(Map<String, Object> commonParams) {
            return null;
        }
    }
}
