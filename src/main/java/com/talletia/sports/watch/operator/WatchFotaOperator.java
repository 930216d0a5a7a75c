/*
 * Reads the watch's firmware version detail, serial number and model over BLE, one get command at
 * a time, and starts the cloud device-binding request once all three are known. startSync fills a
 * queue of command keys. sendFirstCmdInList sends the head of that queue. parseReply removes the
 * matching key, stores the parsed value and sends the next key. When the queue is empty, the sync
 * succeeds only if all three strings are non-empty. The serial number and model stay cached across
 * syncs until resetData clears them.
 */
package com.talletia.sports.watch.operator;

import android.text.TextUtils;
import android.util.Log;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.ble.touchelx.ReplyDataParser;
import com.talletia.sports.ble.touchelx.data.ByteData;
import com.talletia.sports.ble.touchelx.shortConmand.AllGetCommand;
import com.talletia.sports.utils.Logs;
import com.talletia.zdm.application.service.ZdmServiceCaller;

import java.util.ArrayList;
import java.util.List;

public class WatchFotaOperator extends BaseOperator {
    private static final String TAG_DEBUG = "WatchFotaOperator";
    private String mVersionDetail;
    private String mModel;
    private String mSerialNumber;
    private List<ByteData> mPendingCmdList;

    public WatchFotaOperator() {
        mModel = "";
        mVersionDetail = "";
        mSerialNumber = "";
        mPendingCmdList = new ArrayList<>();
    }

    @Override
    public void startSync() {
        super.startSync();
        // Clearing drops any keys left over from a sync that timed out, so they are not sent
        // again.
        mPendingCmdList.clear();
        // The version is asked for on every sync, but the serial number and model only while they
        // are empty; after one successful sync, the next one queues only the version key.
        mPendingCmdList.add(AllGetCommand.KEY_GET_VERSION);
        if (TextUtils.isEmpty(mSerialNumber)) {
            mPendingCmdList.add(AllGetCommand.KEY_GET_DEVICE_SN);
        }
        if (TextUtils.isEmpty(mModel)) {
            mPendingCmdList.add(AllGetCommand.KEY_GET_DEVICE_MODEL);
        }
        sendFirstCmdInList();
    }

    private void sendFirstCmdInList() {
        if (mPendingCmdList.isEmpty()) {
            // Reaching an empty queue means every reply was matched, but the sync can still fail:
            // if the device answered with an empty version, the check here calls syncFail.
            if (!TextUtils.isEmpty(mVersionDetail)
                    && !TextUtils.isEmpty(mModel)
                    && !TextUtils.isEmpty(mSerialNumber)) {
                syncSuccess();
                //bind cloud
                ZdmServiceCaller.getInstance(SportsApplication.sAppContext).startServiceFor(
                        "com.talletia.zdm.REQUEST_DEVICE_BOUND");
            } else {
                syncFail();
            }
        } else {
            // Only the head is sent, and the next one goes out only after parseReply matches its
            // reply, so at most one request is outstanding.
            sendMessageToBLEDevice(
                    AllGetCommand.createGetCmdByKey(mPendingCmdList.get(0)));
        }
    }

    @Override
    public boolean parseReply(String reply) {
        boolean isValid = super.parseReply(reply);
        if (isValid) {
            boolean isMatchCurrentCmd = false;
            if (ReplyDataParser.isGetVersionDetailCmd(reply)) {
                // remove returns true only while the version key is still queued, so a repeated or
                // unrequested version reply is neither stored nor allowed to advance the queue.
                if (mPendingCmdList.remove(AllGetCommand.KEY_GET_VERSION)) {
                    isMatchCurrentCmd = true;
                    mVersionDetail = ReplyDataParser.parseVersion(reply);
                    Logs.d(TAG_DEBUG, "versionName = " + mVersionDetail);
                }
            } else if (ReplyDataParser.isGetDeviceSNCmd(reply)) {
                if (mPendingCmdList.remove(AllGetCommand.KEY_GET_DEVICE_SN)) {
                    isMatchCurrentCmd = true;
                    mSerialNumber = ReplyDataParser.parseDeviceSN(reply);
                    Logs.d(TAG_DEBUG, "serialNumber = " + mSerialNumber);
                }
            } else if (ReplyDataParser.isGetDeviceModelCmd(reply)) {
                if (mPendingCmdList.remove(AllGetCommand.KEY_GET_DEVICE_MODEL)) {
                    isMatchCurrentCmd = true;
                    mModel = ReplyDataParser.parseDeviceModel(reply);
                    Logs.d(TAG_DEBUG, "model = " + mModel);
                }
            }
            if (isMatchCurrentCmd) {
                sendFirstCmdInList();
            }

            // A reply that the base class accepts but that matches no queued key returns false and
            // leaves the queue as it was.
            return isMatchCurrentCmd;
        }
        return false;
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        // A timeout fails the whole sync; any keys still queued are cleared by the next startSync.
        syncFail();
    }

    /**
     * Clearing the cached values makes the next startSync queue the serial number and model again;
     * the pending queue itself is not touched.
     */
    public void resetData() {
        Log.d(TAG_DEBUG, "resetData");
        mModel = "";
        mVersionDetail = "";
        mSerialNumber = "";
    }

    public String getModel() {
        return mModel;
    }

    public String getVersionDetail() {
        return mVersionDetail;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }
}
