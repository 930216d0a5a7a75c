package com.talletia.sports.user;

import com.talletia.sports.home.settings.user.source.db.entity.UserData;

/**
 * Whether a signed-in user has personal data already (here or in the cloud).
 */
public interface ICheckUserExistCallBack {
    void onUserExist(UserData userData);

    void onUserNotExist(UserData userData);
}
