package com.talletia.sports.home.settings.user.source.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Room entity in table device_data: a watch bound by the user.
 */
@Entity(tableName = "device_data")
public class DeviceData extends BaseData {

    @ColumnInfo(name = "mac")
    public String mMac;

    public DeviceData(String userId, String ownerDate) {
        super(userId, ownerDate);
    }
}
