/*
 * Starts this app's own service for a named action through one shared instance. The instance holds
 * the application context, so any Context can be passed in.
 */
package com.talletia.zdm.application.service;

import android.content.Context;
import android.content.Intent;

import com.talletia.zdm.util.MyLog;

/** Asks the device-management service of this app to do something, named by its action. */
public class ZdmServiceCaller {
    private static ZdmServiceCaller sInstance;
    private final Context mContext;

    private ZdmServiceCaller(Context context) {
        // Holding the application context keeps a passed-in Activity from being retained by the
        // static instance.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context argument.
     */
    public static synchronized ZdmServiceCaller getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ZdmServiceCaller(context);
        }
        return sInstance;
    }

    public void startServiceFor(String action) {
        MyLog.d("startServiceFor " + action);
        // setPackage limits the Intent to this app's components.
        mContext.startService(new Intent(action).setPackage(mContext.getPackageName()));
    }
}
