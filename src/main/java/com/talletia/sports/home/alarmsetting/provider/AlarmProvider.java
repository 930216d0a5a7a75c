/*
 * Stores alarms in one SQLite table in alarms.db (schema version 1) and serves them through the
 * ContentProvider calls. A uri with more than one path segment addresses a single row by its last
 * segment and replaces the caller's selection; otherwise the caller's selection applies to the
 * whole table. Insert, delete and update each notify Alarms.CONTENT_URI, and each query cursor
 * watches that uri, so open cursors learn of every change.
 */
package com.talletia.sports.home.alarmsetting.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.talletia.sports.home.alarmsetting.Alarms;

/**
 * The alarms set on the watch, in their own database: content://AUTHORITY/alarm[/id].
 */
public class AlarmProvider extends ContentProvider {
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily, on the first getReadableDatabase or
        // getWritableDatabase call; onCreate below runs only when the file does not exist yet.
        mHelper = new SQLiteOpenHelper(getContext(), "alarms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Inserts that leave out disable_until, onetime or disable_once get 0, and an
                // insert that leaves out enabled gets 1, so a new alarm starts switched on.
                db.execSQL("CREATE TABLE " + Alarms.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "hour INTEGER, minutes INTEGER, daysofweek INTEGER, disable_until INTEGER DEFAULT 0, "
                        + "enabled INTEGER DEFAULT 1, onetime INTEGER DEFAULT 0, disable_once INTEGER DEFAULT 0, "
                        + "alarm_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The id of a content://.../alarm/id uri as the selection, or the given selection. */
    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() > 1 ? "_id=?" : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() > 1 ? new String[]{uri.getLastPathSegment()} : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(Alarms.TABLE);
        Cursor cursor = builder.query(mHelper.getReadableDatabase(), projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
        // Watches the whole table uri rather than the requested one, so a cursor for a single row
        // is also told of changes to any row.
        cursor.setNotificationUri(getContext().getContentResolver(), Alarms.CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row can't be written, and the uri returned
        // then ends in -1.
        long id = mHelper.getWritableDatabase().insert(Alarms.TABLE, null, values);
        getContext().getContentResolver().notifyChange(Alarms.CONTENT_URI, null);
        return ContentUris.withAppendedId(Alarms.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // With a one-segment uri and a null selection, every row is deleted and the count covers
        // them all.
        int count = mHelper.getWritableDatabase().delete(Alarms.TABLE, where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(Alarms.CONTENT_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(Alarms.TABLE, values, where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(Alarms.CONTENT_URI, null);
        return count;
    }
}
