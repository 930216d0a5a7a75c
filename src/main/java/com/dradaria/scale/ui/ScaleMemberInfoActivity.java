/*
 * Screen for creating or editing one scale member through a preference fragment, with buttons to
 * delete the member or finish editing. The member id arrives as an intent extra, and an empty id
 * means a new member. Static fields hold the id, the loaded member and the values typed for a new
 * member, and the activity shares them with its nested fragment. The fragment loads the member by
 * id in the background, then fills each preference on the main thread. For an existing member,
 * each change is saved and synced at once; a new member's values wait until Finish validates and
 * saves them together.
 */
package com.dradaria.scale.ui;

import a8.DeviceUtils;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import cn.dradaria.health.R;

import com.dradaria.scale.ScaleRepository;
import com.dradaria.scale.db.entitiy.ScaleUser;
import com.dradaria.scale.net.ScaleNetDataSource;
import com.talletia.mifavor.widget.ButtonZTE;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.user.BaseChronoPreferenceFragment;
import com.talletia.sports.user.DateDialogPreference;
import com.talletia.sports.user.HeightDialogPreference;
import com.talletia.sports.user.WeightDialogPreference;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;

public class ScaleMemberInfoActivity extends FragmentActivity {
    /**
     * The field is static so the nested static fragment can read it. It outlives a single screen
     * instance until the next launch with extras resets it. An empty or null value selects
     * new-member mode.
     */
    private static String memberId = "";
    /**
     * The fragment's onResume loads this from memberId. It stays null for a new member or when no
     * user matches the id, and then every refresh and change falls back to the pending values.
     */
    private static ScaleUser member;
    // Values entered for a new member before it is saved
    private static String pendingAlias;
    private static String pendingBirthday;
    private static String pendingGender;
    private static String pendingHeight;
    private static String pendingWeight;

    /**
     * Pushes the member to the network data source. It is called on background tasks right after
     * each repository update.
     */
    private static void syncMember(ScaleUser user) {
        ScaleNetDataSource.INSTANCE.saveMemberQuietly(user);
    }

