package com.talletia.sports.watch.source;

import androidx.lifecycle.MutableLiveData;

import com.talletia.sports.aim.SportTargetUI;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.operator.data.Step;
import com.talletia.sports.watch.source.db.entity.daily.StepData;
import com.talletia.sports.watch.source.db.entity.settings.SportTarget;

import java.time.LocalDate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

    private static String getUserId() {
        return SharedPreferencesManager.getString("USER_ID");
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
     * The signed-in user's daily aims, or the defaults when none were set; never null.
     */
    public SportTargetUI getSportTarget() {
        SportTargetUI targetUI = new SportTargetUI();
        SportTarget target = mDatabase.settingsDao().getSportTarget(getUserId());
        if (target != null) {
            targetUI.mDailySteps = target.stepAim;
            targetUI.mDailyCal = target.calorieAim;
        }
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
}
