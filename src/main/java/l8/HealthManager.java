package l8;

import a8.PreferenceStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.home.weather.WeatherOperator;
import com.talletia.sports.iot.request.NetRequestManager;
import com.talletia.sports.iot.request.fetched.data.SportsRecordPkgDataResponse;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.watch.source.db.entity.daily.StepData;
import com.talletia.sports.watch.source.db.entity.settings.SportTarget;
import com.talletia.sports.watch.source.network.data.calorie.CalorieResponse;
import com.talletia.sports.watch.sync.WatchDataSyncController;
import com.talletia.sports.weekly.WeeklyData;

import a8.TimeOfDay;
import e8.WatchCommandManager;
import m6.SportsDataManager;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The signed-in user's health settings and data beside the watch sync: the daily aims (kept in
 * SportsDatabase, held in memory for the screens), the reminders that go to the watch, the data
 * that the cloud hands back, and the sync requests. Database work runs on one background thread.
 */
public class HealthManager {
    public static final String KEY_WEEKLY_REPORT_UNREAD = "weekly_report_unread";
    public static final String KEY_SPORT_NOTIFY = "sport_notify_enabled";

    private static volatile HealthManager sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final MutableLiveData<SportTarget> mAimLiveData = new MutableLiveData<>();
    private volatile long mFirstHealthDataDay;

    private HealthManager() {
        mExecutor.execute(() -> {
            String userId = WatchDataRepository.getUserId();
            mAimLiveData.postValue(database().settingsDao().getSportTarget(userId));
            UserData user = database().userDataDao().getUserData(userId);
            mFirstHealthDataDay = user == null ? 0 : user.firstHealthDataDay;
        });
    }

    public static HealthManager getInstance() {
        if (sInstance == null) {
            synchronized (HealthManager.class) {
                if (sInstance == null) {
                    sInstance = new HealthManager();
                }
            }
        }
        return sInstance;
    }

    private static SportsDatabase database() {
        return SportsDatabase.getInstance();
    }

    /**
     * The stored aims of the signed-in user, or the default aims while none is stored.
     */
    public SportTarget getAimData() {
        SportTarget aim = mAimLiveData.getValue();
        return aim != null ? aim : new SportTarget(WatchDataRepository.getUserId(), LocalDate.now().toString());
    }

    public LiveData<SportTarget> getAimLiveData() {
        return mAimLiveData;
    }

    public void saveAimData(SportTarget aim) {
        aim.userId = WatchDataRepository.getUserId();
        aim.ownerDate = LocalDate.now().toString();
        mAimLiveData.postValue(aim);
        mExecutor.execute(() -> database().settingsDao().insertSportTarget(aim));
    }

    /**
     * The first day (epoch day) that the cloud holds the signed-in user's health data from, as its
     * start-time answer has just given it (after the stored day read when this was made).
     */
    public void setFirstHealthDataDay(long epochDay) {
        mExecutor.execute(() -> mFirstHealthDataDay = epochDay);
    }

    /**
     * Days from the first day the cloud holds the user's health data up to the given day, both
     * counted; 0 while that day is not known.
     */
    public long getActiveDays(LocalDate date) {
        return mFirstHealthDataDay > 0 ? date.toEpochDay() - mFirstHealthDataDay + 1 : 0;
    }

