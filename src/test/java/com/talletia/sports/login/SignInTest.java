/*
 * Drives registration, password setup and both password and SMS sign-in through
 * LoginRegisterViewModel, SetNewPassWordViewModel and LoginViewModel, then checks how MainActivity
 * handles the sign-in result. Each view model reports through a LiveData of one-entry
 * SparseArrays. events() records each entry's key and value, and idle() runs the posted
 * main-looper work before the lists are read. SMS codes are read back from the shared preferences
 * file named by NubiaUserCenterMgr.STORE, keyed by phone and code type. startCloud points
 * CloudHosts at one CloudServer for the whole class, so both tests use the same server.
 */
package com.talletia.sports.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;

import com.talletia.sports.Data.account.LoginAccountData;
import com.talletia.sports.home.MainActivity;
import com.talletia.sports.user.NubiaUserCenterMgr;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.http.CloudHosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.cloud.CloudServer;

/**
 * Register, sign in and the access-token exchange, through the screens' view models as the
 * screens drive them, the sign-in stand-in and the replacement cloud server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String PHONE = "13812345678";

    @BeforeClass
    public static void startCloud() throws Exception {
        // No reference to the server is kept, so it runs for the rest of the class.
        System.setProperty(CloudHosts.PROPERTY, CloudServer.start(0).url());
    }

    /**
     * observeForever needs no lifecycle owner. Only index 0 of each SparseArray is read, so each
     * emission is taken to carry one event. Keys go to the returned list and values to the
     * caller's list, which lets several view models share one data list, as register() does.
     */
    private static List<Integer> events(androidx.lifecycle.LiveData<SparseArray<Object>> live, List<Object> data) {
        List<Integer> types = new ArrayList<>();
        live.observeForever(map -> {
            types.add(map.keyAt(0));
            data.add(map.valueAt(0));
        });
        return types;
    }

    /**
     * Returns null when no code of that type is stored for PHONE; the SMS sign-in test relies on
     * this to show the code was consumed.
     */
    private static String smsCode(int codeType) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(NubiaUserCenterMgr.STORE, Context.MODE_PRIVATE)
                .getString("sms_" + PHONE + "_" + codeType, null);
    }

    /**
     * Runs every main-looper task that is due now; LiveData posts and view-model callbacks are
     * delivered only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers with the SMS code and a password typed twice, then signs in with them. */
    private static LoginAccountData register(String password) {
        LoginRegisterViewModel register = new LoginRegisterViewModel();
        List<Object> data = new ArrayList<>();
        List<Integer> registerEvents = events(register.getLoginEventLiveData(), data);
        register.phoneNumEt = PHONE;
        // The SMS code can be read from the store only after the idle() that follows this call.
        register.setDownTimer();
        idle();
        register.smsCodeEt = smsCode(1);
        register.checkRegisterSmsCode();
        idle();
        assertTrue(registerEvents.contains(LoginRegisterViewModel.LOGIN_REGISTER_EVENT_GO_TO_SET_NEW_PASSWORD));

        SetNewPassWordViewModel setPassword = new SetNewPassWordViewModel();
        List<Integer> passwordEvents = events(setPassword.getSetNewPasswordEventLiveData(), data);
        setPassword.ePasswrdEt = password;
        setPassword.eRepasswrdEt = password;
        // The account is created from the phone and code kept on the register view model, so those
        // fields must be filled before this call.
        setPassword.creatAccount(register.phoneNumEt, register.smsCodeEt);
        idle();
        assertEquals(SetNewPassWordViewModel.SET_NEW_PASSWROD_EVENT_GO_TO_LOGIN, (int) passwordEvents.get(0));

        LoginViewModel login = new LoginViewModel();
        List<Object> loginData = new ArrayList<>();
        List<Integer> loginEvents = events(login.getLoginViewEvent(), loginData);
        login.eTAccountNumStr = PHONE;
        login.eTPassWordStr = password;
        login.login();
        idle();
        assertEquals(LoginViewModel.LOGIN_EVENT_FINISH_ACTIVITY, (int) loginEvents.get(0));
        // The value paired with the first login event, the finish event, is the signed-in account.
        return (LoginAccountData) loginData.get(0);
    }

    @Test
    public void registeredUserSignsInAndHomeExchangesTheCodeAndOpensTheGuide() throws Exception {
        LoginAccountData account = register("abc12345");
        // setup() runs create, start and resume, so MainActivity is fully started before it opens
        // the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.gotoLoginHomeActivity();
        Intent loginHome = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.talletia.sports.login.LoginHomeActivity", loginHome.getComponent().getClassName());
        // The result as LoginActivity sets it and LoginHomeActivity passes it on.
        Intent result = new Intent().putExtra("LOGIN_ACCOUNT_OAUTH_CODE", account.getAuthCode())
                .putExtra("USER_ID", account.getUserId()).putExtra("USER_TOKEN", account.getAccessToken())
                .putExtra("USER_PHONE", account.getPhone());
        // Delivers the result as if LoginHomeActivity had finished with RESULT_OK; MainActivity's
        // handling of it opens the guide and stores the account.
        shadowOf(main).receiveResult(loginHome, Activity.RESULT_OK, result);

        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals("com.talletia.sports.guide.GuideForUserInfoSettingsActivity", guide.getComponent().getClassName());
        assertEquals(PHONE, guide.getStringExtra("USER_PHONE"));
        assertEquals(account.getUserId(), guide.getStringExtra("USER_ID"));
        // The account id appears only after background work, so the test polls up to 100 times, 50
        // ms apart (about 5 seconds), idling the looper each round so callbacks get delivered.
        for (int i = 0; i < 100 && SharedPreferencesManager.getString("account_id", null) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(account.getUserId(), SharedPreferencesManager.getString("account_id", null));
        String token = SharedPreferencesManager.getString("USER_TOKEN", null);
        assertNotNull(token);

        // The code is used up: handing it in again changes nothing.
        main.gotoLoginHomeActivity();
        // The same auth code is handed in a second time; the fixed 500 ms wait gives any exchange
        // time to finish before the token is compared.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        Thread.sleep(500);
        idle();
        assertEquals(token, SharedPreferencesManager.getString("USER_TOKEN", null));
    }

    @Test
    public void loginChecksAnswerWrongInputBeforeAskingTheService() {
        register("abc12345");
        LoginViewModel login = new LoginViewModel();
        List<Object> data = new ArrayList<>();
        List<Integer> types = events(login.getLoginViewEvent(), data);
        // Each call follows one input change and lines up, in order, with the expected toasts: no
        // phone, a five-digit phone, no password, the three-letter password, then SMS mode with no
        // code.
        login.login();
        login.eTAccountNumStr = "12345";
        login.login();
        login.eTAccountNumStr = PHONE;
        login.login();
        login.eTPassWordStr = "abc";
        login.login();
        login.changeLoginMode();
        login.login();
        idle();
        assertEquals(List.of(LoginViewModel.LOGIN_EVENT_EMPTY_PHONE_NUM_INCORRECT_TOAST,
                LoginViewModel.LOGIN_EVENT_PHONE_NUM_INCORRECT_TOAST,
                LoginViewModel.LOGIN_EVENT_PASSWORD_INCORRECT_TOAST,
                LoginViewModel.LOGIN_EVENT_PASSWORD_FORMAT_TOAST,
                LoginViewModel.LOGIN_EVENT_SMS_INCORRECT_TOAST), types);

        // A wrong code is refused; the code sent by SMS signs in (and is used up).
        login.setDownTimer();
        idle();
        // Index 5 follows the five toasts above, so the timer event is the sixth recorded.
        assertEquals(LoginViewModel.LOGIN_EVENT_DOWNTIMER, (int) types.get(5));
        String code = smsCode(18);
        // Picks a six-digit code that cannot equal the real one, so the refusal never comes from a
        // lucky match.
        login.eTSmsCode = code.equals("000000") ? "000001" : "000000";
        login.login();
        idle();
        assertEquals(LoginViewModel.LOGIN_EVENT_OTHER_TOAST, (int) types.get(6));
        login.eTSmsCode = code;
        login.login();
        idle();
        assertEquals(LoginViewModel.LOGIN_EVENT_FINISH_ACTIVITY, (int) types.get(7));
        // The stored code is gone after a successful sign-in, so it cannot sign in twice.
        assertNull(smsCode(18));
    }
}
