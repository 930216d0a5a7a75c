/*
 * Checks that tapping the moments button on the share screen launches an intent into the
 * com.tencent.mm package, carrying an image message for the timeline scene. A snapshot bitmap is
 * saved first. A package with that name, signed with the SDK's own certificate, is installed in
 * the shadow package manager before the screen is built.
 */
package com.talletia.sports.home.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.dradaria.health.R;
import util.PackageUtil;

/**
 * Sharing a record's snapshot to the moments hands it to WeChat through the WeChat SDK. The SDK
 * sends only to an installed com.tencent.mm that carries WeChat's signing certificate (its own
 * check, against the certificate it holds): the installed stand-in package carries that
 * certificate, read from the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSportsRecordActivityTest {

    /**
     * Reads the SDK's private static WX_APP_SIGNATURE field by reflection; if the class or field
     * is absent, ReflectiveOperationException fails the test before any activity starts.
     */
    private static String weChatCertificate() throws ReflectiveOperationException {
        java.lang.reflect.Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    @Test
    public void sharingToWeChatSendsTheSnapshotAsAnImageMessage() throws Exception {
        // A 300 by 600 blue bitmap saved through PackageUtil becomes the snapshot whose picture
        // view is checked below.
        Bitmap snapshot = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        snapshot.eraseColor(Color.BLUE);
        PackageUtil.saveBitmap(snapshot);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature(weChatCertificate())};
        // The install happens before the activity is built, so the package is already present when
        // the share runs.
        shadowOf(app.getPackageManager()).installPackage(weChat);

        ActivityController<ShareSportsRecordActivity> controller =
                Robolectric.buildActivity(ShareSportsRecordActivity.class).setup().visible();
        ShareSportsRecordActivity activity = controller.get();
        // Runs posted main-thread work so the picture view has its final visibility.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_picture).getVisibility());

        activity.findViewById(R.id.share_to_moments).performClick();

        // The started intent is looked up on the application's shadow, not the activity's.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras to check its scene and that a media
        // object is attached.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertNotNull(req.message.mediaObject);
    }
}
