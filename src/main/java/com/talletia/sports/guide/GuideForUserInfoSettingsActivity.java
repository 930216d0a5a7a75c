/*
 * A four-page first-run screen collects gender, birthday, height and weight in one ViewFlipper.
 * The user moves forward with nextStep and back with the toolbar's up arrow, while the hardware
 * back key is blocked with a hint. onCreate first fills mUserData from account extras on the
 * launching intent, then inflates the layout and sets picker defaults. The field index tracks the
 * shown page and must change in step with showNext and showPrevious. On the last page,
 * saveUserInfoData writes the choices to a preferences file, the repository, the user center and a
 * network upload, then posts event 1036 through MainViewModel and finishes.
 */
package com.talletia.sports.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.mifavor.widget.DatePickerZTE;
import com.talletia.mifavor.widget.NumberPickerZTE;
import com.talletia.sports.R;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.home.viewmodel.MainViewModel;
import com.talletia.sports.iot.request.NetRequestManager;
import com.talletia.sports.iot.request.data.UserInfoBody;
import com.talletia.sports.user.ChronoUtil;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.watch.source.WatchDataRepository;

import java.util.Calendar;

public class GuideForUserInfoSettingsActivity extends AppCompatActivity {

    private static final String TAG = "GuideForUserInfoSettingsActivity";
    public static final int GUIDE_FOR_USER_INFO_SETTINGS_DONE = 199;

    private ViewFlipper mGeneralInfoVf;
    private ViewFlipper mGenderManVf;
    private ViewFlipper mGenderWomanVf;
    private DatePickerZTE mDatePicker;
    private NumberPickerZTE mHeightNumberPicker;
    private NumberPickerZTE mWeightNumberPicker;

    private WatchDataRepository mWatchDataRepository;
    private UserData mUserData;
    /**
     * Holds 1 for man or 2 for woman. The gender handlers flip both gender flippers only when this
     * value changes, which keeps it in step with the pages they show.
     */
    private int genderIndex = 1;
    private int genderViewFlipperCount;
    private MainViewModel mMainViewModel;

    /**
     * Position of the shown page in mGeneralInfoVf, from 0 to 3, matching FlipperViews.index().
     * nextStep uses it to index FlipperViews.values().
     */
    private int index = 0;

    private static final int CONSTANT_0 = 0;
    private static final int CONSTANT_1 = 1;
    private static final int CONSTANT_2 = 2;
    private static final int CONSTANT_3 = 3;

    /**
     * Pages of mGeneralInfoVf in display order. nextStep relies on the values() order matching the
     * index field, because it looks pages up with values()[index]. All four pages share one title.
     */
    enum FlipperViews {
        SET_GENDER_VIEW(0, R.string.user_info),
        SET_BIRTHDAY_VIEW(1, R.string.user_info),
        SET_HEIGHT_VIEW(2, R.string.user_info),
        SET_WEIGHT_VIEW(3, R.string.user_info);

        private final int index;
        private final int title;

        FlipperViews(int index, int title) {
            this.index = index;
            this.title = title;
        }

        public int index() {
            return index;
        }

        public int title() {
            return title;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logs.d(TAG, "onCreate() --->");
        super.onCreate(savedInstanceState);
        // initData runs first so that mUserData exists before anything else. initView must come
        // before setActionBar, because the toolbar lives in the layout that initView inflates.
        initData();
        initView();
        setActionBar();
    }

    private void initData() {
        Logs.d(TAG, "initData() --->");
        if (mUserData == null) {
            mUserData = new UserData();
        }
        if (null == mWatchDataRepository) {
            mWatchDataRepository = WatchDataRepository.getInstance();
        }
        mMainViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).
                get(MainViewModel.class);
        Intent intent =  this.getIntent();
        if (intent != null ) {
            Logs.d(TAG, "nubia account userId --->");
            String userId = intent.getStringExtra("USER_ID");
            String userPhone = intent.getStringExtra("USER_PHONE");
            String userIconUrl  = intent.getStringExtra("USER_IMAGE_ICON_URL");
            String token = intent.getStringExtra("USER_TOKEN");
            // Account extras are copied only when a non-empty user id arrives; otherwise mUserData
            // keeps its constructor defaults. Token, phone and icon URL may still be null even
            // when the id is present.
            if (!TextUtils.isEmpty(userId)) {
                mUserData.userId = userId;
                mUserData.accessToken = token;
                mUserData.phone = userPhone;
                mUserData.setHeadIconUrl(userIconUrl);
            }
            Logs.d(TAG, "initData() --- > userId = " + mUserData.userId + "");
        }
    }

