/*
 * Starts and aborts device log export and relays the incoming log to listeners. The exporting flag
 * gates onResponse. It is set only when the start command succeeds, and cleared by abortExport or
 * by an empty log packet. Log-channel packets that arrive outside an export are therefore dropped.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.command.Message;
import com.talbeto.sdk.task.CommandTask;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Log export: 0x0B 0x01 [type] starts it, 0x0B 0x02 aborts it. The log arrives on the log channel;
 * an empty log packet ends it.
 */
class LogManagerImpl implements TGLogManager, TGResponseListener {
    private final TGBleClient client;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean exporting;

    LogManagerImpl(TGBleClient client) {
        this.client = client;
    }

    @Override
    public void export(int type) {
        // The export type is cast to one byte.
        new CommandTask<Void>(client, new Message<>(0x0B, 0x01, new byte[]{(byte) type}, null))
                .execute(new TGCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // Log packets reach listeners only after the device accepts the start
                        // command.
                        exporting = true;
                        for (Listener l : listeners) {
                            l.onStart();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        for (Listener l : listeners) {
                            l.onError(e);
                        }
                    }
                });
    }

    @Override
    public void abortExport() {
        // Cleared before the abort command is sent, so log packets still on the way are ignored
        // whatever the abort's result; its callbacks do nothing.
        exporting = false;
        new CommandTask<Void>(client, new Message<>(0x0B, 0x02, null, null)).execute(new TGCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    @Override
    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onResponse(byte[] data, int type) {
        // Only log-channel packets (type 1) are handled, and only during an export; command and
        // event packets are left to other listeners.
        if (type != 1 || !exporting) {
            return;
        }
        // A zero-length packet ends the export: listeners get onCompleted once, and later log
        // packets are ignored until the next export.
        if (data.length == 0) {
            exporting = false;
            for (Listener l : listeners) {
                l.onCompleted();
            }
        } else {
            for (Listener l : listeners) {
                l.onResponse(data);
            }
        }
    }
}
