package com.talletia.sports.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.source.db.entity.daily.StepData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Another app asks the provider for today's steps of the signed-in user: it gets them only with
 * the provider's permission.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsProviderTest {

    @Test
    public void todaysStepsOnlyWithThePermission() throws Exception {
        SharedPreferencesManager.putString("USER_ID", "u1");
        StepData today = new StepData("u1", LocalDate.now().toEpochDay());
        today.steps = 4321;
        // The database is used off the main thread, and a provider's call() runs on a binder thread.
        ExecutorService binder = Executors.newSingleThreadExecutor();
        binder.submit(() -> SportsDatabase.getInstance().stepDataDao()
                .insert(Collections.singletonList(today))).get();
        Application app = RuntimeEnvironment.getApplication();

        Callable<Bundle> ask = () -> app.getContentResolver().call("com.talletia.sports.provider",
                "getTodayStepFromSports", null, null);

        assertNull(binder.submit(ask).get());

        Shadows.shadowOf(app).grantPermissions("sports.permission.READ_SPORTS_PROVIDER");
        assertEquals("4321", binder.submit(ask).get().getString("sports_step"));
    }
}
