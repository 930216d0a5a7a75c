package com.talletia.sports.home.settings.user.source.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Room entity in table user_data: the signed-in account and the personal data the watch and the
 * scale need. One row per userId; mId stays the same for the life of the row.
 */
@Entity(tableName = "user_data", indices = {@Index(value = "user_id", unique = true)})
public class UserData {

    // 0 before insert. Because autoGenerate is set, Room treats 0 as unset and assigns the id on
    // insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long mId;

    // The unique index is on this column, not on mId, so lookups by user id find at most one row.
    @ColumnInfo(name = "user_id")
    public String userId;

    @ColumnInfo(name = "account_id")
    public String accountId;

    @ColumnInfo(name = "access_token")
    public String accessToken;

    @ColumnInfo(name = "phone")
    public String phone;

    @ColumnInfo(name = "head_icon_url")
    public String headIconUrl;

    // 1 男 0 女
    @ColumnInfo(name = "gender")
    public int gender;

    // Stored as text with no format enforced here.
    @ColumnInfo(name = "birthday")
    public String birthday;

    // Height and weight are text columns, so readers parse them and must cope with null or
    // non-numeric values.
    @ColumnInfo(name = "height")
    public String height;

    @ColumnInfo(name = "weight")
    public String weight;

    // 用户健康数据的起始日期 (epoch day)
    @ColumnInfo(name = "first_health_data_day")
    public long firstHealthDataDay;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
