package com.talbeto.sdk;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a file transfer's outcome to listeners of the progress / completed / error shape that the
 * dial, AGPS and OTA managers share.
 */
abstract class FileSyncListeners<L> implements TGProgressCallback<Void> {
    final CopyOnWriteArrayList<L> listeners = new CopyOnWriteArrayList<>();

    abstract void progress(L l, int percent);

    abstract void completed(L l);

    abstract void error(L l, Throwable t);

    @Override
    public void onProgress(int current, int total, int percent) {
        for (L l : listeners) {
            progress(l, percent);
        }
    }

    @Override
    public void onSuccess(Void data) {
        for (L l : listeners) {
            completed(l);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        for (L l : listeners) {
            error(l, e);
        }
    }
}
