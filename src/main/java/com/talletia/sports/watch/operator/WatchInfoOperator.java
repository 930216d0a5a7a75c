/*
 * Reads the watch's battery level with a single device-info get command and exposes it as LiveData
 * for observers. It uses the same queue pattern as the other operators: startSync queues the key
 * and sends it, and parseReply stores the parsed value and ends the sync. The sync succeeds only
 * if the stored battery string is non-empty.
 */
package com.talletia.sports.watch.operator;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.talletia.sports.ble.touchelx.ReplyDataParser;
import com.talletia.sports.ble.touchelx.data.ByteData;
import com.talletia.sports.ble.touchelx.shortConmand.AllGetCommand;
import com.talletia.sports.utils.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WatchInfoOperator extends BaseOperator {
    private static final String TAG_DEBUG = "WatchInfoOperator";
    private List<ByteData> mPendingCmdList;
    /**
     * Starts as an empty string, so observers see "" until the first device-info reply arrives.
     */
    private MutableLiveData<String> mBatteryValue = new MutableLiveData<String>("");

    public WatchInfoOperator() {
        mPendingCmdList = new ArrayList<>();
    }

    @Override
    public void startSync() {
        super.startSync();
        mPendingCmdList.clear();
        //for battery
        mPendingCmdList.add(AllGetCommand.KEY_GET_DEVICE_INFO);
        sendFirstCmdInList();
    }

    private void sendFirstCmdInList() {
        if (mPendingCmdList.isEmpty()) {
            // If the reply's map had no "enege" entry, the stored value is null, isEmpty treats it
            // as empty, and the sync fails.
            if (!TextUtils.isEmpty(mBatteryValue.getValue())) {
                syncSuccess();
            } else {
                syncFail();
            }
        } else {
            sendMessageToBLEDevice(
                    AllGetCommand.createGetCmdByKey(mPendingCmdList.get(0)));
        }
    }

    @Override
    public boolean parseReply(String reply) {
        boolean isValid = super.parseReply(reply);
        if (isValid) {
            boolean isMatchCurrentCmd = false;
            if (ReplyDataParser.isGetDeviceInfoCmd(reply)) {
                if (mPendingCmdList.remove(AllGetCommand.KEY_GET_DEVICE_INFO)) {
                    //battery info
                    isMatchCurrentCmd = true;
                    HashMap<String, String> map = ReplyDataParser.parseDeviceInfo(reply);
                    // LiveData's setValue must be called on the main thread, so this path expects
                    // parseReply to run there.
                    mBatteryValue.setValue(map.get("enege"));
                    Logs.d(TAG_DEBUG, "battery level = " + mBatteryValue.getValue());
                }
            }
            if (isMatchCurrentCmd) {
                sendFirstCmdInList();
            }

            return isMatchCurrentCmd;
        }
        return false;
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        // A timeout reports failure but keeps the last battery value.
        syncFail();
    }

    public void resetData() {
        Log.d(TAG_DEBUG, "resetData");
        // postValue may be called from any thread; the empty value is delivered to observers
        // later, on the main thread.
        mBatteryValue.postValue( "");
    }

    public MutableLiveData<String> getBatteryValue() {
        return mBatteryValue;
    }
}
