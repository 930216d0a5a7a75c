/*
 * Builds typed request messages for the health sync, extended sync and sport record groups. Each
 * one passes a group byte, a key, an optional payload and a reply parser to Message. The parser is
 * a bean constructor, the spo2 lambda, Message.STATUS, or null for end messages. File transfer
 * commands instead pack little-endian fields into FileMessages.FileCommand payloads using
 * Utils.writeLE.
 */
package com.talbeto.sdk.command;

import com.talbeto.sdk.bean.TGFileResult;
import com.talbeto.sdk.bean.TGFootballAvgPace;
import com.talbeto.sdk.bean.TGFootballFieldGps;
import com.talbeto.sdk.bean.TGHealthData;
import com.talbeto.sdk.bean.TGHeartRateData;
import com.talbeto.sdk.bean.TGSampleData;
import com.talbeto.sdk.bean.TGSleepData;
import com.talbeto.sdk.bean.TGSportRecord;
import com.talbeto.sdk.bean.TGStepData;
import com.talbeto.sdk.bean.TGSyncGps;
import com.talbeto.sdk.bean.TGSyncSpo2;
import com.talbeto.sdk.bean.TGSyncSwim;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Commands by group. The first byte of a packet is the group:
 * 0x01 control, 0x02 get, 0x03 set, 0x04 remind, 0x05 health sync, 0x06 extended sync,
 * 0x07 device events, 0x08 sport records, 0x09 sync summary, 0x0A IoT, 0x0B log export,
 * 0xD1 file transfer, 0xF0 restart. Sync "begin" keys are odd, the matching "end" is key + 1;
 * a begin carries one byte: 1 for only the latest data, 0 for all.
 */
public class CommandFactory {

    /**
     * Builds the one-byte payload the begin and end commands carry: true gives {1} and false gives
     * {0}.
     */
    static byte[] flag(boolean b) {
        return new byte[]{(byte) (b ? 1 : 0)};
    }

    /**
     * Exposes the protocol package's FunctionCommands under this factory and adds no members.
     */
    public static class FunctionCommands extends com.talbeto.sdk.protocol.function.FunctionCommands {
    }

    public static class HealthSyncCommands {
        /**
         * Unlike the other health begins, this one sends no payload, and its reply body is kept
         * raw in TGHealthData.
         */
        public static Message<TGHealthData> beginHealth() {
            return new Message<>(0x05, 0x01, null, TGHealthData::new);
        }

        public static Message<Void> endHealth() {
            return new Message<>(0x05, 0x02, null, null);
        }

        public static Message<TGStepData> beginStep(boolean latest) {
            // TGStepData::new throws when the reply length does not match its count byte.
            return new Message<>(0x05, 0x03, flag(latest), TGStepData::new);
        }

        public static Message<Void> endStep(boolean latest) {
            return new Message<>(0x05, 0x04, flag(latest), null);
        }

        public static Message<TGHeartRateData> beginHeartRate(boolean latest) {
            return new Message<>(0x05, 0x05, flag(latest), TGHeartRateData::new);
        }

        public static Message<Void> endHeartRate(boolean latest) {
            return new Message<>(0x05, 0x06, flag(latest), null);
        }

        public static Message<TGSleepData> beginSleep(boolean latest) {
            return new Message<>(0x05, 0x07, flag(latest), TGSleepData::new);
        }

        public static Message<Void> endSleep(boolean latest) {
            return new Message<>(0x05, 0x08, flag(latest), null);
        }
    }

    public static class ExtendedSyncCommands {
        public static Message<TGSyncGps> beginGps(boolean latest) {
            return new Message<>(0x06, 0x01, flag(latest), TGSyncGps::new);
        }

        public static Message<Void> endGps(boolean latest) {
            return new Message<>(0x06, 0x02, flag(latest), null);
        }

        /** The spo2 page has the sample layout of TGSampleData; the value is the spo2 percent. */
        public static Message<TGSyncSpo2> beginSpo2(boolean latest) {
            // The reply is parsed as a TGSampleData page and copied into TGSyncSpo2 beans. For
            // example, a page with count 2 yields two ItemBeans, and the start time and date come
            // from the first sample.
            return new Message<>(0x06, 0x03, flag(latest), body -> {
                TGSampleData page = new TGSampleData(body);
                TGSyncSpo2 spo2 = new TGSyncSpo2();
                spo2.setHaveMoreData(page.isHaveMoreData());
                List<TGSyncSpo2.ItemBean> items = new ArrayList<>();
                for (TGSampleData.Sample s : page.getItems()) {
                    TGSyncSpo2.ItemBean item = new TGSyncSpo2.ItemBean();
                    item.setUtcSeconds(s.utcSeconds);
                    item.setValue(s.value);
                    items.add(item);
                }
                // An empty page leaves the start time and date unset on the result.
                if (!items.isEmpty()) {
                    spo2.setStartTime(items.get(0).getUtcSeconds());
                    // The 1000L makes the product a long, so seconds turn into milliseconds
                    // without int overflow.
                    spo2.setDate(new Date(items.get(0).getUtcSeconds() * 1000L));
                }
                spo2.setItems(items);
                return spo2;
            });
        }

