/*
 * Shows the user tab: either a login entry or the logged-in user's masked phone number and
 * portrait, plus buttons for user info, logout and about. The view choice rests on the boolean
 * mUserLogin. It becomes true when the login LiveData from UserCenterMgr reports a real login and
 * checkUserLogin finds user data and a stored token. It becomes false when logout is confirmed in
 * the dialog. The flag is saved in the instance state and restored, and onResume reads it to pick
 * which layout to show. Hiding or showing the fragment toggles the MainActivity action bar custom
 * view.
 */
package com.talletia.sports.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.sports.R;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.home.viewmodel.LoginViewModelZTE;
import com.talletia.sports.home.viewmodel.MainViewModel;
import com.talletia.sports.user.AboutActivity;
import com.talletia.sports.user.UserInfoPrefsActivity;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.watch.WatchManager;
import com.talletia.sports.watch.source.WatchDataRepository;

/**
 * Its layout comes from getLayoutId; the views are looked up in onViewCreated.
 */
public class UserFragment extends BaseFragment {

    private static final String TAG = "UserFragment";
    /**
     * Bundle key under which mUserLogin is saved in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private static final String USER_LOGIN_STATE = "user_login_state";

    /**
     * Built on the first logout request and then reused, so later taps show the same dialog
     * instead of stacking new ones.
     */
    private AlertDialog mDialog = null;
    @Nullable
    private View mUserLoginViewGroup;
    private RelativeLayout mLoginOutBtn;
    private RelativeLayout mUserInfoBtn;
    /**
     * The only login state the UI reads, through isLogin(); checkUserLogin can only set it to
     * true, and only the logout dialog sets it back to false.
     */
    private boolean mUserLogin = false;
    private boolean isNewUser = true;
    private ImageView mUser_portrait;
    private TextView mTextView_User_name;
    private TextView mTextView_User_phone;

    /**
     * Null when the layout has no user_info_container; the portrait, name and phone views are then
     * never looked up and stay null, which the null checks below handle.
     */
    @Nullable
    private ConstraintLayout mUserHasLoginView;
    private WatchDataRepository mWatchDataRepository;
    private MainViewModel mMainViewModel;
    private LoginViewModelZTE mLoginViewModelZTE;
    private UserCenterMgr mUserManager;
    private MainActivity mMainActivity;


    /**
     * A null phone or a missing view leaves the text as it is; an empty phone clears it.
     */
    private void updateUserPhone(String phone) {
        Logs.d(TAG, "updateUserPhone() --- >phone = " + phone);
        if (mTextView_User_phone != null && phone != null) {
            if ("".equals(phone)) {
                mTextView_User_phone.setText("");
            } else {
                // Masks the middle four digits of each run of 11 digits, e.g. "12345678901"
                // becomes "123****8901"; a number with fewer than 11 digits is shown unmasked.
                mTextView_User_phone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            }
        }
    }

    private void updateUserHeadImage(Drawable drawable) {
        Logs.d(TAG, "updateUserHeadImage() ---");
        if (mUser_portrait != null) {
            mUser_portrait.setImageDrawable(drawable);
        }
    }

    /**
     * By this point onViewCreated has run but onResume has not, so the restored flag decides which
     * view onResume shows.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logs.d(TAG, "onActivityCreated() ---");
        if (savedInstanceState != null) {
            mUserLogin = savedInstanceState.getBoolean(USER_LOGIN_STATE);
        }
    }

    /**
     * Two view models are created here and scoped to this fragment; onCreate uses
     * mLoginViewModelZTE next, so they must exist before registerDrawableUpdateEvent runs.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        Logs.d(TAG, "onAttach() ---");
        initLoginUserLiveData();
        super.onAttach(context);
        mMainViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MainViewModel.class);
        mLoginViewModelZTE = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(LoginViewModelZTE.class);
    }

    /**
     * Observes the shared login LiveData with this fragment as the lifecycle owner, so updates
     * arrive only while the fragment is at least started.
     */
    public void initLoginUserLiveData() {
        mUserManager = UserCenterMgr.get();
        Logs.d(TAG, "getLoginUserLiveData() ---");
        mUserManager.getLoginUserLiveData().observe(this, new Observer<UserCenterMgr.LoginData>() {
            @Override
            public void onChanged(UserCenterMgr.LoginData loginData) {
                Logs.d(TAG, "LoginUserLiveData.onChange() ---");
                // Default or logged-out data is ignored, so this path never clears mUserLogin;
                // logout happens only through the dialog.
                if (loginData != null && loginData.isUserLogined() && !loginData.isDefault()) {
                    Logs.d(TAG, "LoginUserLiveData.onChange() ---> checkUserLogin()");
                    checkUserLogin();
                }
            }
        });
    }

