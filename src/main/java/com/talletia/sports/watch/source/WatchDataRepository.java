package com.talletia.sports.watch.source;

import androidx.lifecycle.MutableLiveData;

import com.talletia.sports.aim.SportTargetUI;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.home.settings.user.source.db.entity.BaseData;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.iot.request.NetRequestManager;
import com.talletia.sports.iot.request.data.DeviceGpsBody;
import com.talletia.sports.iot.request.data.DeviceHealthBody;
import com.talletia.sports.iot.request.data.DeviceHistoryBatchBody;
import com.talletia.sports.iot.request.data.DeviceSportsBody;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.operator.data.GPS;
import com.talletia.sports.watch.operator.data.Step;
import com.talletia.sports.watch.source.db.entity.daily.BloodOxygenData;
import com.talletia.sports.watch.source.db.entity.daily.HeartRateData;
import com.talletia.sports.watch.source.db.entity.daily.SleepData;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.watch.source.db.entity.daily.StepData;
import com.talletia.sports.watch.source.db.entity.settings.SportTarget;
import com.talletia.sports.watch.source.db.entity.sports.GpsData;
import com.talletia.sports.watch.source.db.entity.sports.RealTimeData;
import com.talletia.sports.watch.operator.data.RealTimeRecord;
import com.talletia.sports.iot.content.api.blob.SportRecordRealTime;
import com.talletia.sports.watch.source.network.data.BaseNetData;
import com.talletia.sports.watch.source.network.data.calorie.CalorieNetUploadData;
import com.talletia.sports.watch.source.device.data.gps.GpsReplyData;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import l8.HealthManager;
import records.CalorieRecord;

/**
 * The watch data of the signed-in user (SharedPreferencesManager "USER_ID") in SportsDatabase.
 * Writes and the load* methods run in order on one background thread; the get* methods that
 * return data query on the caller's thread, so they must not be called on the main thread.
 */
public class WatchDataRepository {

    private static volatile WatchDataRepository sInstance;

    private final SportsDatabase mDatabase;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final MutableLiveData<Step> mTodayStep = new MutableLiveData<>();

    private WatchDataRepository() {
        mDatabase = SportsDatabase.getInstance();
    }

    public static WatchDataRepository getInstance() {
        if (null == sInstance) {
            synchronized (WatchDataRepository.class) {
                if (null == sInstance) {
                    sInstance = new WatchDataRepository();
                }
            }
        }
        return sInstance;
    }

    public static String getUserId() {
        return SharedPreferencesManager.getString("USER_ID");
    }

