/*
 * Holds the event stream for the login home screen; each event is a one-entry SparseArray mapping
 * a LOGIN_HONE_EVENT_* type to its data.
 */
package com.talletia.sports.login;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

import com.talletia.sports.utils.SingleLiveEvent;

public class LoginHomeViewModel extends ViewModel {
    private static final String TAG = "LoginHomeViewModel";
    private SingleLiveEvent<SparseArray<Object>> loginHomeEventLiveData =
            new SingleLiveEvent<SparseArray<Object>>();

    public static final int LOGIN_HONE_EVENT_GO_TO_GUIDEORHOME = 1;
    public static final int LOGIN_HONE_EVENT_GO_TO_BIND_PHONE = 2;

    public SingleLiveEvent<SparseArray<Object>> getLoginHomeEventLiveData() {
        return loginHomeEventLiveData;
    }

    /**
     * Builds the one-entry map, so an observer reads its single key as the type.
     */
    private SparseArray<Object> handlerEventMap(int type, Object data) {
        SparseArray<Object> map = new SparseArray<Object>();
        map.put(type, data);
        return map;
    }
}