    /**
     * The activity is cast to MainActivity, so the fragment assumes it is hosted by MainActivity;
     * the cast throws if it is not.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logs.d(TAG, "onCreate()...");
        super.onCreate(savedInstanceState);
        mWatchDataRepository = WatchDataRepository.getInstance();
        if (mMainActivity == null) {
            mMainActivity = (MainActivity) getActivity();
        }
        // Relies on onAttach having already created mLoginViewModelZTE.
        registerDrawableUpdateEvent();
    }

    /**
     * Each drawable emitted by the view model replaces the portrait.
     */
    private void registerDrawableUpdateEvent() {
        mLoginViewModelZTE.getDrawableSingleEvent().observer(this, new Observer<Drawable>() {
            @Override
            public void onChanged(Drawable drawable) {
                updateUserHeadImage(drawable);
            }
        });
    }

    /**
     * Needs both the cached UserData and a non-empty "USER_TOKEN" preference; if either is missing
     * nothing changes, and a previous true value stays.
     */
    private void checkUserLogin() {
        Logs.d(TAG, "checkUserLogin() --- >");
        UserData userData = UserCenterMgr.get().getUserData();
        String userToken = SharedPreferencesManager.getString("USER_TOKEN");
        if (userData != null && !TextUtils.isEmpty(userToken)) {
            mUserLogin = true;
            Logs.d(TAG, "checkUserLogin()---> mUserLogin = " + mUserLogin);
            showUserHasLoginView();
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart()...");
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logs.d(TAG, "onViewCreate()... ");
        // The container and its child views are optional in the layout; mLoginOutBtn and
        // mUserInfoBtn are dereferenced without a check, so the layout must contain them.
        mUserHasLoginView = view.findViewById(R.id.user_info_container);
        if (mUserHasLoginView != null) {
            mUser_portrait = mUserHasLoginView.findViewById(R.id.user_portrait);
            mTextView_User_name = mUserHasLoginView.findViewById(R.id.tv_user_name);
            mTextView_User_phone = mUserHasLoginView.findViewById(R.id.tv_user_phoneNum);
        }
        mUserLoginViewGroup = view.findViewById(R.id.user_login_entry_view);
        mLoginOutBtn = view.findViewById(R.id.user_login_out_bt);
        mUserInfoBtn = view.findViewById(R.id.user_info_bt);

        // Logged-in users open the user info settings screen; everyone else is sent to login
        // through MainActivity.
        mUserInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent();
                    if (getContext() != null) {
                        intent.setClass(getContext(), UserInfoPrefsActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (mMainActivity != null) {
                        mMainActivity.gotoLoginHomeActivity();
                    }
                }
            }
        });

