package com.talletia.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import com.norveto.ppscale.business.ble.StandInScale;
import com.talletia.sports.utils.http.CloudHosts;
import com.talletia.standin.GattWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudServer;

/**
 * The start command (README): launches the app's launcher activity as Android would, under
 * Robolectric, with the replacement cloud server (stubs.cloud.CloudServer) running in this process,
 * then takes the steps listed in -Dclicks (comma separated) and prints what each screen shows. A
 * step is a text on screen (or in a menu that pops up, or on the dialog on top) to click, "#id" to
 * click the view with that id, "#id=text" to type into it ("{sms}" stands for the SMS code that the
 * sign-in stand-in sent, as the user reads it on the phone), "(back)" to press back, "(allow)" to
 * allow what Android asks the screen for, "(scale 70.0)" for someone stepping on the stand-in scale
 * with that weight in kg, "(workout run 30)" for the stand-in watch's wearer recording a workout of that
 * sport type (TGSportType's name, OUTDOOR_ left out) and minutes, "(watch)" to print the settings that the stand-in watch keeps, "(wait)" to
 * let time pass. A screen that finishes hands its result to the one below it. Not part of the test
 * run. "(start CLASS)" starts the declared activity CLASS as Android would (a screen that nothing in
 * the app opens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen: every row of a list is on it, as the user scrolls to it
public class AppStart {
    @Test
    public void start() throws Exception {
        // The replacement cloud, in this process, unless -Dsports.cloud.url names one already.
        if (System.getProperty(CloudHosts.PROPERTY) == null) {
            System.setProperty(CloudHosts.PROPERTY, CloudServer.start(0).url());
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(loadClass(info.activityInfo.name), launch).setup();
        print(screen.get());
        ArrayDeque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
        for (String text : System.getProperty("clicks", "").split(",")) {
            if (text.isEmpty()) continue;
            Activity activity = screen.get();
            if (text.startsWith("#") && text.contains("=")) {
                String[] typed = text.substring(1).split("=", 2);
                ((TextView) activity.findViewById(id(activity, typed[0]))).setText(typed[1].replace("{sms}", sms()));
                continue;
            }
            // a dialog on top takes the tap first, e.g. its "OK"
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text.trim()) : null;
            if (view == null) view = text.startsWith("#") ? activity.findViewById(id(activity, text.substring(1)))
                    : find(activity.getWindow().getDecorView(), text.trim());
            if (view == null && popup() != null) view = find(popup(), text.trim());
            if (view == null && text.startsWith("(scale ")) {
                // someone steps on the stand-in scale with this weight (kg)
                StandInScale.stepOn(Double.parseDouble(text.substring(7, text.length() - 1)), 500);
                System.out.println("\n>>> " + text);
            } else if (view == null && text.startsWith("(workout ")) {
                // the watch's wearer records a workout, e.g. (workout run 30)
                String[] workout = text.substring(9, text.length() - 1).toUpperCase().split(" ");
                Class<?> types = com.talbeto.sdk.TGSportType.class;
                java.lang.reflect.Field type = Arrays.stream(types.getFields()).anyMatch(f -> f.getName().equals(workout[0]))
                        ? types.getField(workout[0]) : types.getField("OUTDOOR_" + workout[0]);
                GattWatch.watch().workout(type.getInt(null), Integer.parseInt(workout[1]));
                System.out.println("\n>>> " + text);
            } else if (view == null && text.equals("(allow)")) {
                // the user allows what Android asks this screen for
                ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
                System.out.println("\n>>> allow " + String.join(", ", asked.requestedPermissions));
                Shadows.shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
            } else if (view == null && text.equals("(watch)")) {
                GattWatch.watch().settings.forEach((key, value) -> System.out.println(
                        "  [watch] setting 0x" + Integer.toHexString(key) + " = " + Arrays.toString(value)));
            } else if (view == null && text.startsWith("(start ")) {
                // a screen that nothing in the app opens, started as Android starts a declared activity
                System.out.println("\n>>> " + text);
                activity.startActivity(new Intent().setClassName(activity, text.substring(7, text.length() - 1)));
            } else if (view == null && text.equals("(back)")) {
                // the back key, down and up, as a device sends it
                System.out.println("\n>>> back");
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (view == null && text.equals("(wait)")) {
                System.out.println("\n>>> wait");
            } else {
                System.out.println("\n>>> click \"" + text.trim() + "\"" + (view == null ? ": not on screen" : ""));
            }
            if (view instanceof AdapterView) {
                // a row of a menu that pops up over the screen
                AdapterView<?> menu = (AdapterView<?>) view;
                for (int i = 0; i < menu.getChildCount(); i++) {
                    if (find(menu.getChildAt(i), text.trim()) != null) {
                        menu.performItemClick(menu.getChildAt(i), menu.getFirstVisiblePosition() + i, 0);
                    }
                }
            } else if (view != null) {
                view.performClick();
            }
            // the user waits a moment for what the tap started (the network, the watch)
            for (int i = 0; i < 40 && !activity.isFinishing()
                    && Shadows.shadowOf(activity).peekNextStartedActivity() == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            // a screen that the tap started comes up at once, before time goes on without it
            if (Shadows.shadowOf(activity).peekNextStartedActivity() == null) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // a screen that finishes hands its result to the one below, which comes back to the front
            // unless the finished screen started another
            boolean behind = false;
            while (screen.get().isFinishing() && !below.isEmpty()) {
                Activity done = screen.get();
                screen.pause().stop().destroy();
                screen = below.pop();
                try {
                    Shadows.shadowOf(screen.get()).receiveResult(done.getIntent(),
                            Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // the screen below asked for no result
                }
                if (behind = next != null && next.getComponent() != null) break;
                screen.restart().resume();
                ShadowLooper.idleMainLooper();
                if (next == null) next = Shadows.shadowOf(screen.get()).getNextStartedActivity();
            }
            ResolveInfo target = next == null ? null : activity.getPackageManager().resolveActivity(next, 0);
            if (next != null && next.getComponent() == null && target != null) {
                next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
            }
            if (next != null && next.getComponent() != null) {
                if (!screen.get().isFinishing()) below.push(behind ? screen : screen.pause().stop());
                screen = Robolectric.buildActivity(loadClass(next.getComponent().getClassName()), next).setup();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            print(screen.get());
            if (ShadowToast.getLatestToast() != null) System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) print(dialog.getWindow().getDecorView(), "  [dialog] ");
        }
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static String sms() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                com.talletia.sports.user.NubiaUserCenterMgr.STORE, 0).getAll().entrySet().stream()
                .filter(e -> e.getKey().startsWith("sms_")).map(e -> String.valueOf(e.getValue()))
                .reduce("", (a, b) -> b);
    }

    private static Class<? extends Activity> loadClass(String name) {
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The menu that pops up over the screen, if one shows. */
    private static View popup() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) return null;
        popup.getContentView().measure(0, 0);
        popup.getContentView().layout(0, 0, 1000, 1000);
        return popup.getContentView();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            if (clickable.isClickable()) return clickable; // else a title: look on
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "");
        if (popup() != null) print(popup(), "  (menu) ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException notAResource) {
            // a generated id
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof Checkable) text += ((Checkable) view).isChecked() ? " [on]" : " [off]";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
