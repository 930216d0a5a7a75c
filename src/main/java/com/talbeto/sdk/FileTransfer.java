/*
 * Uploads one file as three chained requests: begin (type, length and address), content in
 * 180-byte packets with progress reports, then end carrying the file's hex MD5. Each step enqueues
 * the next one from its success callback, so the steps run strictly in order. The client enters
 * file-syncing mode before begin. It leaves that mode on final success or on any step failure
 * through Step, and that mode holds ordinary commands back meanwhile.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGFileResult;
import com.talbeto.sdk.command.CommandFactory;
import com.talbeto.sdk.command.FileMessages;
import com.talbeto.sdk.request.FileRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * One file to the device. While it runs the normal command queue waits.
 */
class FileTransfer implements TGFileTransfer {
    /** Bytes of file content in one packet. */
    static final int PACKET_SIZE = 180;
    private final TGBleClient client;
    /**
     * Set only by the four-argument constructor and read only by start(); send() uses its own
     * arguments.
     */
    private File file;
    private String address;
    private int type;

    FileTransfer(TGBleClient client) {
        this.client = client;
    }

    FileTransfer(TGBleClient client, File file, String address, int type) {
        this(client);
        this.file = file;
        this.address = address;
        this.type = type;
    }

    /**
     * Replays the constructor's file, address and type. After the one-argument constructor these
     * are null and 0, so send reports a missing file.
     */
    void start(TGProgressCallback<Void> callback) {
        send(file, address, type, callback);
    }

    @Override
    public void send(File file, String address, int type, TGProgressCallback<Void> callback) {
        // Rejects the file before sync mode is set, so a missing path or a directory fails without
        // blocking the queue.
        if (file == null || !file.isFile()) {
            callback.onFailure(new IllegalArgumentException("no file: " + file));
            return;
        }
        // Set before begin is enqueued; the end step's success and Step.onFailure clear it again.
        client.setSyncingFile(true);
        FileRequest<Integer> begin = new FileRequest<>(client,
                CommandFactory.FileCommands.fileBegin(type, file.length(), address, false));
        begin.setCallback(new Step<Integer>(callback) {
            @Override
            public void onSuccess(Integer data) {
                sendContent(file, type, callback);
            }
        });
        client.enqueue(begin);
    }

    private void sendContent(File file, int type, TGProgressCallback<Void> callback) {
        FileMessages.FileContentRequest content = CommandFactory.FileCommands.fileContent(file, type, PACKET_SIZE);
        content.setProgressListener(new FileMessages.FileProgressListener() {
            @Override
            public void onStart(int type, int totalSize) {
            }

            @Override
            public void onProgress(int totalSize, int progress, int percent) {
                callback.onProgress(progress, totalSize, percent);
            }
        });
        FileRequest<TGFileResult> request = new FileRequest<>(client, content, true);
        request.setCallback(new Step<TGFileResult>(callback) {
            @Override
            public void onSuccess(TGFileResult data) {
                String md5;
                try {
                    // The MD5 is computed after the content has gone out, over the file as it is
                    // on disk at that moment.
                    md5 = md5(file);
                } catch (Exception e) {
                    // Goes through Step.onFailure, so syncing is cleared before the caller hears
                    // of the error.
                    onFailure(e);
                    return;
                }
                FileRequest<Integer> end = new FileRequest<>(client, CommandFactory.FileCommands.fileEnd(type, md5));
                // The end step gets a 30 000 ms timeout instead of the request's default.
                end.setTimeout(30 * 1000);
                end.setCallback(new Step<Integer>(callback) {
                    @Override
                    public void onSuccess(Integer data) {
                        client.setSyncingFile(false);
                        callback.onSuccess(null);
                    }
                });
                client.enqueue(end);
            }
        });
        client.enqueue(request);
    }

    /**
     * Streams the file in 4096-byte blocks and returns 32 lowercase hex digits; each byte is
     * masked and zero-padded, for example 0x0A becomes "0a".
     */
    static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Base for each step's callback: only onSuccess differs, and any failure clears sync mode
     * before passing the error to the caller.
     */
    private abstract class Step<T> implements TGCallback<T> {
        private final TGCallback<Void> callback;

        Step(TGCallback<Void> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Throwable e) {
            client.setSyncingFile(false);
            callback.onFailure(e);
        }
    }
}
