/*
 * Checks scale sync end to end against an in-process cloud server. A stored, signed-in account
 * must yield a local scale user. A record inserted through ScaleRepository must become synced and
 * show up on the server. A member deleted through the repository must leave the server's member
 * list. Callback results are polled with await, and local reads run through bg.
 */
package com.dradaria.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradaria.scale.db.ScaleLocalDataSource;
import com.dradaria.scale.db.entitiy.ScaleData;
import com.dradaria.scale.db.entitiy.ScaleUser;
import com.dradaria.scale.db.model.DeviceType;
import com.dradaria.scale.net.ScaleNetDataSource;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.utils.http.CloudHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import stubs.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class ScaleSyncTest {
    /**
     * Polls up to 200 times, draining the main looper and sleeping 25 ms each round, so a
     * condition gets about five seconds; the last assertTrue fails the test if it is still false.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /**
     * Runs one task on a new single-thread executor and blocks on get, so the work leaves the test
     * thread and any exception it throws comes back wrapped in an ExecutionException.
     */
    private static <T> T bg(Callable<T> work) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static List<ScaleData> fetch(String memberId) throws Exception {
        List<ScaleData> result = new ArrayList<>();
        // A one-element array lets the callback flip the flag; the error callback leaves it false,
        // so a failed fetch ends in an await timeout rather than an empty list.
        boolean[] done = {false};
        ScaleNetDataSource.INSTANCE.fetchScaleData(memberId, 0, list -> {
            result.addAll(list);
            done[0] = true;
            return Unit.INSTANCE;
        }, code -> Unit.INSTANCE);
        await(() -> done[0]);
        return result;
    }

    private static List<ScaleUser> members() throws Exception {
        List<ScaleUser> result = new ArrayList<>();
        boolean[] done = {false};
        ScaleNetDataSource.INSTANCE.fetchMembers(list -> {
            result.addAll(list);
            done[0] = true;
            return Unit.INSTANCE;
        }, code -> Unit.INSTANCE);
        await(() -> done[0]);
        return result;
    }

    @Test
    public void recordIsKeptAfterUploadAndDeletedMemberLeavesTheServer() throws Exception {
        // Port 0 lets the server take any free port; the property is set first, ahead of every
        // step that talks to the cloud.
        System.setProperty(CloudHosts.PROPERTY, CloudServer.start(0).url());
        UserData account = new UserData();
        account.userId = "u1";
        account.height = "175";
        account.birthday = "1990-01-01";
        account.gender = 1;
        account.accessToken = "access-1";
        // The signed-in account as the app keeps it.
        com.talletia.sports.watch.source.WatchDataRepository.getInstance().saveUserData(account);
        await(() -> bg(() -> com.talletia.sports.watch.source.WatchDataRepository.getInstance().getUserDataFromId("u1")) != null);
        // Signing in hands the user on to the scale part.
        com.talletia.sports.cloud.UserCenterMgr.get().setUserData(account);
        await(() -> ScaleManager.INSTANCE.getReady() && bg(() -> ScaleLocalDataSource.INSTANCE.getUserById("u1")) != null);

        ScaleUser me = bg(() -> ScaleLocalDataSource.INSTANCE.getUserById("u1"));
        ScaleData record = new ScaleData(0, "CF:E6:00:00:00:01", "u1", DeviceType.BODY_SCALE, 1_700_000_000_000L,
                "u1", false, 500, 70.0, 0.0, null);
        ScaleMapperKt.calculateBodyData(record, me);
        assertNotNull(record.getBodyData());
        bg(() -> { ScaleRepository.INSTANCE.insertScaleData(record, me); return null; });
        // Synced turning true on the latest local record shows the upload finished, so the server
        // fetch below can expect exactly one record of 70.0 kg, within 0.01.
        await(() -> {
            ScaleData kept = bg(() -> ScaleLocalDataSource.INSTANCE.getLatestScaleData("u1"));
            return kept != null && kept.getSynced();
        });
        List<ScaleData> onServer = fetch("u1");
        assertEquals(1, onServer.size());
        assertEquals(70.0, onServer.get(0).getWeight(), 0.01);

        ScaleUser child = new ScaleUser("m2", "Kid", 30.0, 1.3, 0, "2015-01-01", "", "u1", false);
        ScaleNetDataSource.INSTANCE.saveMemberQuietly(child);
        // Waits until the server lists m2, so the delete below acts on a member the server already
        // holds.
        await(() -> members().stream().anyMatch(m -> m.getMemberId().equals("m2")));
        bg(() -> { ScaleRepository.INSTANCE.deleteUser(child); return null; });
        // Deleting the member removes it from the server, where it was saved before.
        await(() -> members().stream().noneMatch(m -> m.getMemberId().equals("m2")));
    }
}