    private void initView() {
        setContentView(R.layout.activity_user_set_info_guide);
        Log.d(TAG, "initView()-----");
        mGeneralInfoVf = findViewById(R.id.vf_user_general_info);
        mGenderManVf = findViewById(R.id.vf_man);
        mGenderWomanVf = findViewById(R.id.vf_woman);
        genderViewFlipperCount = mGenderWomanVf.getChildCount();
        mDatePicker = findViewById(R.id.user_guide_birthday_datePicker);
        mHeightNumberPicker = findViewById(R.id.user_guide_height_numberPicker);
        mWeightNumberPicker = findViewById(R.id.user_guide_weight_numberPicker);

        Calendar calendar = Calendar.getInstance();
        // The birthday defaults to 1 January 1990. The values are read back out of Calendar
        // fields, where January is 0.
        calendar.set(1990, Calendar.JANUARY, 1);
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDatePicker.setInputSize(36);

        // Height ranges from 30 to 260 with a default of 170, and weight from 6 to 500 with a
        // default of 55. The picked integers are saved unchanged.
        mHeightNumberPicker.setMinValue(30);
        mHeightNumberPicker.setMaxValue(260);
        mHeightNumberPicker.setValue(170);
        mHeightNumberPicker.setInputSize(36);

        mWeightNumberPicker.setMinValue(6);
        mWeightNumberPicker.setMaxValue(500);
        mWeightNumberPicker.setValue(55);
        mWeightNumberPicker.setInputSize(36);
    }


