/*
 * ContentProvider that serves one thing to other apps, today's step count, through call(); query,
 * insert, update, delete and getType do nothing and return null or 0. The step DAO is fetched once
 * in onCreate and read on each accepted call.
 */
package com.talletia.sports.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.watch.source.db.dao.StepDao;
import com.talletia.sports.watch.source.db.entity.daily.StepData;

import java.time.LocalDate;

import m6.SportsDataManager;

/**
 * 用于第三方获取当天的步数数据
 * 1、第三方请求需要添加权限：<uses-permission android:name="sports.permission.READ_SPORTS_PROVIDER" />
 * 2、authorities：com.talletia.sports.provider;
 * 3、bundle put:sports_step
 */
public class SportsProvider extends ContentProvider {
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.talletia.sports.provider", "daily_step_info/1", 1);
    }

    private StepDao sportsDao;

    @Override
    public boolean onCreate() {
        // The DAO is taken from the database singleton here, so call() relies on onCreate having
        // run first.
        sportsDao = SportsDatabase.getInstance().stepDataDao();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(String method, String arg, String extras, Bundle bundle) {
        Context context = getContext();
        // In this four-argument overload the platform passes authority, method and arg, so the
        // parameter named arg carries the requested method name; any other name, a missing
        // context, or a caller lacking the read permission falls through to the superclass.
        if (!"getTodayStepFromSports".equals(arg) || context == null ||
                context.checkCallingPermission("sports.permission.READ_SPORTS_PROVIDER")
                        != PackageManager.PERMISSION_GRANTED) {
            return super.call(method, arg, extras, bundle);
        }
        Bundle result = new Bundle();
        Logs.debug("SportsProvider", "ContentProvider.call()");
        String userAccount = SportsDataManager.getInstance().getAccount();
        // The day key is LocalDate.now().toEpochDay() in the device's default time zone, for
        // example 1970-01-02 gives 1, and the row is looked up for the current account.
        LocalDate localDate = LocalDate.now();
        StepData todayStepInfo = sportsDao.getStepInfo(userAccount, localDate.toEpochDay());
        // No stored row for today yields null instead of a bundle holding zero, so callers must
        // handle a null result.
        if (todayStepInfo == null) {
            return null;
        }
        // The count is sent as a decimal string under "sports_step", not as an int.
        result.putString("sports_step", String.valueOf(todayStepInfo.steps));
        return result;
    }
}