    public void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            // onCreate sets memberId before it calls this, so the title matches the mode: new
            // member for an empty id, edit member otherwise.
            if (TextUtils.isEmpty(memberId)) {
                actionBar.setTitle(R.string.new_member);
            } else {
                actionBar.setTitle(R.string.edit_member);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_memberinfo_preference);
        Bundle extras = getIntent().getExtras();
        // Only a launch with extras resets the shared static state; otherwise values from an
        // earlier screen would carry into this one. A missing member_id extra yields null, which
        // TextUtils.isEmpty treats like an empty id.
        if (extras != null) {
            memberId = extras.getString("member_id");
            member = null;
            pendingAlias = null;
            pendingBirthday = null;
            pendingGender = null;
            pendingHeight = null;
            pendingWeight = null;
        }
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.member_info_prefs_container, new MemberPrefsFragment(),
                            "member_prefs_fragment")
                    .disallowAddToBackStack()
                    .commit();
        }
        ButtonZTE deleteMember = findViewById(R.id.delete_this_member);
        deleteMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logs.d("ScaleMemberInfoActivity", "remove member id=" + memberId);
                // Snapshot the loaded member and the id so the background task deletes what was
                // shown at click time. If the member has not loaded yet, the task looks it up by
                // id and deletes only when a user is found.
                final ScaleUser toDelete = member;
                final String toDeleteId = memberId;
                // When neither a member nor an id is known there is nothing to delete, and the
                // screen just closes.
                if (toDelete != null || !TextUtils.isEmpty(toDeleteId)) {
                    TaskScheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            ScaleUser target = toDelete != null ? toDelete
                                    : ScaleRepository.INSTANCE.getUserById(toDeleteId);
                            if (target != null) {
                                ScaleRepository.INSTANCE.deleteUser(target);
                            }
                        }
                    });
                    finish();
                }
                finish();
            }
        });
        ButtonZTE finishEdit = findViewById(R.id.finish_edit);
        finishEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logs.d("ScaleMemberInfoActivity", "finish modify member id=" + memberId);
                // An existing member was already saved and synced on each preference change; this
                // saves and syncs it once more before the screen closes.
                if (member != null) {
                    TaskScheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            ScaleRepository.INSTANCE.updateUser(member);
                            syncMember(member);
                        }
                    });
                    finish();
                } else {
                    // A new member needs all five values. The checks run in the order alias,
                    // gender, birthday, height, weight, and the first missing one shows its prompt
                    // and keeps the screen open.
                    if (TextUtils.isEmpty(pendingAlias)) {
                        DeviceUtils.showToast(ScaleMemberInfoActivity.this, R.string.prompt_edit_alias);
                        return;
                    }
                    if (TextUtils.isEmpty(pendingGender)) {
                        DeviceUtils.showToast(ScaleMemberInfoActivity.this, R.string.prompt_select_gender);
                        return;
                    }
                    if (TextUtils.isEmpty(pendingBirthday)) {
                        DeviceUtils.showToast(ScaleMemberInfoActivity.this, R.string.prompt_select_birthday);
                        return;
                    }
                    if (TextUtils.isEmpty(pendingHeight)) {
                        DeviceUtils.showToast(ScaleMemberInfoActivity.this, R.string.prompt_select_height);
                        return;
                    }
                    if (TextUtils.isEmpty(pendingWeight)) {
                        DeviceUtils.showToast(ScaleMemberInfoActivity.this, R.string.prompt_select_weight);
                        return;
                    }
                    // Copy the pending values before the background task starts, so it uses what
                    // was entered at click time.
                    final String newAlias = pendingAlias;
                    final String newWeight = pendingWeight;
                    final String newHeight = pendingHeight;
                    final String newGender = pendingGender;
                    final String newBirthday = pendingBirthday;
                    TaskScheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The new id is the current time in milliseconds as a decimal string.
                            // Height is entered in centimetres and stored in metres, so "170"
                            // becomes 1.7, and gender text "1" becomes the integer 1. The link id
                            // is empty and the owner is the current account.
                            String id = System.currentTimeMillis() + "";
                            ScaleRepository repo = ScaleRepository.INSTANCE;
                            ScaleUser sc = new ScaleUser(id, newAlias,
                                    Double.valueOf(newWeight), Double.valueOf(newHeight) / 100d,
                                    Integer.parseInt(newGender),
                                    newBirthday, "", repo.getCurrentUserId(), false);
                            repo.updateUser(sc);
                            syncMember(sc);

                        }
                    });
                    finish();
                }
            }
        });
        // A new member has nothing to delete, so the button is hidden.
        if (TextUtils.isEmpty(memberId)) {
            deleteMember.setVisibility(View.GONE);
        }

        setupActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow set in setupActionBar simply closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Preference screen whose refresh methods read the outer class's static member or pending
     * values, and whose change listener sends each edit either to the repository or to the pending
     * fields.
     */
    public static class MemberPrefsFragment extends BaseChronoPreferenceFragment implements
            Preference.OnPreferenceClickListener,
            Preference.OnPreferenceChangeListener {

        @Override
        public void onCreatePreferences(Bundle bundle, String str) {
            Log.d("ScaleMemberInfoActivity", "----onCreatePreference----");
            // Keeps the preference values in device-protected storage, which Android can read
            // before the user unlocks the device.
            getPreferenceManager().setStorageDeviceProtected();
            addPreferencesFromResource(R.xml.member_info_prefs);
        }

        private void refreshAliasPref() {
            EditTextPreference aliasPref = (EditTextPreference) findPreference("member_alias_name_key");
            if (aliasPref == null) {
                return;
            }
            // Each refresh method takes its value from the loaded member first, then from the
            // pending value typed for a new member, and otherwise shows an empty prompt.
            if (member != null) {
                String aliasName = member.getDisplayName();
                Logs.d("ScaleMemberInfoActivity", "alias = " + member.getDisplayName());
                aliasPref.setText(aliasName);
                aliasPref.setSummary(aliasName);
            } else if (!TextUtils.isEmpty(pendingAlias)) {
                aliasPref.setText(pendingAlias);
                aliasPref.setSummary(pendingAlias);
            } else {
                aliasPref.setText("");
                aliasPref.setSummary(R.string.prompt_edit);
            }
            // These listeners are registered again on every refresh; each time the edit dialog
            // binds, the alias is capped at 15 characters.
            aliasPref.setOnPreferenceChangeListener(this);
            aliasPref.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(EditText editText) {
                    InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(15);
                    InputFilter[] array = new InputFilter[] {
                        lengthFilter
                    };
                    editText.setFilters(array);
                }
            });
        }

        private void refreshBirthdayPref() {
            DateDialogPreference birthdayPref = (DateDialogPreference) findPreference("member_birthday_key");
            if (birthdayPref == null) {
                return;
            }
            if (member != null) {
                // String concatenation turns the stored birthday into text. When that text is
                // empty, the preference keeps what it showed before.
                String birthday = "" + member.getBirthday();
                Logs.d("ScaleMemberInfoActivity", "birthday = " + birthday);
                if (!TextUtils.isEmpty(birthday)) {
                    birthdayPref.setValue(birthday);
                }
            } else if (!TextUtils.isEmpty(pendingBirthday)) {
                birthdayPref.setValue(pendingBirthday);
            } else {
                birthdayPref.setSummary(R.string.prompt_select);
                Logs.d("ScaleMemberInfoActivity", "refreshDatePrefs, select");

            }
            birthdayPref.setOnPreferenceChangeListener(this);
        }

        private void refreshGenderPref() {
            // For a loaded member, the stored integer gender is turned into text so setGenderPref
            // handles loaded and pending values the same way.
            ListPreference genderPref = (ListPreference) findPreference("member_gender_key");
            if (genderPref == null) {
                return;
            }
            if (member != null) {
                String gender = String.valueOf(member.getGender());
                Logs.d("ScaleMemberInfoActivity", "gender = " + gender);
                setGenderPref(genderPref, gender);
            } else if (!TextUtils.isEmpty(pendingGender)) {
                setGenderPref(genderPref, pendingGender);
            } else {
                genderPref.setSummary(R.string.prompt_select);
            }
            genderPref.setOnPreferenceChangeListener(this);
        }


        private void refreshHeightPref() {
            HeightDialogPreference heightPref = (HeightDialogPreference) findPreference("member_height_key");
            if (heightPref == null) {
                return;
            }
            if (member != null) {
                // Stored height is in metres and shown in whole centimetres, rounded to the
                // nearest one, e.g. 1.16 gives "116".
                String height = "" + Math.round(member.getHeight() * 100);
                Logs.d("ScaleMemberInfoActivity", "height = " + height);
                if (!TextUtils.isEmpty(height)) {
                    heightPref.setValue(height);
                }
            } else if (!TextUtils.isEmpty(pendingHeight)) {
                // The pending height is kept in centimetres as entered, so it is shown without
                // conversion.
                heightPref.setValue(pendingHeight);
            } else {
                heightPref.setSummary(R.string.prompt_select);
            }
            heightPref.setOnPreferenceChangeListener(this);
        }

        /**
         * onResume calls this, directly for a new member or posted to the main thread once the
         * member has loaded.
         */
        private void refreshAllPrefs() {
            refreshAliasPref();
            refreshGenderPref();
            refreshBirthdayPref();
            refreshHeightPref();
            refreshWeightPref();

        }

        private void refreshWeightPref() {
            WeightDialogPreference weightPref = (WeightDialogPreference) findPreference("member_weight_key");
            if (weightPref == null) {
                return;
            }
            if (member != null) {
                // The cast drops the fraction instead of rounding, so a stored 65.8 is shown as
                // "65".
                String weight = "" + (int) (member.getWeight());
                Logs.d("ScaleMemberInfoActivity", "weight = " + weight);
                if (!TextUtils.isEmpty(weight)) {
                    weightPref.setValue(weight);
                }
            } else if (!TextUtils.isEmpty(pendingWeight)) {
                weightPref.setValue(pendingWeight);
            } else {
                weightPref.setSummary(R.string.prompt_select);
            }
            weightPref.setOnPreferenceChangeListener(this);

        }

        /**
         * Maps gender text to a summary and a value. "1" shows man and stores "1"; any other
         * number, such as "0" or "2", shows woman and stores "0". Empty text leaves the preference
         * unchanged.
         */
        private void setGenderPref(ListPreference genderPref, String gender) {
            if (!TextUtils.isEmpty(gender)) {
                if (Integer.parseInt(gender) == 1) {
                    genderPref.setSummary(R.string.man);
                    genderPref.setValue("1");
                } else {
                    genderPref.setSummary(R.string.woman);
                    genderPref.setValue("0");
                }
            }
        }

        /**
         * Handles edits to all five preferences. With a loaded member, the change is applied,
         * saved and synced on a background task; otherwise it goes into the matching pending field
         * for Finish. The method always returns true, so the preference accepts the value, and it
         * sets the activity result to OK.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object obj) {
            Logs.d("ScaleMemberInfoActivity",
                    "onPreferenceChange() ---------> Key: " + preference.getKey() + ",Value:" + obj);
            switch (preference.getKey()) {
                case "member_gender_key": {
                    String gender = (String) obj;
                    ListPreference genderPref = (ListPreference) preference;
                    setGenderPref(genderPref, gender);
                    // The task reads the static member again when it runs, so the change goes to
                    // whichever member is loaded at that moment.
                    if (member != null) {
                        TaskScheduler.execute(new Runnable() {
                            @Override
                            public void run() {
                                Logs.d("ScaleMemberInfoActivity", "UPDATE GENDER DATA TO DATABASE!");
                                member.setGender(Integer.parseInt((String) obj));
                                ScaleRepository.INSTANCE.updateUser(member);
                                syncMember(member);
                            }
                        });
                    } else {
                        pendingGender = gender;
                    }
                    break;
                }
                case "member_birthday_key": {
                    String birthday = (String) obj;
                    if (member != null) {
                        TaskScheduler.execute(new Runnable() {
                            @Override
                            public void run() {
                                member.setBirthday(birthday);
                                ScaleRepository.INSTANCE.updateUser(member);
                                syncMember(member);
                            }
                        });
                    } else {
                        pendingBirthday = birthday;
                    }
                    break;
                }
                case "member_height_key": {
                    String height = (String) obj;
                    // The conversion happens on the calling thread, so the task captures the value
                    // in metres: "170" becomes 1.7. The pending field keeps the raw centimetre
                    // text instead.
                    double heightDouble = Double.valueOf(height) / 100d;
                    if (member != null) {
                        TaskScheduler.execute(new Runnable() {
                            @Override
                            public void run() {
                                member.setHeight(heightDouble);
                                ScaleRepository.INSTANCE.updateUser(member);
                                syncMember(member);
                            }
                        });
                    } else {
                        pendingHeight = height;
                    }
                    break;
                }
                case "member_weight_key": {
                    String weight = (String) obj;
                    // Weight needs no unit conversion; the text is parsed as it is, so "65.5"
                    // gives 65.5.
                    double weightDouble = Double.valueOf(weight);
                    if (member != null) {
                        TaskScheduler.execute(new Runnable() {
                            @Override
                            public void run() {
                                Logs.d("ScaleMemberInfoActivity", "UPDATE WEIGHT DATA TO DATABASE!");
                                member.setWeight(weightDouble);
                                ScaleRepository.INSTANCE.updateUser(member);
                                syncMember(member);
                            }
                        });
                    } else {
                        pendingWeight = weight;
                    }
                    break;
                }
                case "member_alias_name_key": {
                    String aliasName = (String) obj;
                    // An empty alias only shows a toast, and both the member and the pending alias
                    // stay unchanged.
                    if (TextUtils.isEmpty(aliasName)) {
                        DeviceUtils.showToast(
                                SportsApplication.appContext,
                                R.string.invalid_alias_name);
                    } else {
                        if (member != null) {
                            TaskScheduler.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Logs.d("ScaleMemberInfoActivity", "UPDATE ALIAS DATA TO DATABASE!");
                                    member.setDisplayName((String) obj);
                                    ScaleRepository.INSTANCE.updateUser(member);
                                    syncMember(member);
                                }
                            });
                            // The summary is updated here on the UI thread while the save runs in
                            // the background.
                            preference.setSummary(aliasName);
                        } else {
                            pendingAlias = aliasName;
                            // Refresh so the summary shows the pending alias, since there is no
                            // member to read it from.
                            refreshAliasPref();
                        }
                    }
                    break;
                }

                default: {

                    break;
                }
            }
            // Result -1 is Activity.RESULT_OK and tells the caller that something changed.
            // onActivityCreated starts the result at 0, which is RESULT_CANCELED.
            if (getActivity() != null) {
                getActivity().setResult(-1);
            }
            return true;

        }

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // The result stays RESULT_CANCELED until a preference change sets RESULT_OK.
            getActivity().setResult(0);
        }

        @Override
        public void onResume() {
            Logs.d("ScaleMemberInfoActivity", "MemberPrefsFragment: onResume() --->");
            super.onResume();
            // The member is reloaded on every resume, so changes made elsewhere show up. The
            // database read runs in the background, and the refresh is posted back to the main
            // thread, because views may only be touched there.
            if (!TextUtils.isEmpty(memberId)) {
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        // This is null when no user matches the id; the refresh then falls back to
                        // the pending values.
                        member = ScaleRepository.INSTANCE.getUserById(memberId);

                        TaskScheduler.getMainHandler()
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logs.d("ScaleMemberInfoActivity",
                                                "notify ui data change:" + member);
                                        refreshAllPrefs();

                                    }
                                });
                    }
                });
            } else {
                // A new member has nothing to load, so the preferences are filled from the pending
                // values right away.
                refreshAllPrefs();
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Returning false leaves the click unhandled, so each preference opens its own dialog
            // as usual.
            return false;
        }
    }
}
