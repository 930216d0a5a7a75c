/*
 * Builds the file-transfer messages sent as command 0xD1 on the second channel: a one-packet
 * command whose status reply must be zero, and a content request that reads a whole file and
 * splits it into packets sent in order. The content request reads the file only when its packets
 * are first asked for. At that point it records the total size and calls onStart, so the listener
 * must be set before then. After each acknowledged packet, onPacketDone turns the packet index
 * into bytes done and a percent.
 */
package com.talbeto.sdk.command;

import com.talbeto.sdk.Constants;
import com.talbeto.sdk.bean.TGFileResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File transfer commands (0xD1) on the file channel. Every reply starts with a status byte.
 */
public class FileMessages {

    public interface FileProgressListener {
        void onStart(int type, int totalSize);

        void onProgress(int totalSize, int progress, int percent);
    }

    public static class FileCommand extends Message<Integer> {
        public FileCommand(int key, byte[] payload) {
            super(0xD1, key, payload, body -> {
                // An empty reply body counts as status 0 and is accepted.
                int status = body.length > 0 ? body[0] & 0xff : 0;
                if (status != 0) {
                    throw new IOException("file transfer refused, status " + status);
                }
                return status;
            });
            onChannel(Constants.CHANNEL2);
        }
    }

    /**
     * The file content as 0xD1 0x02 packets of [0][at most packetSize bytes]; each is
     * acknowledged with a status byte. The result carries the last acknowledgement.
     */
    public static class FileContentRequest extends Message<TGFileResult> {
        private final File file;
        private final int type;
        private final int packetSize;
        /**
         * Optional; when null, no progress is reported at all.
         */
        private FileProgressListener progressListener;
        /**
         * The file's byte count, set by toPackets; it stays 0 until the packets are built, so
         * onPacketDone reports 0 bytes done before then.
         */
        private int total;

        public FileContentRequest(File file, int type, int packetSize) {
            // Key 0x02 with no payload here: the payload is built chunk by chunk in toPackets
            // instead.
            super(0xD1, 0x02, null, body -> {
                if (body.length > 0 && body[0] != 0) {
                    throw new IOException("file content refused, status " + (body[0] & 0xff));
                }
                return new TGFileResult(body);
            });
            this.file = file;
            this.type = type;
            this.packetSize = packetSize;
            onChannel(Constants.CHANNEL2);
        }

        public void setProgressListener(FileProgressListener listener) {
            this.progressListener = listener;
        }

        @Override
        public byte[][] toPackets() {
            byte[] content;
            try {
                content = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                // An unreadable file surfaces as an unchecked exception, since toPackets declares
                // none.
                throw new IllegalStateException(e);
            }
            total = content.length;
            // Ceiling division with at least one packet: 1000 bytes at packetSize 256 gives
            // (1000+255)/256 = 4 packets, and an empty file still gives one packet holding only
            // the leading 0.
            int n = Math.max(1, (content.length + packetSize - 1) / packetSize);
            byte[][] packets = new byte[n][];
            for (int i = 0; i < n; i++) {
                int from = i * packetSize;
                // The last chunk may be shorter: in the 1000-byte example, packet 3 starts at 768
                // and takes 232 bytes.
                int len = Math.min(packetSize, content.length - from);
                // Byte 0 stays 0, the leading byte of every content packet.
                byte[] chunk = new byte[1 + len];
                System.arraycopy(content, from, chunk, 1, len);
                packets[i] = packet(cmd, key, chunk);
            }
            if (progressListener != null) {
                progressListener.onStart(type, total);
            }
            return packets;
        }

        /** Called after the acknowledgement of packet index (0-based) of count. */
        public void onPacketDone(int index, int count) {
            if (progressListener != null) {
                // The product is computed in long so total times index cannot overflow int; with
                // total 1000 and index 1 of 4 this gives 2000/4 = 500 bytes and 2*100/4 = 50
                // percent.
                int done = (int) ((long) total * (index + 1) / count);
                progressListener.onProgress(total, done, (index + 1) * 100 / count);
            }
        }
    }
}
