/*
 * Hosts UserInfoPrefsFragment, which loads the user from the user center, fills in gender,
 * birthday, height and weight from the local store on a background thread, and shows them on the
 * main thread. Until that finishes, mUser is null and every change is refused. An accepted change
 * updates mUser, saves it locally and posts a new UserInfoBody with the whole profile.
 */
package com.talletia.sports.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.talletia.sports.R;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.iot.request.NetRequestManager;
import com.talletia.sports.iot.request.data.UserInfoBody;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.widget.preference.UserAccountInfoPreference;

/**
 * The signed-in user's profile: account (portrait and phone), gender, birthday, height and weight.
 * A change is kept in the local store and the user center and sent to the cloud's user info, as
 * the user-info guide does.
 */
public class UserInfoPrefsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_prefs);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.user_info);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.user_info_prefs_container, new UserInfoPrefsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class UserInfoPrefsFragment extends BaseChronoPreferenceFragment
            implements Preference.OnPreferenceChangeListener {
        private UserData mUser;

        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            addPreferencesFromResource(R.xml.user_info_prefs);
            // All four editable preferences report to onPreferenceChange, which tells them apart
            // by key.
            for (String key : new String[] {"user_gender_key", "user_birthday_key", "user_height_key", "user_weight_key"}) {
                findPreference(key).setOnPreferenceChangeListener(this);
            }
            UserData user = UserCenterMgr.get().getUserData();
            // With no signed-in user the preferences keep their XML defaults and mUser stays null,
            // so edits are refused.
            if (user == null) {
                return;
            }
            // The user center keeps the account; gender, birthday, height and weight are in the
            // local store.
            TaskScheduler.execute(() -> {
                UserData stored = WatchDataRepository.getInstance().getUserDataFromId(user.userId);
                // Only a stored row's four profile fields replace those from the user center;
                // without a stored row, the user center's values show.
                if (stored != null) {
                    user.gender = stored.gender;
                    user.birthday = stored.birthday;
                    user.height = stored.height;
                    user.weight = stored.weight;
                }
                // show touches preferences, so it runs on the main thread.
                TaskScheduler.runOnMainThread(() -> show(user));
            });
        }

        private void show(UserData user) {
            mUser = user;
            UserAccountInfoPreference account = findPreference("user_account_info_key");
            account.setVisibilityById(R.id.click_to_login_tv, View.GONE);
            account.setVisibilityById(R.id.user_phone_text, View.VISIBLE);
            account.setTextById(R.id.user_phone_text, user.phone);
            // Falls back to the bundled head image when the user center has none.
            account.setPortraitDrawable(UserCenterMgr.get().getUserHeadImage() != null
                    ? UserCenterMgr.get().getUserHeadImage() : account.getContext().getDrawable(R.drawable.ic_account_head));
            ListPreference gender = findPreference("user_gender_key");
            gender.setValue(String.valueOf(user.gender));
            // The summary is the entry text that matches the stored gender number.
            gender.setSummary(gender.getEntry());
            // Empty fields are skipped so the pickers keep their own defaults.
            if (!TextUtils.isEmpty(user.birthday)) {
                ((DateDialogPreference) findPreference("user_birthday_key")).setValue(user.birthday);
            }
            if (!TextUtils.isEmpty(user.height)) {
                ((HeightDialogPreference) findPreference("user_height_key")).setValue(user.height);
            }
            if (!TextUtils.isEmpty(user.weight)) {
                ((WeightDialogPreference) findPreference("user_weight_key")).setValue(user.weight);
            }
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning false refuses the change, so the preference keeps its old value.
            if (mUser == null) {
                return false;
            }
            String value = (String) newValue;
            switch (preference.getKey()) {
                case "user_gender_key":
                    mUser.gender = Integer.parseInt(value);
                    ListPreference gender = (ListPreference) preference;
                    // The summary is set by hand, as in show, from the entry at the chosen value's
                    // index.
                    gender.setSummary(gender.getEntries()[gender.findIndexOfValue(value)]);
                    break;
                case "user_birthday_key":
                    mUser.birthday = value;
                    break;
                case "user_height_key":
                    mUser.height = value;
                    break;
                // Any other key counts as weight; only the four keys above are registered.
                default:
                    mUser.weight = value;
                    break;
            }
            // The whole profile is passed to the local store, not just the changed field.
            WatchDataRepository.getInstance().saveUserPersonalData(mUser);
            // The upload sends every field of mUser, in a body built fresh from it.
            NetRequestManager.getInstance().postUploadData(new UserInfoBody(mUser), null, null);
            // Returning true lets the preference store and show the new value.
            return true;
        }
    }
}
