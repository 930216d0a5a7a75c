/*
 * Drives DeepLinkDelegate with a link intent and with a push-click broadcast, then compares the
 * set of screens started with the home plus the dial list. started() drains Robolectric's
 * started-activity queue, so each assertion sees only what the step before it started.
 */
package com.talletia.sports.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talletia.sports.home.MainActivity;
import com.talletia.sports.home.dialplate.MoreDialPlateActivity;
import com.talletia.sports.utils.SharedPreferencesManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import message.MessageTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A clicked push message and a fitnessapp:// link open their page through DeepLinkDelegate: only
 * once the privacy policy is accepted, the home first, and a push message only once.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The screens started since the last call. */
    private Set<String> started() {
        Set<String> screens = new HashSet<>();
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // a second call finds only later starts.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            screens.add(next.getComponent().getClassName());
        }
        return screens;
    }

    private static final Set<String> HOME_AND_DIALS = new HashSet<>(Arrays.asList(
            MainActivity.class.getName(), MoreDialPlateActivity.class.getName()));

    @Test
    public void linkIsRoutedOnlyOnceThePolicyIsAccepted() {
        // Set before every launch in both tests, so neither depends on what the other left in
        // MessageTracker.
        MessageTracker.setHomeShown(false);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fitnessapp://fitness.example/Dial/List/"));
        link.setClass(app, DeepLinkDelegate.class);

        Robolectric.buildActivity(DeepLinkDelegate.class, link).setup();
        // With the policy not yet accepted, the delegate starts nothing and leaves the policy
        // dialog to answer.
        assertTrue(started().isEmpty());

        AlertDialog policy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the tap posted to the main looper, so the starts it causes are queued
        // before started() reads them.
        ShadowLooper.idleMainLooper();

        assertEquals(HOME_AND_DIALS, started());
    }

    @Test
    public void clickedPushMessageOpensItsPageOnce() {
        SharedPreferencesManager.putBoolean("privacy_policy_accepted", true);
        MessageTracker.setHomeShown(false);
        // The broadcast carries the message id and the link as its content; the app's receiver
        // must turn it into a start of DeepLinkDelegate.
        Intent clicked = new Intent("cn.dradaria.neopush.action.MESSAGE_CLICKED")
                .putExtra("message_id", 42L)
                .putExtra("content", "fitnessapp://fitness.example/dial/list");

        app.sendBroadcast(clicked);
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DeepLinkDelegate.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(DeepLinkDelegate.class, opened).setup();
        assertEquals(HOME_AND_DIALS, started());

        // Relaunching with the same intent, which still carries message id 42, must start nothing,
        // since a message opens its page only once.
        Robolectric.buildActivity(DeepLinkDelegate.class, opened).setup();
        assertTrue(started().isEmpty());
    }
}
