/*
 * Fetches satellite LLE files from fixed URLs into the gps folder of the app's files directory and
 * hands back their local paths. downLoadGpsFile starts a round: it clears the previous round, then
 * queues one OkHttp call per URL. Each callback passes through onCallDone, which ignores calls
 * that are no longer tracked and otherwise counts a success or ends the round. The listener field
 * also works as the busy flag that isWorking reads.
 */
package com.talletia.sports.watch.source.network.operater;

import android.text.TextUtils;
import android.util.Log;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the three LLE files in parallel and reports once. Success needs every file written and
 * present on disk; the first error reports failure. A round and OkHttp's callbacks share the lists
 * and the count, so they take turns on this object.
 */
public class GpsNetOperator {

    private static final String TAG_DEBUG = "GpsNetOperator";

    private static final String URL_LLE_GPS = "https://health.vendor.example/sports//file/lle_data/gps/lle_14days/lle_gps.lle";
    private static final String URL_LLE_BDS = "https://health.vendor.example/sports//file/lle_data/beidou/lle_14days/lle_bds.lle";
    private static final String URL_LLE_QZSS = "https://health.vendor.example/sports//file/lle_data/qzss/lle_14days/lle_qzss.lle";

    public static final String GPS_DIR = "gps";

    /**
     * Successes in the current round. The round is complete when this count equals the number of
     * URLs, which is 3.
     */
    private int mDownloadFileNum;

    /**
     * Local paths for the current round, in URL order. The next reset deletes these files.
     */
    private List<String> mSaveFileList = new ArrayList<>();
    private List<String> mNetFileList = new ArrayList<>();
    /**
     * Calls of the current round. A callback counts only if its call is still in this list.
     */
    private List<Call> mCallList = new ArrayList<>();
    private OkHttpClient mOkHttpClient;
    private OnDownloadListener mOnDownloadListener;

    /**
     * Either method may run on an OkHttp background thread, not the main thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(List<String> fileList);

        void onDownloadFailed();
    }

    public GpsNetOperator() {
        mNetFileList.clear();
        mNetFileList.add(URL_LLE_GPS);
        mNetFileList.add(URL_LLE_BDS);
        mNetFileList.add(URL_LLE_QZSS);
        mOkHttpClient = Utils.getOkHttpClient();
    }

    public boolean isWorking() {
        return mOnDownloadListener != null;
    }

    /**
     * Starting a new round while one is running replaces the listener, and reset cancels the old
     * calls. The earlier listener is then never told anything.
     */
    public synchronized void downLoadGpsFile(OnDownloadListener listener) {
        mOnDownloadListener = listener;
        final String dir = prepareDownloadDir();
        if (TextUtils.isEmpty(dir)) {
            Log.w(TAG_DEBUG, "gps file dir is null");
            onDownloadFailure();
            return;
        }
        // This must run before the loop. Run afterwards, it would cancel the calls the loop had
        // just queued and clear their paths.
        reset();
        for (String netUrl : mNetFileList) {
            download(netUrl, dir);
        }
    }

    private void reset() {
        mDownloadFileNum = 0;
        deleteAllFile();
        mSaveFileList.clear();
        for (Call call : mCallList) {
            call.cancel();
        }
        mCallList.clear();
    }

    private void download(String netUrl, String saveDir) {
        // For example, a URL ending in lle_gps.lle is saved as filesDir/gps/lle_gps.lle.
        final String saveFileName = saveDir + File.separator + getNameFromUrl(netUrl);
        // The path is recorded before the call starts, so a failed round's reset also deletes a
        // partly written file.
        mSaveFileList.add(saveFileName);
        Request request = new Request.Builder().url(netUrl).build();
        Call call = mOkHttpClient.newCall(request);
        mCallList.add(call);
        // OkHttp runs these callbacks on its own threads, so they touch shared state only through
        // the synchronized onCallDone.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG_DEBUG, call.toString(), e);
                onCallDone(call, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dest = new File(saveFileName);
                // An error answer (e.g. 404) is no AGPS file.
                if (!response.isSuccessful() || !Utils.checkFileExistingOrCreate(dest)) {
                    onCallDone(call, false);
                    response.close();
                    return;
                }
                // try-with-resources closes the body stream. A read or write error reports
                // failure, and reset then deletes the partial file.
                try (FileOutputStream fos = new FileOutputStream(dest);
                     InputStream is = response.body().byteStream()) {
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    onCallDone(call, true);
                } catch (Exception e) {
                    Log.e(TAG_DEBUG, "onResponse", e);
                    onCallDone(call, false);
                }
            }
        });
    }

    private synchronized void onCallDone(Call call, boolean success) {
        // A call cancelled by reset can still call back, but it is no longer in the list, so it
        // cannot count toward the new round or end it.
        if (!mCallList.contains(call)) {
            return;
        }
        if (success) {
            onDownloadSuccess();
        } else {
            onDownloadFailure();
        }
    }

    private synchronized void onDownloadSuccess() {
        // With 3 URLs, the third success makes the count 3, and only then is each saved path
        // checked on disk. The listener check prevents a second report after an earlier failure.
        mDownloadFileNum += 1;
        if (mNetFileList.size() == mDownloadFileNum && mOnDownloadListener != null) {
            boolean allExist = true;
            for (String file : mSaveFileList) {
                if (!isFileExists(file, false)) {
                    allExist = false;
                    break;
                }
            }
            if (allExist) {
                // A copy is passed, so a later reset that clears mSaveFileList leaves the caller's
                // list unchanged.
                mOnDownloadListener.onDownloadSuccess(new ArrayList<>(mSaveFileList));
                // After success the files stay on disk until the next round's reset deletes them.
                mOnDownloadListener = null;
            } else {
                onDownloadFailure();
            }
        }
    }

    /**
     * The listener is told at most once. reset then cancels outstanding calls and deletes saved
     * files; cancelled calls that come back are no longer in the call list and are ignored.
     */
    private synchronized void onDownloadFailure() {
        if (mOnDownloadListener != null) {
            mOnDownloadListener.onDownloadFailed();
            mOnDownloadListener = null;
        }
        // reset runs even when the listener was already cleared, so a late failure still cancels
        // calls and deletes files.
        reset();
    }

    private void deleteAllFile() {
        for (int i = 0; i < mSaveFileList.size(); i++) {
            deleteFile(mSaveFileList.get(i));
        }
    }

    private String prepareDownloadDir() {
        return new File(SportsApplication.sAppContext.getFilesDir(), GPS_DIR).getAbsolutePath();
    }

    /**
     * Returns the text after the last slash. If the URL has no slash, lastIndexOf gives -1 and the
     * whole string is returned.
     */
    private String getNameFromUrl(String netUrl) {
        int beginIndex = netUrl.lastIndexOf("/");
        return netUrl.substring(beginIndex + 1);
    }

    private void deleteFile(String path) {
        isFileExists(path, true);
    }

    /**
     * Reports whether the file existed before any deletion. An empty or null path counts as not
     * existing.
     */
    private boolean isFileExists(String file, boolean isNeedDelete) {
        boolean isExists = false;
        if (!TextUtils.isEmpty(file)) {
            File dest = new File(file);
            isExists = dest.exists();
            if (isNeedDelete && isExists) {
                Log.d(TAG_DEBUG, "deleteFile file " + dest.getAbsolutePath());
                dest.delete();
            }
        }
        return isExists;
    }
}
