/*
 * Defines the app's Room database, sports.db, with sixteen entity tables for user, watch health,
 * sport, GPS and scale data, and eleven DAO accessors. Callers get the one shared instance through
 * getInstance and then ask it for a DAO; Room generates the implementations of the abstract
 * methods.
 */
package com.talletia.sports.home.settings.user.source.db;

import androidx.annotation.Nullable;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dradaria.scale.db.dao.PendDelDataDao;
import com.dradaria.scale.db.dao.ScaleDao;
import com.dradaria.scale.db.dao.ScaleDataDao;
import com.dradaria.scale.db.dao.ScaleUserDao;
import com.dradaria.scale.db.entitiy.Scale;
import com.dradaria.scale.db.entitiy.ScaleData;
import com.dradaria.scale.db.entitiy.ScaleUser;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.settings.user.source.db.entity.DeviceData;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.watch.source.db.dao.BloodOxygenDao;
import com.talletia.sports.watch.source.db.dao.HeartRateDao;
import com.talletia.sports.watch.source.db.dao.SettingsDao;
import com.talletia.sports.watch.source.db.dao.SleepDao;
import com.talletia.sports.watch.source.db.dao.SportRecordDao;
import com.talletia.sports.watch.source.db.dao.StepDao;
import com.talletia.sports.watch.source.db.dao.UserDao;
import com.talletia.sports.watch.source.db.entity.daily.BloodOxygenData;
import com.talletia.sports.watch.source.db.entity.daily.HeartRateData;
import com.talletia.sports.watch.source.db.entity.daily.SleepData;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.watch.source.db.entity.daily.StepData;
import com.talletia.sports.watch.source.db.entity.settings.Settings;
import com.talletia.sports.watch.source.db.entity.settings.SportTarget;
import com.talletia.sports.watch.source.db.entity.sports.FootballFieldGpsData;
import com.talletia.sports.watch.source.db.entity.sports.GpsData;
import com.talletia.sports.watch.source.db.entity.sports.RealTimeData;

import entity.PendDelData;

/**
 * The schema is at version 1 and the builder registers no migrations, so changing any listed
 * entity needs a version bump plus a migration, or Room throws when it opens the file.
 */
@Database(entities = {UserData.class, DeviceData.class, Settings.class, HeartRateData.class,
        BloodOxygenData.class, SleepData.class, StepData.class,
        SportTarget.class, SportRecord.class, GpsData.class, FootballFieldGpsData.class, RealTimeData.class,
        Scale.class, ScaleData.class, ScaleUser.class, PendDelData.class},
        version = 1, exportSchema = false)
public abstract class SportsDatabase extends RoomDatabase {

    private static final String DB_NAME = "sports.db";
    @Nullable
    private static volatile SportsDatabase INSTANCE;

    // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
    // check inside the lock stops two threads that both saw null from building two databases.
    // SportsApplication.sAppContext must be set before the first call. No main-thread queries are
    // allowed, because allowMainThreadQueries is not called.
    public static SportsDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (SportsDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(SportsApplication.sAppContext,
                            SportsDatabase.class, DB_NAME).build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract UserDao userDataDao();
    public abstract SettingsDao settingsDao();
    public abstract HeartRateDao heartRateDao();
    public abstract BloodOxygenDao bloodOxygenDao();
    public abstract StepDao stepDataDao();
    public abstract SportRecordDao sportRecordDao();
    public abstract SleepDao sleepDao();
    public abstract ScaleDao scaleDao();
    public abstract ScaleDataDao scaleDataDao();
    public abstract ScaleUserDao scaleUserDao();
    public abstract PendDelDataDao pendDelDataDao();
}
