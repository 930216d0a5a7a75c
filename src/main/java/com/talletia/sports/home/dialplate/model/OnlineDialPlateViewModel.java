/*
 * Fetches the list of cloud dials, makes sure each has a preview image in local storage, and
 * publishes them as OnlineDialPlate lists through LiveData. The constructor starts the request. On
 * an OK code, the body is parsed and updateDial runs through TaskScheduler; there, each missing
 * preview is downloaded by the blocking loadImage before the next dial is handled. A
 * token-verification failure refreshes the token and repeats the request once per view model.
 */
package com.talletia.sports.home.dialplate.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.callback.BaseCallBack;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.home.dialplate.entity.OnlineDialPlate;
import com.talletia.sports.iot.request.IotTokenManager;
import com.talletia.sports.iot.request.NetRequestManager;
import com.talletia.sports.iot.request.data.FetchDataParser;
import com.talletia.sports.iot.request.data.FetchDialBody;
import com.talletia.sports.iot.request.fetched.data.DialResponse;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SingleLiveData;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;
import com.talletia.sports.watch.WatchManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class OnlineDialPlateViewModel extends ViewModel {
    private static final String TAG = "OnlineDialPlateViewModel";
    private final WatchManager mWatchManager;
    private final String mFilePath;

    private static final String PATH_SPE = "/";
    public static final String CLOUD_DIAL_PATH = "/cloudDial";
    public static final String PREVIEW_IMG_NAME = "/preview.png";
    private static final int ONLINE_DIAL_ID = 20;

    /**
     * Written only with postValue, so any thread can update it; observers receive values on the
     * main thread.
     */
    MutableLiveData<List<OnlineDialPlate>> mDialPlateLiveData = new MutableLiveData<>();
    /**
     * Set after the first token retry and never cleared, so any later verification failure is only
     * logged.
     */
    private boolean mRetried;

    /**
     * Reads the files directory once for loadImage and sends the request at once; no separate
     * start call exists.
     */
    public OnlineDialPlateViewModel() {
        mWatchManager = UserCenterMgr.get().getWatchManager();
        mFilePath = SportsApplication.sAppContext.getFilesDir().getPath();
        postCloudDialList();
    }

    private void postCloudDialList() {
        NetRequestManager.getInstance().fetchDialList(new FetchDialBody("SW2102", "watch01"), callBack);
    }

    /**
     * A null response, or a code other than 200 in the parsed body, leaves the current value
     * untouched.
     */
    private void updateDial(@Nullable DialResponse dialResponse) {
        if (dialResponse != null && dialResponse.getCode() == 200) {
            List<DialResponse.DialParser> dialParserList = dialResponse.getDataList();
            // Clears the grid before rebuilding; with a null or empty dial list it stays null.
            mDialPlateLiveData.postValue(null);
            if (dialParserList != null && dialParserList.size() > 0) {
                List<OnlineDialPlate> dialPlates = new ArrayList<>();
                for (DialResponse.DialParser dial : dialParserList) {
                    String localPrevewPath = null;
                    // An existing preview is reused. Otherwise loadImage blocks until the download
                    // ends and returns the saved path, or null when nothing was saved.
                    if (previewPicExist(dial.getId())) {
                        localPrevewPath = Utils.getDialPreviewPath(dial.getId());
                    } else {
                        localPrevewPath = loadImage(dial.getPicUrl(), dial.getId());
                    }
                    OnlineDialPlate dialPlate = new OnlineDialPlate(-1, dial.getName(), 1, ONLINE_DIAL_ID, dial.getPicUrl(), dial.getResUrl(), createSaveRelativePath(dial), dial.getId()).setPreViewSavePath(localPrevewPath);
                    dialPlates.add(dialPlate);
                    // Posts a fresh copy each time, because the adapter keeps the list reference
                    // it is given. Pending posts may be merged, so not every step reaches
                    // observers.
                    mDialPlateLiveData.postValue(new ArrayList<>(dialPlates));
                }
                mDialPlateLiveData.postValue(dialPlates);
            }
        }
    }

    /**
     * For example, id 42 named Sky gives 42_Sky.
     */
    private String createSaveRelativePath(DialResponse.DialParser dial) {
        return dial.getId() + "_" + dial.getName();
    }
    public MutableLiveData<List<OnlineDialPlate>> getDialPlateLiveData () {
        return mDialPlateLiveData;
    }

    /**
     * Handles the Retrofit response from fetchDialList; failures reported through onError are
     * ignored.
     */
    BaseCallBack<retrofit2.Response<ResponseBody>> callBack = new BaseCallBack<retrofit2.Response<ResponseBody>>() {
        @Override
        public void onSuccess(retrofit2.Response<ResponseBody> response) {
            try {
                // Retrofit keeps a non-2xx answer, such as 491, in errorBody().
                ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                if (responseBody != null) {
                    int code = response.code();
                    // string() consumes the body, so it is read once here and reused for parsing
                    // and logging.
                    String responseStr = responseBody.string();

                    switch (code) {
                        case NetRequestManager.RESPONSE_CODE_OK:
                            DialResponse dialResponse = FetchDataParser.parseDial(responseStr);
                            // updateDial can block on image downloads, so it runs through
                            // TaskScheduler rather than inside this callback.
                            TaskScheduler.execute(new Runnable() {
                                @Override
                                public void run() {
                                    updateDial(dialResponse);
                                }
                            });
                            break;
                        case NetRequestManager.RESPONSE_CODE_VERIFY_TOKEN_FAILED:
                            // The token is refreshed and the list asked for once more, not again.
                            if (!mRetried && IotTokenManager.getInstance().getIotToken(true) != null) {
                                mRetried = true;
                                NetRequestManager.getInstance().fetchDialList(new FetchDialBody("SW2102", "watch01"), callBack);
                            }
                            break;
                    }
                    Logs.d(TAG, "response = "+ responseStr);
                }

            } catch (Exception e) {
                // A read or parse failure is only logged and posts nothing.
                Logs.e(TAG, "fetchDialList onResponse Exception = " + e);
            }
        }

        @Override
        public void onError(int code, String errMsg) {

        }
    };
    //同步
    private synchronized String loadImage(String picUrl, String dialId) {
        // Turns the asynchronous OkHttp call into a blocking one: both callbacks count the latch
        // down and await holds the caller until then. Because the method is synchronized, one
        // download runs at a time per view model.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Written only after the PNG is saved; its value is what loadImage returns.
        final SingleLiveData<String> picPathLiveData = new SingleLiveData<>();
        Utils.getOkHttpClient().newCall(new Request.Builder().url(picUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Logs.e(TAG, "loadImage onFailure");
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull okhttp3.Response response) throws IOException {
                if (response.body() != null) {
                    byte[] picByte = response.body().bytes();
                    Logs.d(TAG, "loadImage -> onResponse picByte length = " + picByte.length);
                    Bitmap bitmapByte = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
                    // Same layout the fragment's fallback path expects, e.g.
                    // <filesDir>/cloudDial/42/preview.png for id 42.
                    String picPath = mFilePath + CLOUD_DIAL_PATH + "/" + dialId + PREVIEW_IMG_NAME;
                    if (Utils.checkPath(mFilePath, CLOUD_DIAL_PATH, PATH_SPE + dialId)) {
                        File previewFile = Utils.createFile(picPath);
                        if (previewFile != null && Utils.saveAsPng(previewFile, bitmapByte)) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            picPathLiveData.postValue(picPath);
                        }

                    }
                    // decodeByteArray returns null for undecodable bytes. Otherwise the bitmap is
                    // recycled here, since it was needed only to write the PNG.
                    if (bitmapByte != null) {
                        bitmapByte.recycle();
                    }
                }
                // Counted down whether or not a body came back or the save worked.
                countDownLatch.countDown();
            }
        });
        try {
            // An interrupt ends the wait early, and the method returns whatever path has been set
            // so far.
            countDownLatch.await();
        } catch (InterruptedException e) {
            Logs.e(TAG, "requestIotToken exception = " + e);
        }
        return picPathLiveData.getValue();
    }

    /**
     * @param resId dial id, must not be null
     */
    private boolean previewPicExist(String resId) {
        String picPath = Utils.getDialPreviewPath(resId);
        return new File(picPath).exists();
    }

    private String getPictureName(@Nonnull String picUrl) {
        // Returns the text after the last slash, e.g. a/b/pic.png gives pic.png. With no slash,
        // lastIndexOf gives -1 and the whole string is returned.
        return picUrl.substring(picUrl.lastIndexOf(PATH_SPE) + 1);
    }
}
