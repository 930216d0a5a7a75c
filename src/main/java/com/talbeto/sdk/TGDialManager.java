/*
 * Interface for watch-face control: applyDial and deleteDial return TGCommand objects chosen by
 * index, and the sync methods send a normal or photo dial file. OnSyncDialListener instances
 * registered here receive progress, completion or errors.
 */
package com.talbeto.sdk;

import android.graphics.Bitmap;

/**
 * 表盘管理
 */
public interface TGDialManager {

    void addOnSyncDialListener(OnSyncDialListener l);

    TGCommand<Integer> applyDial(int index);

    /**
     * 删除表盘
     */
    TGCommand<Integer> deleteDial(int index);

    void removeOnSyncDialListener(OnSyncDialListener l);

    /**
     * 同步普通表盘
     */
    void syncDial(int dialType, String filePath);

    /**
     * 同步图片表盘
     */
    void syncPhotoDial(Bitmap bitmap, String filePath, boolean isActive);

    interface OnSyncDialListener {
        void onCompleted();

        void onError(Throwable t);

        void onProgress(int progress);
    }
}
