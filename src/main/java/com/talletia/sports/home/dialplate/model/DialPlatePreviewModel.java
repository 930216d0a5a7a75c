/*
 * Drives the watch-face preview screen's actions against the watch SDK's dial manager and reports
 * back through LiveData observed forever. setUpDialPlate asks the watch to apply a dial it already
 * has, downLoadDialPlateRes fetches a cloud dial's resource file, and pushPicDialPlate syncs a
 * file under filesDir to the watch, turning SDK progress into bytes. The field keeps one sync
 * listener, and each new push removes the one before it. onCleared detaches the observers and the
 * listener.
 */
package com.talletia.sports.home.dialplate.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGDialManager;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.http.DownloadUtil;
import com.talletia.sports.watch.WatchManager;

import java.io.File;

/**
 * The work of DialPlatePreViewActivity: applies a built-in dial by its watch id, downloads a cloud
 * dial's resources below filesDir/cloudDial, and pushes them to the watch through the watch SDK's
 * dial manager. Results come back through three LiveData: the bytes transferred, the error code of
 * an apply (0 is success), and the end of a transfer (1 done, 0 failed).
 */
public class DialPlatePreviewModel extends ViewModel {
    private static final String TAG = "DialPlatePreviewModel";
    private static final String DIAL_RES_NAME = "cfg_res.watch";

    private final MutableLiveData<Integer> mTransferredSize = new MutableLiveData<>();
    private final MutableLiveData<Integer> mErrorCode = new MutableLiveData<>();
    private final MutableLiveData<Integer> mStopTransferDial = new MutableLiveData<>();
    private TGDialManager.OnSyncDialListener mSyncListener;
    /**
     * Kept in setObservers' order (size, error, stop) so onCleared can remove each from the
     * LiveData it was added to, since observeForever observers have no lifecycle that detaches
     * them.
     */
    private Observer<Integer>[] mObservers;

    public void setObservers(Observer<Integer> transferredSizeObserver, Observer<Integer> errorCodeObserver,
            Observer<Integer> stopTransferDialObserver) {
        mTransferredSize.observeForever(transferredSizeObserver);
        mErrorCode.observeForever(errorCodeObserver);
        mStopTransferDial.observeForever(stopTransferDialObserver);
        mObservers = new Observer[]{transferredSizeObserver, errorCodeObserver, stopTransferDialObserver};
    }

    /**
     * Looked up on every call, so each use reaches the client the adapter holds at that moment.
     */
    private static TGDialManager dialManager() {
        return GTDeviceDataAdapter.getInstance().getClient().getDialManager();
    }

    public void setUpDialPlate(int watchDialPlateId) {
        dialManager().applyDial(watchDialPlateId).execute(new TGCallback<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                // A null status is reported as -1, the same code as a failure, so observers only
                // need to test for 0.
                mErrorCode.postValue(status == null ? -1 : status);
            }

            @Override
            public void onFailure(Throwable e) {
                Logs.e(TAG, "setUpDialPlate " + e);
                mErrorCode.postValue(-1);
            }
        });
    }

    /**
     * Pushes filesDir/relativePath/cfg_res.watch as dial watchDialPlateId. False, with nothing sent,
     * when no watch is bound.
     */
    public boolean pushPicDialPlate(int watchDialPlateId, String relativePath) {
        if (WatchManager.get().noBindWatchInSp()) {
            return false;
        }
        // relativePath is joined to the file name with no separator, so it must end in one. To
        // reach a file from downLoadDialPlateRes it has to be "cloudDial" + filePathRelative +
        // "/". A missing file has length 0, and every progress step then posts 0.
        final File file = new File(SportsApplication.sAppContext.getFilesDir(), relativePath + DIAL_RES_NAME);
        final long length = file.length();
        final TGDialManager manager = dialManager();
        // Only one push listens at a time. The previous push's listener is removed so its events
        // stop reaching the LiveData.
        if (mSyncListener != null) {
            manager.removeOnSyncDialListener(mSyncListener);
        }
        mSyncListener = new TGDialManager.OnSyncDialListener() {
            @Override
            public void onCompleted() {
                // Each listener unregisters itself on completion or error, so it does not outlive
                // its transfer.
                manager.removeOnSyncDialListener(this);
                mStopTransferDial.postValue(1);
            }

            @Override
            public void onError(Throwable t) {
                Logs.e(TAG, "pushPicDialPlate " + t);
                manager.removeOnSyncDialListener(this);
                mStopTransferDial.postValue(0);
            }

            @Override
            public void onProgress(int progress) {
                // The SDK tells percent, the screen wants bytes of the file.
                mTransferredSize.postValue((int) (length * progress / 100));
            }
        };
        manager.addOnSyncDialListener(mSyncListener);
        // syncDial's outcome arrives only through the listener, which is why it is registered
        // before the sync starts.
        manager.syncDial(watchDialPlateId, file.getPath());
        return true;
    }

    /**
     * Downloads resUrl to filesDir/cloudDial + filePathRelative + /cfg_res.watch.
     */
    public void downLoadDialPlateRes(String resUrl, String filePathRelative,
            DownloadUtil.OnDownloadListener listener) {
        // filePathRelative is appended straight after "cloudDial", so it should begin with a
        // separator.
        File target = new File(SportsApplication.sAppContext.getFilesDir().getPath()
                + "/cloudDial" + filePathRelative, DIAL_RES_NAME);
        DownloadUtil.download(resUrl, target, listener);
    }

    @Override
    protected void onCleared() {
        // Null when setObservers was never called.
        if (mObservers != null) {
            mTransferredSize.removeObserver(mObservers[0]);
            mErrorCode.removeObserver(mObservers[1]);
            mStopTransferDial.removeObserver(mObservers[2]);
        }
        if (mSyncListener != null) {
            dialManager().removeOnSyncDialListener(mSyncListener);
        }
    }
}