        // The dialog itself checks isLogin(), so a tap while logged out does nothing.
        mLoginOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserLoginOutDialog();
            }
        });

        view.findViewById(R.id.user_settings_about_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    Intent intent = new Intent(getContext(), AboutActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Any exception thrown while opening the login screen is printed and swallowed.
        if (mUserLoginViewGroup != null) {
            mUserLoginViewGroup.findViewById(R.id.bt_user_login)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null) {
                                try {
                                    mMainActivity.gotoLoginHomeActivity();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Does nothing when the user is not logged in or the fragment has no context.
     */
    private void showUserLoginOutDialog() {
        if (isLogin()) {
            if (getContext() != null) {
                // The title, message and buttons are set only at creation, using the context at
                // that time.
                if (mDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getContext().getString(R.string.settings_logout));
                    builder.setMessage(getContext().getString(R.string.settings_logout_title));
                    builder.setPositiveButton(getContext().getString(R.string.quit),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Logout goes through with no watch bound, or when a command
                                    // can be sent to the bound one; otherwise state stays logged
                                    // in and a busy toast is shown.
                                    if (WatchManager.get().noBindWatchInSp() || CmdTransmissionController.canSendCmd()) {
                                        showUserLoginEntry();
                                        Utils.showToast(getContext(), R.string.quit_already);
                                        mUserLogin = false;
                                        // After the UI has switched to the login entry,
                                        // MainViewModel is told about the logout; the flag is
                                        // cleared first so that a resume before this finishes
                                        // still shows the entry view.
                                        mMainViewModel.onUserLoginOut();
                                    } else {
                                        Utils.showWatchBusyToast();
                                    }

                                }
                            });
                    builder.setNegativeButton(getContext().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mDialog.dismiss();
                                }
                            });
                    mDialog = builder.create();
                }
                // Avoids calling show() on a dialog that is already on screen.
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        }
    }

    /**
     * The reverse of showUserHasLoginView: hides the logout button and shows the login entry; it
     * does nothing before the view exists.
     */
    private void showUserLoginEntry() {
        Logs.d(TAG, "showUserLoginEntry()----");
        if (getView() != null) {
            if (mLoginOutBtn != null) {
                mLoginOutBtn.setVisibility(View.GONE);
            }
            if (mUserLoginViewGroup != null) {
                Logs.d(TAG, "mUserLoginViewGroup != null");
                mUserLoginViewGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Besides swapping visibility, it fills in the phone and portrait from UserCenterMgr's current
     * data.
     */
    private void showUserHasLoginView() {
        Logs.d(TAG, "showUserHasLoginView()----");
        if (getView() != null) {
            if (mLoginOutBtn != null) {
                mLoginOutBtn.setVisibility(View.VISIBLE);
            }
            if (mUserLoginViewGroup != null) {
                mUserLoginViewGroup.setVisibility(View.GONE);

            }
            UserData userData = UserCenterMgr.get().getUserData();
            if (userData != null) {
                updateUserPhone(userData.phone);
            }
            if (mUser_portrait != null) {
                // Falls back to the default head drawable when no head image is cached;
                // getActivity() is used without a null check and is only reached once a view
                // exists.
                if (UserCenterMgr.get().getUserHeadImage() != null) {
                    mUser_portrait.setImageDrawable(UserCenterMgr.get().getUserHeadImage());
                } else {
                    mUser_portrait.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_account_head));
                }
                mUser_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * Brings the view back into line with mUserLogin each time the fragment resumes, since login
     * or logout may have happened on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()...mUserLogin = " + mUserLogin);
        if (getView() != null) {
            if (isLogin()) {
                showUserHasLoginView();
                UserData userData = mUserManager.getUserData();
                if (userData != null && !TextUtils.isEmpty(userData.phone)) {
                    Logs.d(TAG, "onResume.updateUserPhone() --- >userData.phone = " + userData.phone);
                    updateUserPhone(userData.phone);
                }
            } else {
                showUserLoginEntry();
            }
        }
        // Called with false, so the action bar custom view is hidden whenever this fragment
        // resumes with a visible root view.
        refreshUserFragmentView(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()---");
    }

    /**
     * Fires when a FragmentTransaction hides or shows the fragment, which onResume does not cover.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "hidden = " + hidden);
        refreshUserFragmentView(hidden);
    }

    /**
     * When shown with a visible root view, it makes MainActivity's action bar custom view
     * INVISIBLE; when hidden, it makes it VISIBLE again, for whichever tab replaces this one.
     */
    private void refreshUserFragmentView(boolean hidden) {
        if (!hidden) {
            View view = getView();
            if (view != null && view.getVisibility() == View.VISIBLE) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    Log.d(TAG, "hideActionBar()--->");
                    ((MainActivity) activity).showActionbarCustomView(View.INVISIBLE);
                }
            }
        } else {
            Log.d(TAG, "show hideActionBar()--->");
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showActionbarCustomView(View.VISIBLE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "UserFragment onActivityResult(): requestCode = " + requestCode);
    }

    /**
     * Reads only the in-memory flag; it does not look at the token or user data again.
     */
    private boolean isLogin() {
        return mUserLogin;
    }

    @Override
    public void onDestroyView() {
        Logs.d(TAG, "onDestroyView---");
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.d(TAG, "onSaveInstanceState() ---");
        super.onSaveInstanceState(outState);
        // Paired with the restore in onActivityCreated, so the choice of view survives a
        // configuration change or process recreation.
        outState.putBoolean(USER_LOGIN_STATE, mUserLogin);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop() --- ");
    }

    @Override
    public void onDestroy() {
        Logs.d(TAG, "onDestroy()---");
        super.onDestroy();
        // Dismisses the dialog before the fragment goes away, so it does not outlive it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Returned to BaseFragment as the layout to inflate; it must contain the views looked up in
     * onViewCreated.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_layout;
    }
}
