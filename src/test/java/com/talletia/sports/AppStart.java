package com.talletia.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudServer;

/**
 * The start command (README): launches the app's launcher activity as Android would, under
 * Robolectric, with the replacement cloud server (stubs.cloud.CloudServer) running in this process,
 * then takes the steps listed in -Dclicks (comma separated) and prints what each screen shows. A
 * step is a text on screen to click, "#id" to click the view with that id, or "#id=text" to type
 * into it ("{sms}" stands for the SMS code that the sign-in stand-in sent, as the user reads it on
 * the phone), "(back)" leaves the screen, "(watch)" prints the settings
 * that the stand-in watch keeps; a text not on the screen is looked up on the dialog on top. A
 * screen that finishes hands its result to the one below it. Not part of the test run.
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
            System.out.println("\n>>> click \"" + text.trim() + "\"" + (view == null ? ": not on screen" : ""));
            if (view != null) view.performClick();
            if ("(back)".equals(text)) activity.finish();
            if ("(watch)".equals(text)) GattWatch.watch().settings.forEach((key, value) ->
                    System.out.println("  [watch] setting 0x" + Integer.toHexString(key) + " = " + Arrays.toString(value)));
            // the user waits a moment for what the tap started (the network, the watch)
            for (int i = 0; i < 40 && !activity.isFinishing()
                    && Shadows.shadowOf(activity).peekNextStartedActivity() == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // a screen that finishes hands its result to the one below, which comes back to the front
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
                screen.restart().resume();
                ShadowLooper.idleMainLooper();
                if (next == null) next = Shadows.shadowOf(screen.get()).getNextStartedActivity();
            }
            ResolveInfo target = next == null ? null : activity.getPackageManager().resolveActivity(next, 0);
            if (next != null && next.getComponent() == null && target != null) {
                next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
            }
            if (next != null && next.getComponent() != null) {
                if (!screen.get().isFinishing()) below.push(screen.pause().stop());
                screen = Robolectric.buildActivity(loadClass(next.getComponent().getClassName()), next).setup();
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
