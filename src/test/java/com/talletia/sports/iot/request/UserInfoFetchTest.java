/*
 * Checks that fetching the USER_INFO data from the cloud gives no user data before an upload, and
 * gives exactly the uploaded birthday, gender, height and weight after it. setUp starts a
 * CloudServer, points CloudHosts at it through a system property, seeds the user id, account id
 * and access token, and clears both copies of the stored IoT token. The test fetches, uploads with
 * a raw HTTP POST authorised by the IoT token, then fetches again. Every app network call runs on
 * a worker thread through offMain.
 */
package com.talletia.sports.iot.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.iot.request.data.FetchDataParser;
import com.talletia.sports.iot.request.fetched.data.UserResponse;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.http.CloudHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stubs.cloud.CloudServer;

/**
 * Sign-in asks the cloud for the user's personal data (fetchDataResult(USER_INFO)): it gets what
 * the user's other phone uploaded, and nothing before.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFetchTest {
    private CloudServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server is started first because the host property below is set from the url the
        // running server reports.
        mServer = CloudServer.start(0);
        System.setProperty(CloudHosts.PROPERTY, mServer.url());
        SharedPreferencesManager.putString("USER_ID", "u5");
        SharedPreferencesManager.putString("account_id", "u5");
        SharedPreferencesManager.putString("USER_TOKEN", "access-u5");
        // The manager's token and the preference entry are both cleared, so the token used below
        // comes from getIotToken and not from values another test left behind.
        IotTokenManager.getInstance().deleteIotToken();
        SharedPreferencesManager.putString("token_iot_preference", "");
        // The app has its user center from the start, made on the main thread.
        UserCenterMgr.get();
    }

    @After
    public void tearDown() {
        // setUp starts a new server for every test, so stopping it here keeps one test's uploads
        // out of the next.
        mServer.stop();
    }

    /**
     * Runs the call on a new single-thread executor and blocks on its Future, so request code
     * never runs on the Robolectric main thread; an exception thrown by the call reaches the test
     * as an ExecutionException from get().
     */
    private static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void fetchAnswersTheUploadedUserInfo() throws Exception {
        UserResponse before = FetchDataParser.parseUserInfo(
                offMain(() -> NetRequestManager.getInstance().fetchDataResult(FetchType.USER_INFO)));
        // Passes whether the parser returns null or a response whose data is null, since either
        // means the cloud holds nothing for the user yet.
        assertNull(before == null ? null : before.getData());

        // The upload is authorised with the IoT token the app's own fetch uses, so the values land
        // where the second fetch reads them.
        String token = offMain(() -> IotTokenManager.getInstance().getIotToken(false));
        HttpURLConnection upload = (HttpURLConnection) new URL(mServer.url() + "/iot/api/v1/setProp").openConnection();
        upload.setRequestMethod("POST");
        upload.setDoOutput(true);
        upload.setRequestProperty("Authorization", token);
        upload.setRequestProperty("common-headers", "timestamp=" + System.currentTimeMillis());
        try (OutputStream out = upload.getOutputStream()) {
            out.write(("{\"userInfo\":{\"birthday\":\"1990-02-03\",\"gender\":0,\"height\":\"172\","
                    + "\"weight\":\"61.5\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // A refused upload fails here, not later as missing fields.
        assertEquals(200, upload.getResponseCode());

        UserResponse user = FetchDataParser.parseUserInfo(
                offMain(() -> NetRequestManager.getInstance().fetchDataResult(FetchType.USER_INFO)));
        // Each value is compared with the JSON body sent above; height and weight come back as the
        // strings they were sent as.
        assertEquals("1990-02-03", user.getBirthday());
        assertEquals(0, user.getGender());
        assertEquals("172", user.getHeight());
        assertEquals("61.5", user.getWeight());
    }
}
