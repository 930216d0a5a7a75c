/*
 * Walks the account screens one Activity at a time, all against a CloudServer started once for the
 * class. Each test builds a screen from the intent the previous screen recorded, types into its
 * fields, taps its buttons and hands results back with receiveResult. The sign-in code refuses
 * taps too close to the last one. So tap and signIn first move the main looper's clock on by a
 * second, and forgetLastTap clears the remembered time before each test. Accounts are made through
 * NubiaUserCenterMgr, whose SMS codes are read back from its shared preferences. Background
 * replies are waited for with waitFor.
 */
package com.talletia.sports.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.sports.R;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.guide.GuideForUserInfoSettingsActivity;
import com.talletia.sports.iot.request.FetchType;
import com.talletia.sports.iot.request.NetRequestManager;
import com.talletia.sports.iot.request.data.FetchDataParser;
import com.talletia.sports.iot.request.fetched.data.UserResponse;
import com.talletia.sports.login.LoginActivity;
import com.talletia.sports.login.LoginHomeActivity;
import com.talletia.sports.login.LoginRegisterActivity;
import com.talletia.sports.login.SMSCodeReviewActivity;
import com.talletia.sports.login.SetNewPassWordActivity;
import com.talletia.sports.user.BaseCallback;
import com.talletia.sports.user.NubiaUserCenterMgr;
import com.talletia.sports.utils.LoginUtils;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.http.CloudHosts;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;