    /**
     * The day (ISO date) in this time zone that a sample at the given UTC seconds belongs to.
     */
    public static String ownerDate(long epochSecond) {
        return Instant.ofEpochSecond(epochSecond).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    public MutableLiveData<Step> getTodayStep() {
        return mTodayStep;
    }

    /**
     * Posts today's step totals to getTodayStep(); all 0 when the watch reported none today.
     */
    public void loadStepDataToday() {
        mExecutor.execute(() -> {
            StepData stepData = mDatabase.stepDataDao().getStepInfo(getUserId(),
                    LocalDate.now().toEpochDay());
            mTodayStep.postValue(stepData == null ? new Step() : new Step(stepData));
        });
    }

    /**
     * The signed-in user's daily aims, or the defaults when none were set; never null. Read from
     * HealthManager's copy, as the watch sync asks on the main thread.
     */
    public SportTargetUI getSportTarget() {
        SportTargetUI targetUI = new SportTargetUI();
        SportTarget target = HealthManager.getInstance().getAimData();
        targetUI.mDailySteps = target.stepAim;
        targetUI.mDailyCal = target.calorieAim;
        return targetUI;
    }

    public UserData getUserDataFromId(String userId) {
        return mDatabase.userDataDao().getUserData(userId);
    }

    /**
     * Saves the whole row; a user already stored keeps his row id and first health data day.
     */
    public void saveUserData(UserData userData) {
        mExecutor.execute(() -> {
            UserData stored = mDatabase.userDataDao().getUserData(userData.userId);
            if (stored != null) {
                userData.mId = stored.mId;
                userData.firstHealthDataDay = stored.firstHealthDataDay;
            }
            mDatabase.userDataDao().insert(userData);
        });
    }

    /**
     * Saves gender, birthday, height and weight; a user not stored yet is saved whole.
     */
    public void saveUserPersonalData(UserData userData) {
        mExecutor.execute(() -> {
            if (mDatabase.userDataDao().updatePersonalData(userData.userId, userData.gender,
                    userData.birthday, userData.height, userData.weight) == 0) {
                mDatabase.userDataDao().insert(userData);
            }
        });
    }

    public void updateUserData(UserData userData) {
        mExecutor.execute(() -> mDatabase.userDataDao().update(userData));
    }

    /**
     * Keeps the day (epoch day) from which the cloud holds the user's health data.
     */
    public void setFirstHealthDataDay(String userId, long epochDay) {
        mExecutor.execute(() -> mDatabase.userDataDao().setFirstHealthDataDay(userId, epochDay));
    }

    /**
     * The first day (epoch day) with the signed-in user's step totals, 0 when there is none; waits
     * for the writes queued before it.
     */
    public long getFirstDataDay() {
        try {
            return mExecutor.submit(() -> mDatabase.stepDataDao().getFirstDay(getUserId())).get();
        } catch (Exception e) {
            return 0;
        }
    }

    public void saveStepData(List<StepData> list) {
        mExecutor.execute(() -> mDatabase.stepDataDao().insert(list));
    }

    public void saveHeartRate(List<HeartRateData> list) {
        mExecutor.execute(() -> mDatabase.heartRateDao().insert(list));
    }

    public void saveBloodOxygen(List<BloodOxygenData> list) {
        mExecutor.execute(() -> mDatabase.bloodOxygenDao().insert(list));
    }

    public void saveSleep(List<SleepData> list) {
        mExecutor.execute(() -> mDatabase.sleepDao().insert(list));
    }

    public void saveSportRecords(List<SportRecord> list) {
        mExecutor.execute(() -> mDatabase.sportRecordDao().insert(list));
    }

    public void saveGps(List<GpsData> list) {
        mExecutor.execute(() -> mDatabase.sportRecordDao().insertGps(list));
    }

    /** The real-time samples of a record, kept under its start. */
    public void saveRealTime(SportRecord record, List<RealTimeRecord> samples) {
        List<RealTimeData> rows = new ArrayList<>();
        for (RealTimeRecord sample : samples) {
            RealTimeData row = new RealTimeData(record.userId, record.ownerDate);
            row.mEpochSecond = record.mEpochSecond;
            row.mRecord = sample;
            rows.add(row);
        }
        mExecutor.execute(() -> mDatabase.sportRecordDao().insertRealTime(rows));
    }

    /**
     * Uploads the signed-in user's days of steps not uploaded yet, each with its calories (if any)
     * as CalorieNetUploadData (one setHistoryBatch), and marks them synced once the cloud takes them;
     * the loadUnSynced* below do the same for their data.
     */
    public void loadUnSyncedStep() {
        mExecutor.execute(() -> {
            List<StepData> rows = mDatabase.stepDataDao().getUnSynced(getUserId());
            List<BaseNetData> bodies = new ArrayList<>();
            for (StepData row : rows) {
                bodies.add(DeviceHealthBody.of(row));
                if (row.calories > 0) { // a day the watch burnt nothing on leaves the cloud's calories
                    bodies.add(new DeviceHealthBody.Calorie(new CalorieNetUploadData(new CalorieRecord(row.epochDay, row.calories))));
                }
            }
            uploadBatch(bodies, () -> mDatabase.stepDataDao().setSynced(ids(rows)));
        });
    }

    public void loadUnSyncedHeartRate() {
        mExecutor.execute(() -> {
            List<HeartRateData> rows = mDatabase.heartRateDao().getUnSynced(getUserId());
            List<DeviceHealthBody> bodies = new ArrayList<>();
            for (HeartRateData row : rows) {
                bodies.add(DeviceHealthBody.of(row));
            }
            uploadBatch(bodies, () -> mDatabase.heartRateDao().setSynced(ids(rows)));
        });
    }

    public void loadUnSyncedBloodOxygen() {
        mExecutor.execute(() -> {
            List<BloodOxygenData> rows = mDatabase.bloodOxygenDao().getUnSynced(getUserId());
            List<DeviceHealthBody> bodies = new ArrayList<>();
            for (BloodOxygenData row : rows) {
                bodies.add(DeviceHealthBody.of(row));
            }
            uploadBatch(bodies, () -> mDatabase.bloodOxygenDao().setSynced(ids(rows)));
        });
    }

    public void loadUnSyncedSleep() {
        mExecutor.execute(() -> {
            List<SleepData> rows = mDatabase.sleepDao().getUnSynced(getUserId());
            List<DeviceHealthBody> bodies = new ArrayList<>();
            for (SleepData row : rows) {
                bodies.add(DeviceHealthBody.of(row));
            }
            uploadBatch(bodies, () -> mDatabase.sleepDao().setSynced(ids(rows)));
        });
    }

    /**
     * Each record not uploaded yet goes up on its own (setProp, kept as history).
     */
    public void loadUnSyncedSportRecord() {
        mExecutor.execute(() -> {
            List<SportRecord> rows = mDatabase.sportRecordDao().getUnSynced(getUserId());
            for (SportRecord row : rows) {
                NetRequestManager.getInstance().postUploadData(new DeviceSportsBody(row), null,
                        () -> mDatabase.sportRecordDao().setSynced(ids(Collections.singletonList(row))));
            }
        });
    }

    /**
     * The points not uploaded yet, one track (uploadBlob) per sport record start.
     */
    public void loadUnSyncedGps() {
        mExecutor.execute(() -> {
            List<GpsData> rows = mDatabase.sportRecordDao().getUnSyncedGps(getUserId());
            Map<Long, GpsReplyData> tracks = new LinkedHashMap<>();
            Map<Long, List<Long>> trackIds = new LinkedHashMap<>();
            for (GpsData row : rows) {
                GpsReplyData track = tracks.get(row.mEpochSecond);
                if (track == null) {
                    track = new GpsReplyData(LocalDateTime.ofEpochSecond(row.mEpochSecond, 0, ZoneOffset.UTC));
                    tracks.put(row.mEpochSecond, track);
                }
                track.mGpsList.add(new GPS(row.mLatitude, row.mLongitude));
                trackIds.computeIfAbsent(row.mEpochSecond, start -> new ArrayList<>()).add(row.mId);
            }
            for (Map.Entry<Long, GpsReplyData> track : tracks.entrySet()) {
                List<Long> pointIds = trackIds.get(track.getKey());
                NetRequestManager.getInstance().postGpsUpload(new DeviceGpsBody(track.getValue()), null,
                        () -> mDatabase.sportRecordDao().setGpsSynced(pointIds));
            }
        });
    }

    /**
     * The real-time samples not uploaded yet, one blob (uploadBlob, type 2) per sport record start.
     */
    public void loadUnSyncedRealTime() {
        mExecutor.execute(() -> {
            List<RealTimeData> rows = mDatabase.sportRecordDao().getUnSyncedRealTime(getUserId());
            Map<Long, SportRecordRealTime> blobs = new LinkedHashMap<>();
            Map<Long, List<Long>> blobIds = new LinkedHashMap<>();
            for (RealTimeData row : rows) {
                SportRecordRealTime blob = blobs.get(row.mEpochSecond);
                if (blob == null) {
                    blob = new SportRecordRealTime();
                    blob.mCommonHeader = "timestamp=" + row.mEpochSecond * 1000 + "&blobType=2&blobKey="
                            + SportRecordRealTime.createBlobKey(row.mEpochSecond);
                    blobs.put(row.mEpochSecond, blob);
                }
                blob.addItem(row.mRecord);
                blobIds.computeIfAbsent(row.mEpochSecond, start -> new ArrayList<>()).add(row.mId);
            }
            for (Map.Entry<Long, SportRecordRealTime> blob : blobs.entrySet()) {
                List<Long> sampleIds = blobIds.get(blob.getKey());
                NetRequestManager.getInstance().postGpsUpload(blob.getValue(), null,
                        () -> mDatabase.sportRecordDao().setRealTimeSynced(sampleIds));
            }
        });
    }

    private static void uploadBatch(List<? extends BaseNetData> bodies, Runnable uploaded) {
        if (bodies.isEmpty()) {
            return;
        }
        NetRequestManager.getInstance().postBatchUpload(new DeviceHistoryBatchBody(bodies), null, uploaded);
    }

    private static List<Long> ids(List<? extends BaseData> rows) {
        List<Long> ids = new ArrayList<>();
        for (BaseData row : rows) {
            ids.add(row.mId);
        }
        return ids;
    }
}
