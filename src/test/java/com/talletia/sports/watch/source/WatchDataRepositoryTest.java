package com.talletia.sports.watch.source;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.operator.data.Step;
import com.talletia.sports.watch.source.db.entity.daily.StepData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * After sign-in (the guide saves the user) the watch sync stores today's and yesterday's steps;
 * the home step card asks the repository for today and gets today's row of that user only.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchDataRepositoryTest {

    @Test
    public void homeCardGetsTodaysStepsOfSignedInUser() throws Exception {
        SharedPreferencesManager.putString("USER_ID", "u1");
        UserData user = new UserData();
        user.userId = "u1";
        user.setHeight("180");
        WatchDataRepository repository = WatchDataRepository.getInstance();
        repository.saveUserPersonalData(user);

        long today = LocalDate.now().toEpochDay();
        StepData mine = new StepData("u1", today);
        mine.steps = 8532;
        StepData yesterday = new StepData("u1", today - 1);
        yesterday.steps = 100;
        StepData other = new StepData("u2", today);
        other.steps = 7;
        // The sync and the watch link store and read off the main thread, as Room requires.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.submit(() -> SportsDatabase.getInstance().stepDataDao()
                .insert(Arrays.asList(other, yesterday, mine))).get();

        repository.loadStepDataToday();
        Step step = null;
        for (int i = 0; i < 100 && step == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            step = repository.getTodayStep().getValue();
        }
        assertEquals(8532, step.mSteps);
        assertEquals("180", worker.submit(() -> repository.getUserDataFromId("u1")).get().getHeight());
        // No aim stored: the watch gets the default aims.
        assertEquals(8000, worker.submit(() -> repository.getSportTarget()).get().mDailySteps);
    }
}
