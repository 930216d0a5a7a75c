/*
 * Runs the sport-record exchange, driven by the watch's replies: startSync asks for the count, and
 * parseReply routes each 0x08 reply by its second byte. mRemaining is set by the count reply and
 * lowered by each confirmation echo, and next() uses it to ask for another record or end the sync
 * with success. A timeout or a too-short record ends the sync with failure.
 */
package com.talletia.sports.watch.operator;

import com.talletia.sports.ble.Util;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;

import java.util.Collections;

/**
 * Reads the watch's new sport records: asks their count (0x08 0x01), then each record (0x08 0x02,
 * see SportsRecordData, kept with its real-time samples) and confirms it (0x08 0x03), so the
 * watch moves on to the next.
 */
public class SportsOperator extends BaseOperator {
    private int mRemaining;

    @Override
    public void startSync() {
        super.startSync();
        sendMessageToBLEDevice(new byte[]{0x08, 0x01});
    }

    @Override
    public boolean parseReply(String reply) {
        if (!super.parseReply(reply) || !reply.startsWith("08")) {
            return false;
        }
        byte[] packet = Util.hexString2Bytes(reply);
        switch (packet[1]) {
            case 0x01:
                // The count is read unsigned, so 08 01 03 leaves three records. A reply without it
                // counts as 0, and next() then ends the sync at once.
                mRemaining = packet.length > 2 ? packet[2] & 0xff : 0;
                next();
                return true;
            case 0x02:
                // A record shorter than its fixed part fails the sync, yet the reply still counts
                // as handled. For example, a 40-byte packet gives a 38-byte body, which is under
                // 44.
                if (packet.length - 2 < SportsRecordData.LENGTH) {
                    syncFail();
                    return true;
                }
                byte[] body = new byte[packet.length - 2];
                System.arraycopy(packet, 2, body, 0, body.length);
                SportsRecordData data = new SportsRecordData(body);
                SportRecord record = new SportRecord(WatchDataRepository.getUserId(),
                        data.getDateTime().toLocalDate().toString()).parse(data);
                WatchDataRepository.getInstance().saveSportRecords(Collections.singletonList(record));
                WatchDataRepository.getInstance().saveRealTime(record, data.getRealTime());
                sendMessageToBLEDevice(new byte[]{0x08, 0x03});
                return true;
            case 0x03:
                // Counted down only when the watch echoes the confirmation, not when it is sent.
                mRemaining--;
                next();
                return true;
            default:
                return false;
        }
    }

    private void next() {
        if (mRemaining > 0) {
            sendMessageToBLEDevice(new byte[]{0x08, 0x02});
        } else {
            syncSuccess();
        }
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        syncFail();
    }
}