    private void setActionBar() {
        final Toolbar toolbar = findViewById(R.id.guide_toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.user_info));
            toolbar.setNavigationIcon(R.drawable.arrow_back);
        }
        setSupportActionBar(toolbar);
        // This guard covers the case where no toolbar was found and so no support action bar
        // exists.
        if (getSupportActionBar() != null) {
            Logs.d(TAG, "getSupportActionBar() != null");
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Logs.d(TAG, "onOptionsItemSelected() ---> ");
        // The up arrow steps back one page through back() instead of leaving the screen.
        if (item.getItemId() == android.R.id.home) {
            Logs.d(TAG, "onOptionsItemSelected()--> ItemId = R.id.home");
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed on every page, so the screen closes only when nextStep
        // saves from the last page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.showToast(this, R.string.please_set_your_info);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        Logs.d(TAG, "home.back()-->");
        // On the first page there is nothing to go back to, so only the hint appears and the page
        // stays.
        if (index == CONSTANT_0) {
            Logs.d(TAG, "index == CONSTANT_0");
            Utils.showToast(this, R.string.please_set_your_info);
        }
        if (index > CONSTANT_0) {
            // index is lowered before showPrevious so it names the page about to appear. For
            // example, from 2 (height) it becomes 1, and the birthday page enters from the left.
            index--;
            Logs.d(TAG, "index = " + index);
            mGeneralInfoVf.setInAnimation(this, R.anim.anim_user_settings_guide_left_come_in);
            mGeneralInfoVf.setOutAnimation(this, R.anim.anim_user_settings_guide_right_out);
            // addEvent must follow setInAnimation, because it attaches a listener to the
            // in-animation just set.
            addEvent();
            mGeneralInfoVf.showPrevious();
        }
    }

    public void nextStep(View view) {
        Logs.d(TAG, "nextStep() --->");
        if (!canGoNextStep(index)) {
            return;
        }

        // On the weight page (index 3), Next saves and finishes instead of flipping. On earlier
        // pages, index rises by one and the next page enters from the right.
        if (FlipperViews.values()[index] == FlipperViews.SET_WEIGHT_VIEW) {
            goToMainPage(FlipperViews.SET_WEIGHT_VIEW, false);
        } else {
            index++;
            Logs.d(TAG, "index = " + index);
            mGeneralInfoVf.setInAnimation(this, R.anim.anim_user_settings_guide_right_come_in);
            mGeneralInfoVf.setOutAnimation(this, R.anim.anim_user_settings_guide_lerf_out);
            addEvent();
            mGeneralInfoVf.showNext();
        }
    }

    /**
     * Returns true for every page, so nextStep never stops here.
     */
    private boolean canGoNextStep(int index) {
        return true;
    }

    private void goToMainPage(FlipperViews data, boolean guideForShowKnowWatchActivity) {
        // A null page saves nothing and leaves the screen open.
        if (data != null) {
            saveUserInfoData(data, guideForShowKnowWatchActivity);
        }
    }

    public void genderSelectMan(View view) {
        Log.d(TAG, "enter genderSelect genderIndex : " + genderIndex);
        // Tapping the gender already chosen does nothing. Otherwise both flippers step back
        // together, so the man and woman pages stay paired.
        if (genderIndex == CONSTANT_1) {
            return;
        }
        mGenderManVf.showPrevious();
        mGenderWomanVf.showPrevious();
        genderIndex = CONSTANT_1;
        Log.d(TAG, "change genderSelect genderIndex : " + genderIndex);
    }

    public void genderSelectWoman(View view) {
        Log.d(TAG, "enter genderSelectWoman genderIndex : " + genderIndex);
        // Same as genderSelectMan, but both flippers step forward and the value becomes 2.
        if (genderIndex == CONSTANT_2) {
            return;
        }
        mGenderManVf.showNext();
        mGenderWomanVf.showNext();
        genderIndex = CONSTANT_2;
        Log.d(TAG, "change genderSelectWoman genderIndex : " + genderIndex);
    }

    private void addEvent() {
        mGeneralInfoVf.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Starts from the current moment and overwrites only year, month and day, so the time of day
     * stays the current one. Without a picker, the result is today.
     */
    private Calendar getCalendarFromDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (mDatePicker != null) {
            calendar.set(Calendar.YEAR, mDatePicker.getYear());
            calendar.set(Calendar.MONTH, mDatePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
        }
        return calendar;
    }

    public void saveUserInfoData(FlipperViews data, boolean guideForShowKnowWatchActivity) {
        Logs.d(TAG, "saveUserInfoData() --->");
        // Saving happens only when all three pickers exist, but finishActivity runs either way, so
        // the screen closes even if nothing was saved.
        if (mDatePicker != null && mHeightNumberPicker != null && mWeightNumberPicker != null) {
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this, "userdata.xml");
            // The birthday is turned into a LocalDate and formatted with ChronoUtil's formatter,
            // so preferences and UserData get the same string.
            String birthday = ChronoUtil.date2LocalDate(getCalendarFromDatePicker().getTime()).format(ChronoUtil.getFormatter());
            sharedPreferencesHelper.put("GENDER", genderIndex);
            sharedPreferencesHelper.put("BIRTHDAY", birthday);
            sharedPreferencesHelper.put("HEIGHT", mHeightNumberPicker.getValue());
            sharedPreferencesHelper.put("WEIGHT", mWeightNumberPicker.getValue());
            if (mUserData != null) {
                // UserData takes a reversed code while preferences keep the raw value. genderIndex
                // 1 (man) is stored as 1 in UserData, and 2 (woman) is stored as 0.
                mUserData.gender = 2 - genderIndex;
                mUserData.birthday = birthday;
                mUserData.height = String.valueOf(mHeightNumberPicker.getValue());
                mUserData.weight = String.valueOf(mWeightNumberPicker.getValue());
            }
            Log.d(TAG, "GENDER:" + mUserData.getGender() + "/BIRTHDAY:" + mUserData.getBirthday() + "/HEIGHT:" + mUserData.getHeight() + "/WEIGHT:" + mUserData.getWeight());
            if (null == mWatchDataRepository) {
                mWatchDataRepository = WatchDataRepository.getInstance();
            }
            mWatchDataRepository.saveUserPersonalData(mUserData);

            // The user id reaches onUserLogin first. After that, the full record is handed to the
            // user center and uploaded with null for both trailing arguments.
            UserCenterMgr.get().onUserLogin(mUserData.getUserId());
            UserCenterMgr.get().setUserData(mUserData);
            // After the user is kept: the upload's cloud token is asked for with his credentials.
            NetRequestManager.getInstance().postUploadData(new UserInfoBody(mUserData), null, null);
            // Marks the guide as completed in shared preferences.
            SharedPreferencesManager.putBoolean("nubia_guide_bonded", true);
        }
        finishActivity();
    }

    private void finishActivity() {
        // The event is a one-entry SparseArray keyed by code 1036, with an empty string as data.
        // It is posted on this activity's MainViewModel just before finish.
        mMainViewModel.getUserInfoSetDoneEvent().setValue(handlerEventMap(1036, ""));
        finish();
    }

    /**
     * Wraps one event code and its data as a single-entry SparseArray, the shape that
     * getUserInfoSetDoneEvent receives.
     */
    private static SparseArray<Object> handlerEventMap(final int event, final Object data) {
        SparseArray<Object> arrayObject = new SparseArray<>();
        arrayObject.put(event, data);
        return arrayObject;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
