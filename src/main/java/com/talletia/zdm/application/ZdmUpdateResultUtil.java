package com.talletia.zdm.application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** Whether the update server holds firmware newer than the current watch's, as last checked. */
public class ZdmUpdateResultUtil {
    private static final MutableLiveData<Boolean> sHasNewFotaPackage = new MutableLiveData<>(false);

    public static LiveData<Boolean> hasNewFotaPackage() {
        return sHasNewFotaPackage;
    }

    public static void setHasNewFotaPackage(boolean hasNew) {
        sHasNewFotaPackage.postValue(hasNew);
    }
}