/**
 * The user tab as a user meets it: "Me" offers sign-in, the account screens sign in an account
 * registered on the sign-in stand-in, the guide takes the user's data, and the tab then shows the
 * user until he signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTabScreensTest {
    /**
     * Eleven digits; the Me tab later shows it masked as 139****5678, keeping the first three and
     * last four.
     */
    private static final String PHONE = "13912345678";
    /**
     * Eight characters; the 3-character "abc" is refused in
     * refusesABadPhoneNumberAndAShortPassword.
     */
    private static final String PASSWORD = "abc12345";

    @BeforeClass
    public static void startCloud() throws Exception {
        // Set once before any test, since every test here reaches the cloud through CloudHosts.
        System.setProperty(CloudHosts.PROPERTY, CloudServer.start(0).url());
    }

    /** LoginUtils keeps the last tap's time across tests, while each test's clock starts anew. */
    @Before
    public void forgetLastTap() throws Exception {
        // Reflection resets the private static field to 0, so no test's first tap counts as a fast
        // repeat of a tap from an earlier test.
        Field last = LoginUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Runs what is due, the bindings' next frame included. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries at most 800 rounds of a 25 ms sleep and a 16 ms idle. The final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Ignores both outcomes, for setup calls whose effect is read later from stored state.
     */
    private static final BaseCallback NONE = new BaseCallback() {
        @Override
        public void onSuccess(Object object) {
        }

        @Override
        public void onError(int code, String message) {
        }
    };

    /** An account registered as the register screens do it: SMS code, then the password. */
    private static void register() {
        // Type 1 is the code kind the register screen also uses, as the register test reads
        // smsCode(1). Password resets use 0.
        NubiaUserCenterMgr.fetchSmsCode(PHONE, 1, NONE);
        idle();
        // createAccount needs the code the previous call stored, so the idle between them must
        // come first.
        NubiaUserCenterMgr.createAccount(PHONE, PASSWORD, smsCode(1), NONE);
        idle();
    }

    private static String smsCode(int codeType) {
        // Reads the code NubiaUserCenterMgr keeps in its STORE preferences under
        // sms_<phone>_<type>. It gives null if none was sent.
        return RuntimeEnvironment.getApplication().getSharedPreferences(NubiaUserCenterMgr.STORE,
                Context.MODE_PRIVATE).getString("sms_" + PHONE + "_" + codeType, null);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Idles so listeners on the field react before the next step.
        idle();
    }

    /** A tap a second after the last one (not a fast repeat). */
    private static void tap(Activity screen, int id) {
        // Moving the clock on by one second also runs anything that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
        idle();
    }

    /** Both password fields, then the confirm button; a second pair of fields that differ is refused. */
    private static void setPassword(SetNewPassWordActivity screen, String password) {
        type(screen, R.id.set_new_passwrd_et, password);
        // The extra x makes the pair differ, so the first confirm is refused with the
        // inconsistent-password toast.
        type(screen, R.id.set_re_password_et, password + "x");
        tap(screen, R.id.set_new_passwrd_btn);
        assertEquals(screen.getString(R.string.nubia_login_inconsistent_password), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.set_re_password_et, password);
        tap(screen, R.id.set_new_passwrd_btn);
        // With matching fields, the screen finishes with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private static LoginActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void signIn(LoginActivity login, String phone, String password) {
        // typing takes the user a while: the tap is not a fast repeat of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) login.findViewById(R.id.login_phone_num_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        idle();
    }

    @Test
    public void signsInFromTheMeTabThroughTheGuideAndSignsOut() throws Exception {
        register();
        // The controller is kept so MainActivity can be stopped while the login screens run and
        // brought back afterwards.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_user).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login_entry_view).getVisibility());

        main.findViewById(R.id.bt_user_login).performClick();
        // Me's sign-in button starts LoginHomeActivity for a result. Its intent is kept to route
        // the result back.
        Intent homeIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // MainActivity is paused and stopped while the login screens are in front of it.
        controller.pause().stop();
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, homeIntent).setup().get();
        home.findViewById(R.id.login_home_login_btn).performClick();
        Intent loginIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        signIn(login, PHONE, PASSWORD);
        // Sign-in completes in the background, so the test waits for the screen to finish.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Results are passed back by hand: login to home, then home to main. Robolectric does not
        // deliver them between activities built separately.
        shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertTrue(home.isFinishing());
        shadowOf(main).receiveResult(homeIntent, shadowOf(home).getResultCode(), shadowOf(home).getResultIntent());

        // The result makes MainActivity start the guide, carrying the signed-in phone.
        Intent guideIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PHONE, guideIntent.getStringExtra("USER_PHONE"));
        // The account id is stored in the background after sign-in; the test waits for it before
        // the guide runs.
        waitFor(() -> SharedPreferencesManager.getString("account_id", null) != null);
        GuideForUserInfoSettingsActivity guide = Robolectric.buildActivity(GuideForUserInfoSettingsActivity.class,
                guideIntent).setup().get();
        // Choosing woman gives gender 0, which the cloud's user info reports below.
        guide.findViewById(R.id.vf_woman).performClick();
        // Four nextStep calls go through the guide's pages; after the last one the guide finishes.
        for (int page = 0; page < 4; page++) {
            guide.nextStep(null);
        }
        assertTrue(guide.isFinishing());

        // Back on MainActivity, the tab now shows the signed-in user instead of the login entry.
        controller.restart().start().resume();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.user_login_entry_view).getVisibility());
        assertEquals("139****5678", ((TextView) main.findViewById(R.id.tv_user_phoneNum)).getText().toString());
        // The guide's data went on to the cloud's user info.
        String[] info = new String[1];
        waitFor(() -> {
            // The guide's upload is asynchronous, so the user info is fetched until it holds a
            // weight field.
            info[0] = NetRequestManager.getInstance().fetchDataResult(FetchType.USER_INFO);
            return info[0] != null && info[0].contains("weight");
        });
        UserResponse user = FetchDataParser.parseUserInfo(info[0]);
        assertEquals(0, user.getGender());
        // No height was typed in this test, yet the cloud holds 170, the value the guide sent on
        // its own.
        assertEquals("170", user.getHeight());
        assertEquals(PHONE, user.getPhoneNum());

        // No watch bound: nothing holds the watch link, so signing out goes through.
        main.findViewById(R.id.user_login_out_bt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the sign-out dialog clears the user data and brings the login entry back.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login_entry_view).getVisibility());
        assertNull(UserCenterMgr.get().getUserData());
    }

    @Test
    public void refusesABadPhoneNumberAndAShortPassword() {
        register();
        LoginActivity login = openLogin();
        signIn(login, "12345", PASSWORD);
        assertEquals(login.getString(R.string.nubia_login_the_phonenum_is_incorrect), ShadowToast.getTextOfLatestToast());
        // A correct number with the 3-character password gets the password tip toast instead.
        signIn(login, PHONE, "abc");
        assertEquals(login.getString(R.string.nubia_login_input_password_tip), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt finishes the screen.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void registersThroughTheScreensAndSignsInWithTheNewAccount() throws Exception {
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        home.findViewById(R.id.login_home_registered_btn).performClick();
        Intent registerIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        LoginRegisterActivity register = Robolectric.buildActivity(LoginRegisterActivity.class, registerIntent).setup().get();
        type(register, R.id.register_phone_num, PHONE);
        // Getting the code stores a type-1 code, which is then typed back in.
        tap(register, R.id.register_get_code_btn);
        type(register, R.id.register_sms_code, smsCode(1));
        tap(register, R.id.register_account_btn);
        // A valid code finishes the register screen and starts the password screen with type 1.
        assertTrue(register.isFinishing());
        Intent passwordIntent = shadowOf(register).getNextStartedActivity();
        assertEquals(1, passwordIntent.getIntExtra("SET_NEW_PASSWORD_TYPE", 0));
        setPassword(Robolectric.buildActivity(SetNewPassWordActivity.class, passwordIntent).setup().get(), PASSWORD);

        // back on the home screen (the register screen left no result): sign in
        shadowOf(home).receiveResult(registerIntent, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED leaves the home screen open for the sign-in that follows.
        assertTrue(!home.isFinishing());
        home.findViewById(R.id.login_home_login_btn).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        // The account now has the password set on the previous screen, so sign-in succeeds.
        signIn(login, PHONE, PASSWORD);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void forgottenPasswordIsResetThroughTheScreens() throws Exception {
        register();
        LoginActivity login = openLogin();
        tap(login, R.id.login_forget_password_btn);
        Intent reviewIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        SMSCodeReviewActivity review = Robolectric.buildActivity(SMSCodeReviewActivity.class, reviewIntent).setup().get();
        // a mistyped number is refused, the corrected one gets the code
        type(review, R.id.retrieve_phone, PHONE.substring(1));
        tap(review, R.id.retrieve_password_get_code_btn);
        type(review, R.id.retrieve_phone, PHONE);
        tap(review, R.id.retrieve_password_get_code_btn);
        // Type 0 is the code kind the reset flow sends.
        type(review, R.id.retrieve_password_sms_code, smsCode(0));
        tap(review, R.id.retrieve_password_account_btn);
        Intent passwordIntent = shadowOf(review).getNextStartedActivityForResult().intent;
        // The reset flow opens the password screen with type 4, where registration used type 1.
        assertEquals(4, passwordIntent.getIntExtra("SET_NEW_PASSWORD_TYPE", 0));
        SetNewPassWordActivity password = Robolectric.buildActivity(SetNewPassWordActivity.class, passwordIntent).setup().get();
        setPassword(password, "xyz98765");
        // The password screen's RESULT_OK goes to the review screen, which then finishes and
        // passes its own result code on to login.
        shadowOf(review).receiveResult(passwordIntent, Activity.RESULT_OK, null);
        assertTrue(review.isFinishing());
        shadowOf(login).receiveResult(reviewIntent, shadowOf(review).getResultCode(), null);

        // the old password is refused, the new one signs in
        int toasts = ShadowToast.shownToastCount();
        signIn(login, PHONE, PASSWORD);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(!login.isFinishing());
        // After the refusal, the new password signs in.
        signIn(login, PHONE, "xyz98765");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
