/*
 * Watch-face management. Apply and delete build one-byte-index commands and return them as
 * CommandTask objects without running them. Dial files and photo dials go through a new file
 * transfer whose outcome is passed to every registered OnSyncDialListener.
 */
package com.talbeto.sdk;

import android.graphics.Bitmap;

import com.talbeto.sdk.command.Message;
import com.talbeto.sdk.task.CommandTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Dials: apply (0x03 0x1A) and delete (0x03 0x1B) by index; a dial file goes by file transfer with
 * its dial type, a photo dial as a PNG of type TYPE_PHOTO.
 */
class DialManagerImpl implements TGDialManager {
    static final int TYPE_PHOTO = 0x02;
    private final TGBleClient client;
    /**
     * Forwards the transfer's percent, success and failure to each registered dial listener; both
     * sync methods share it.
     */
    private final FileSyncListeners<OnSyncDialListener> listeners = new FileSyncListeners<OnSyncDialListener>() {
        void progress(OnSyncDialListener l, int percent) {
            l.onProgress(percent);
        }

        void completed(OnSyncDialListener l) {
            l.onCompleted();
        }

        void error(OnSyncDialListener l, Throwable t) {
            l.onError(t);
        }
    };

    DialManagerImpl(TGBleClient client) {
        this.client = client;
    }

    @Override
    public void addOnSyncDialListener(OnSyncDialListener l) {
        // addIfAbsent keeps a listener from being notified twice when it is added again.
        listeners.listeners.addIfAbsent(l);
    }

    @Override
    public void removeOnSyncDialListener(OnSyncDialListener l) {
        listeners.listeners.remove(l);
    }

    @Override
    public TGCommand<Integer> applyDial(int index) {
        // The index is cast to one byte, so only 0 to 255 are distinct; for example 256 is sent as
        // 0.
        return new CommandTask<>(client, new Message<>(0x03, 0x1A, new byte[]{(byte) index}, Message.STATUS));
    }

    @Override
    public TGCommand<Integer> deleteDial(int index) {
        return new CommandTask<>(client, new Message<>(0x03, 0x1B, new byte[]{(byte) index}, Message.STATUS));
    }

    @Override
    public void syncDial(int dialType, String filePath) {
        // No address is passed, and dialType is sent unchanged as the file type.
        client.newFileTransfer().send(new File(filePath), null, dialType, listeners);
    }

    @Override
    public void syncPhotoDial(Bitmap bitmap, String filePath, boolean isActive) {
        File file = new File(filePath);
        // Writes the bitmap as a quality-100 PNG to filePath first, replacing any file there; the
        // transfer then reads that file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure reaches the dial listeners' onError, and no transfer starts.
            listeners.onFailure(e);
            return;
        }
        // The high bit marks the photo dial as active: 0x02 | 0x80 = 0x82 when isActive, else
        // 0x02.
        client.newFileTransfer().send(file, null, TYPE_PHOTO | (isActive ? 0x80 : 0), listeners);
    }
}