    /**
     * The last whole week's report (its Monday's epoch day) counts as unread until the report
     * screen has marked it read.
     */
    public void updateWeeklyReportState() {
        long lastMonday = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1).toEpochDay();
        PreferenceStore.putBoolean(KEY_WEEKLY_REPORT_UNREAD,
                !PreferenceStore.getBoolean("CURRENT_WEEKLY_DATA" + lastMonday, false));
    }

    /**
     * Keeps the weekly reports of the stored weeks, brings the cloud's history into the database
     * and uploads what is not synced yet, then updates the weekly report state.
     */
    public void syncWeeklyData() {
        mExecutor.execute(this::saveWeeklyData);
        NetRequestManager.getInstance().postStartTime();
        updateWeeklyReportState();
    }

    /**
     * Keeps the weekly report of each whole week (Monday to Sunday) from the first stored day up
     * to last week: the stored daily totals and the minutes of the sport records of each day.
     */
    private void saveWeeklyData() {
        String userId = WatchDataRepository.getUserId();
        long firstDay = database().stepDataDao().getFirstDay(userId);
        LocalDate lastMonday = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1);
        for (LocalDate monday = LocalDate.ofEpochDay(firstDay).with(DayOfWeek.MONDAY);
             firstDay > 0 && !monday.isAfter(lastMonday); monday = monday.plusWeeks(1)) {
            WeeklyData week = new WeeklyData();
            week.startTime = monday.toEpochDay();
            week.sunday = monday.plusDays(6).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
            week.monthType = monday.getYear() * 100 + monday.getMonthValue();
            for (StepData day : database().stepDataDao().getStepRange(userId, week.startTime, week.startTime + 6)) {
                int i = (int) (day.epochDay - week.startTime);
                week.steps[i] = day.steps;
                week.calories[i] = day.calories;
                week.distances[i] = day.distance;
            }
            for (int i = 0; i < 7; i++) {
                for (SportRecord record : database().sportRecordDao().getDayData(userId, monday.plusDays(i).toString())) {
                    week.sportDurations[i] += record.mDuration;
                }
                week.sportDurations[i] /= 60;
            }
            SportsDataManager.getInstance().getWeeklyDataDao().saveWeeklyData(week);
        }
    }

    /**
     * Keeps a day's calorie total that the cloud handed back in that day's stored totals (its
     * other totals stay); a day not stored yet is stored as synced.
     */
    public void saveCalorie(CalorieResponse.Parser calorie) {
        mExecutor.execute(() -> {
            String userId = WatchDataRepository.getUserId();
            StepData day = database().stepDataDao().getStepInfo(userId, calorie.getEpochDay());
            if (day == null) {
                day = new StepData(userId, calorie.getEpochDay());
                day.mSynced = true;
            }
            day.calories = calorie.getTotalCalorie();
            database().stepDataDao().insert(Collections.singletonList(day));
        });
    }

    /**
     * Keeps the sport records that the cloud handed back with their figures, as synced; a record
     * kept already (same start) stays as it is. Laps and swimming figures are not kept.
     */
    public void saveSportsRecords(List<SportsRecordPkgDataResponse.SportsRecordPkgDataParser> records) {
        String userId = WatchDataRepository.getUserId();
        List<SportRecord> rows = new ArrayList<>();
        for (SportsRecordPkgDataResponse.SportsRecordPkgDataParser item : records) {
            SportRecord row = new SportRecord(userId,
                    LocalDateTime.ofEpochSecond(item.getDate(), 0, ZoneOffset.UTC).toLocalDate().toString());
            row.mEpochSecond = item.getDate();
            row.mType = item.getType();
            row.mDuration = item.getDur();
            row.mDistance = item.getDis();
            row.mStep = item.getStep();
            row.mCalories = item.getCal();
            row.mAvgSpeed = item.getAvgSpeed();
            row.mMaxSpeed = item.getMaxSpeed();
            row.mMinSpeed = item.getMinSpeed();
            row.mAvgHeartRate = item.getAvgHeartRate();
            row.mMaxHeartRate = item.getMaxHeartRate();
            row.mMinHeartRate = item.getMinHeartRate();
            row.mAvgStepFrequency = item.getAvgStepFrequency();
            row.mAvgStrideLength = item.getAvgStrideLength();
            row.mWarmUpMnt = item.getWarmUpMnt();
            row.mFatBurningMnt = item.getFatBurningMnt();
            row.mAerobicMnt = item.getAerobicMnt();
            row.mAnaerobicMnt = item.getAnaerobicMnt();
            row.mExtremeMnt = item.getExtremeMnt();
            row.mSynced = true;
            rows.add(row);
        }
        mExecutor.execute(() -> database().sportRecordDao().insert(rows));
    }

    public void setSportNotifyEnabled(boolean enabled) {
        PreferenceStore.putBoolean(KEY_SPORT_NOTIFY, enabled);
    }

    public void setSedentaryReminder(boolean on, TimeOfDay start, TimeOfDay end, boolean skipNoon) {
        WatchCommandManager.getInstance().setSedentary(on, start, end, skipNoon);
    }

    public void setDrinkingReminder(boolean on, TimeOfDay start, TimeOfDay end, boolean skipNoon, int interval) {
        WatchCommandManager.getInstance().setDrinking(on, start, end, skipNoon, interval);
    }

    /**
     * Sends the weather to the watch when commands can go out.
     */
    public void requestWeatherSync(boolean force) {
        if (CmdTransmissionController.canSendCmd()) {
            new WeatherOperator().startGetWeatherData();
        }
    }

    /**
     * Starts the watch data sync; without needSyncImmediately only when the last one is older than
     * the sync interval.
     */
    public void requestSync(boolean needSyncImmediately) {
        WatchDataSyncController.getInstance().syncWatchData(needSyncImmediately);
    }
}
