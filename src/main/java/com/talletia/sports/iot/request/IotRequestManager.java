package com.talletia.sports.iot.request;

import callback.SyncCallback;

/**
 * Requests to the IoT service outside the watch data sync: deleting a body-scale member.
 */
public class IotRequestManager {
    private static final IotRequestManager sInstance = new IotRequestManager();

    public static IotRequestManager getInstance() {
        return sInstance;
    }

    public void deleteScaleMember(String memberId, SyncCallback<Integer> callBack) {
        NetRequestManager.getInstance().deleteScaleMember(memberId, callBack);
    }
}