        public static Message<Void> endSpo2(boolean latest) {
            return new Message<>(0x06, 0x04, flag(latest), null);
        }

        public static Message<TGSyncSwim> beginSwim(boolean all) {
            // The flag is inverted here: all = true sends {0} (all data) and all = false sends {1}
            // (latest only). endSwim takes latest directly.
            return new Message<>(0x06, 0x05, flag(!all), TGSyncSwim::new);
        }

        public static Message<Void> endSwim(boolean latest) {
            return new Message<>(0x06, 0x06, flag(latest), null);
        }

        /**
         * The football begin and end pairs carry no payload.
         */
        public static Message<TGFootballAvgPace> beginFootballAvgPace() {
            return new Message<>(0x06, 0x07, null, TGFootballAvgPace::new);
        }

        public static Message<Void> endFootballAvgPace() {
            return new Message<>(0x06, 0x08, null, null);
        }

        public static Message<TGFootballFieldGps> beginFootballFieldGps() {
            return new Message<>(0x06, 0x09, null, TGFootballFieldGps::new);
        }

        public static Message<Void> endFootballFieldGps() {
            return new Message<>(0x06, 0x0A, null, null);
        }
    }

    public static class RecordCommands {
        public static Message<Integer> recordCount() {
            // The count is parsed by the shared Message.STATUS parser into an Integer rather than
            // a bean.
            return new Message<>(0x08, 0x01, null, Message.STATUS);
        }

        public static Message<TGSportRecord> syncOneRecord() {
            return new Message<>(0x08, 0x02, null, TGSportRecord::new);
        }

        public static Message<Void> syncOneRecordCompleted() {
            return new Message<>(0x08, 0x03, null, null);
        }
    }

    /**
     * File transfer, on the file channel: 0xD1 with keys 1 begin, 2 content, 3 end, 4 offset,
     * 5 packets per acknowledgement, 7 total size. Numbers are little-endian.
     */
    public static class FileCommands {
        /**
         * The payload is [type, 1 byte][size, 4 bytes][resume 0/1][address bytes]. A null address
         * gives 6 bytes and "AB" gives 8. getBytes uses the platform default charset.
         */
        public static FileMessages.FileCommand fileBegin(int type, long size, String address, boolean resume) {
            byte[] name = address == null ? new byte[0] : address.getBytes();
            byte[] p = new byte[6 + name.length];
            p[0] = (byte) type;
            com.talbeto.sdk.utils.Utils.writeLE(p, 1, size, 4);
            p[5] = (byte) (resume ? 1 : 0);
            System.arraycopy(name, 0, p, 6, name.length);
            return new FileMessages.FileCommand(0x01, p);
        }

        /**
         * This returns a request object holding the file, the type and the packet size, not a
         * ready payload.
         */
        public static FileMessages.FileContentRequest fileContent(File file, int type, int packetSize) {
            return new FileMessages.FileContentRequest(file, type, packetSize);
        }

        /**
         * The payload is [type, 4 bytes][checksum bytes]. Here type takes four bytes, whereas
         * fileBegin writes it as one. A null checksum sends the type alone.
         */
        public static FileMessages.FileCommand fileEnd(int type, String checkSum) {
            byte[] sum = checkSum == null ? new byte[0] : checkSum.getBytes();
            byte[] p = new byte[4 + sum.length];
            com.talbeto.sdk.utils.Utils.writeLE(p, 0, type, 4);
            System.arraycopy(sum, 0, p, 4, sum.length);
            return new FileMessages.FileCommand(0x03, p);
        }

        /**
         * The payload is 8 bytes: [type, 4 bytes][offset, 4 bytes].
         */
        public static FileMessages.FileCommand fileOffset(int type, int offset) {
            byte[] p = new byte[8];
            com.talbeto.sdk.utils.Utils.writeLE(p, 0, type, 4);
            com.talbeto.sdk.utils.Utils.writeLE(p, 4, offset, 4);
            return new FileMessages.FileCommand(0x04, p);
        }

        /**
         * The single byte is sent under key 5 exactly as given.
         */
        public static FileMessages.FileCommand filePin(byte type) {
            return new FileMessages.FileCommand(0x05, new byte[]{type});
        }

        /**
         * The arguments come as size then packets, but the payload puts packets in bytes 0 to 3
         * and size in bytes 4 to 7.
         */
        public static FileMessages.FileCommand totalFileSize(long size, int packets) {
            byte[] p = new byte[8];
            com.talbeto.sdk.utils.Utils.writeLE(p, 0, packets, 4);
            com.talbeto.sdk.utils.Utils.writeLE(p, 4, size, 4);
            return new FileMessages.FileCommand(0x07, p);
        }
    }
}
