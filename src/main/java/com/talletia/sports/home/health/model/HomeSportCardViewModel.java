/*
 * Supplies the home sport card with step data. The target step count is a LiveData held here,
 * while today's steps are loaded and exposed through the WatchDataRepository singleton, so callers
 * call loadStepDataToday and observe getTodayStep for the result. It also keeps two calorie values
 * that callers store and read back, and builds a title view model at construction.
 */
package com.talletia.sports.home.health.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.talletia.sports.watch.operator.data.Step;
import com.talletia.sports.watch.source.WatchDataRepository;

public class HomeSportCardViewModel extends AndroidViewModel {

    private final Application mContext;
    private MutableLiveData<Integer> mTargetStep = new MutableLiveData<>();
    private MutableLiveData<Integer> mTodayStep = new MutableLiveData<>();

    public HomeTitleViewModel titleViewModel;
    private int mDailyStepCal;
    private int mDailySportRecordCal;

    public HomeSportCardViewModel(Application application) {
        super(application);
        mContext = application;
        start();
    }

    public void start() {
        titleViewModel = new HomeTitleViewModel(mContext);
    }

    public void getTargetStep() {

    }

    public MutableLiveData<Integer> observeStepTarget() {
        return mTargetStep;
    }

    public void unObserveStepTarget() {

    }

    /**
     * Returns the repository's LiveData rather than the mTodayStep field, so the value seen is
     * whatever the repository posts after loadStepDataToday.
     */
    public MutableLiveData<Step> getTodayStep() {
        return WatchDataRepository.getInstance().getTodayStep();
    }

    public void loadStepDataToday() {
        WatchDataRepository.getInstance().loadStepDataToday();
    }

    public void setDailyStepCal(int calorie) {
        mDailyStepCal = calorie;
    }

    public int getDailyStepCal() {
        return mDailyStepCal;
    }

    public void setDailySportRecordCal(int calorie) {
        mDailySportRecordCal = calorie;
    }

    public int getDailySportRecordCal() {
        return mDailySportRecordCal;
    }
}
