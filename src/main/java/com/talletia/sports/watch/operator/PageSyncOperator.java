package com.talletia.sports.watch.operator;

import com.talbeto.sdk.bean.TGSampleData;
import com.talletia.sports.ble.Util;

/**
 * A data sync step that reads sample pages from the watch: it sends the begin command of its
 * data (all data, or only the latest with mLatestOnly), keeps each page, asks again while the watch has more,
 * then sends the matching end (key + 1) and is done when the watch accepts it.
 */
public abstract class PageSyncOperator extends BaseOperator {
    private final int mCmd;
    private final int mBeginKey;
    protected boolean mLatestOnly;

    protected PageSyncOperator(int cmd, int beginKey) {
        mCmd = cmd;
        mBeginKey = beginKey;
    }

    @Override
    public void startSync() {
        super.startSync();
        onSyncBegin();
        sendMessageToBLEDevice(new byte[]{(byte) mCmd, (byte) mBeginKey, (byte) (mLatestOnly ? 1 : 0)});
    }

    @Override
    public boolean parseReply(String reply) {
        if (!super.parseReply(reply)) {
            return false;
        }
        byte[] packet = Util.hexString2Bytes(reply);
        if ((packet[0] & 0xff) != mCmd) {
            return false;
        }
        int key = packet[1] & 0xff;
        if (key == mBeginKey) {
            byte[] body = new byte[packet.length - 2];
            System.arraycopy(packet, 2, body, 0, body.length);
            boolean more = body.length > 0 && body[0] != 0;
            try {
                onPage(body);
            } catch (RuntimeException e) {
                syncFail();
                return true;
            }
            sendMessageToBLEDevice(new byte[]{(byte) mCmd, (byte) (more ? mBeginKey : mBeginKey + 1),
                    (byte) (mLatestOnly ? 1 : 0)});
            return true;
        } else if (key == mBeginKey + 1) {
            onSyncEnd();
            syncSuccess();
            return true;
        }
        return false;
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        syncFail();
    }

    protected void onSyncBegin() {
    }

    /** One page as the watch sent it ([more][count] then the samples, see TGSampleData). */
    protected void onPage(byte[] body) {
        onSamples(new TGSampleData(body));
    }

    protected void onSamples(TGSampleData page) {
    }

    protected void onSyncEnd() {
    }
}
