package com.talletia.sports.home.settings.user.source.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

/**
 * Columns that every table of the watch data shares: a row id, the user the row belongs to, the
 * day it belongs to (ISO date, e.g. "2024-03-01") and whether it was uploaded to the cloud.
 */
public class BaseData {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long mId;

    @ColumnInfo(name = "user_id")
    public String userId;

    @ColumnInfo(name = "owner_date")
    public String ownerDate;

    @ColumnInfo(name = "synced")
    public boolean mSynced;

    public BaseData(String userId, String ownerDate) {
        this.userId = userId;
        this.ownerDate = ownerDate;
    }
}
