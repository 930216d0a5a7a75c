/*
 * Sends the app's health, watch and scale data to an HTTP IoT service through Retrofit and brings
 * replies back, as one lazily created singleton. A public method usually hands work to
 * TaskScheduler; a private internal method then reads the IoT token from IotTokenManager, builds a
 * Retrofit interface for the matching POST route, logs the headers without Authorization and the
 * body, and enqueues the call. Replies go back through BaseCallBack or SyncCallback, into
 * FetchDataParser, or to an optional Runnable. The uploads, start-time, delete and scale calls
 * answer a 491 by asking for the token with a forced refresh and sending the request once more.
 * Sync starts with postStartTime, whose reply sets the first health-data day and then drives
 * syncData's six fetches and the repository's reloads of unsynced records.
 */
package com.talletia.sports.iot.request;

import com.talletia.sports.callback.BaseCallBack;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.iot.request.data.EmptyBody;
import com.talletia.sports.iot.request.data.FetchDataParser;
import com.talletia.sports.iot.request.data.FetchDialBody;
import com.talletia.sports.iot.request.data.FetchPath;
import com.talletia.sports.iot.request.fetched.data.CreateTimeResponse;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.TimeUtils;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.utils.WrappedString;
import com.talletia.sports.network.http.BodyHelper;
import com.talletia.sports.utils.http.HttpCall;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.network.data.BaseNetData;
import com.talletia.sports.watch.sync.WatchDataSyncController;
import l8.HealthManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Implements the proxy hooks of WatchDataSyncController's interface (startSync, setSyncListener,
 * cancelSync); everything else is called directly through getInstance().
 */
public class NetRequestManager implements WatchDataSyncController.WatchDataSyncProxy {
    private static final String TAG = "NetRequestManager";
    /**
     * volatile so that a thread which sees a non-null value in getInstance's unlocked first check
     * also sees a fully built instance.
     */
    private static volatile NetRequestManager sInstance;

    /**
     * The only HTTP or reply code treated as success anywhere in this class; 201 or 204 count as
     * failures.
     */
    public static final int RESPONSE_CODE_OK = 200;

    public static final int RESPONSE_CODE_GET_TOKEN_FAILED = 490;

    /**
     * Reply code that leads to a forced token refresh and a single resend in the upload,
     * start-time, delete and scale requests; data fetches do not react to it.
     */
    public static final int RESPONSE_CODE_VERIFY_TOKEN_FAILED = 491;

    public static final String LAST_SYNC_TIME = "last_sync_time";

    /**
     * Set by setSyncListener and called without a null check in startSync, so it has to be set
     * before a sync starts.
     */
    private WatchDataSyncController.WatchDataSyncListener mSyncListener;

    /**
     * Double-checked locking: the unsynchronised check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static NetRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (NetRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new NetRequestManager();
                }
            }
        }
        return sInstance;
    }

    private static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Returns the request's headers as text for logging; removeAll works on a fresh builder, so
     * the call itself still sends Authorization.
     */
    private String getRequestHeaderStr(@Nonnull retrofit2.Call<ResponseBody> call) {
        // Authorization 中是 token，不打印
        return call.request().headers().newBuilder().removeAll("Authorization").build().toString();
    }

    /**
     * Serialises a request body into an okio Buffer and decodes it for logging; returns null if
     * writing the body fails.
     */
    private String getRequestBodyStr(@Nonnull RequestBody body) {
        final Buffer buffer = new Buffer();
        String ret;
        try {
            body.writeTo(buffer);
            Charset charset = UTF8;
            // contentType.charset(UTF8) also falls back to UTF-8 when the media type names no
            // charset, so both branches end with a usable charset.
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            ret = buffer.readString(charset);
        } catch (IOException e) {
            ret = null;
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Posts a getProp fetch for one FetchType, with timeStamp as the header's dateFrom. With a
     * callBack the raw text of a 200 reply goes to onSuccess and any failure to onError; without
     * one a 200 reply goes to parseFetchedData and failures end with log lines. Error codes: -1
     * reading the reply failed, -2 network failure, -3 no token, -4 building or enqueueing failed,
     * otherwise the HTTP code.
     */
    private void fetchDataInternal(long timeStamp, FetchType type, @Nullable BaseCallBack<String> callBack) {
        // getIotToken(false) asks for the token without forcing a refresh; fetches never force one
        // and never resend.
        String iotToken = IotTokenManager.getInstance().getIotToken(false);
        Logs.d(TAG, "fetchDataInternal iotToken is " + (iotToken == null ? "null" : "not null") + " type = " + type.getName() +
                "  callBack is " + (callBack == null ? "null" : "not null"));
        if (null != iotToken) {
            DataFetch dataFetch = HttpCall.createHttpCall(DataFetch.class, "https://api.health.example/iot/api/v1/");
            FetchPath fetchPath = new FetchPath(type);
            RequestBody body = BodyHelper.toRequestBody(fetchPath);
            try {
                // Built first for every type; USER_INFO then replaces it with a header carrying
                // only the current timestamp, so its timeStamp argument has no effect.
                String commonHeader = DataFetch.getCommonHeadersValue(timeStamp);
                switch (type) {
                    case USER_INFO:
                        commonHeader = DataFetch.getUserInfoCommonHeader();
                        break;
                    default:

                }
                Logs.d(TAG, "fetchDataInternal commonHeader = " + commonHeader);
                // 110010 is the version header value that every IoT call in this class sends.
                retrofit2.Call<ResponseBody> call = dataFetch.postFetch(iotToken, 110010, commonHeader, body);

                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                        Logs.d(TAG, "fetchDataInternal onResponse type = " + type.getName());
                        try {
                            // Retrofit gives a null body for non-2xx replies, so a 491 or 500
                            // lands in the empty-body branch rather than in the code check below.
                            if (null != response.body()) {

                                int code = response.code();
                                // string() reads the whole body once, so the same text serves the
                                // callback, the parser and the log.
                                String string = response.body().string();
                                Logs.d(TAG, "fetchDataInternal -> responseStr = " + string + " code = " + code);

                                if(code != RESPONSE_CODE_OK){
                                    if (null != callBack) {
                                        callBack.onError(code, "other error");
                                    }
                                } else if (null != callBack) {
                                    callBack.onSuccess(string);
                                } else {
                                    // Only reached with no callBack, as in syncData's fetches; a
                                    // caller that passes a callBack gets the raw text instead and
                                    // nothing is parsed here.
                                    parseFetchedData(string, type);
                                }

                                Logs.d(TAG, "response = " + string);

                            } else if (null != callBack) {
                                callBack.onError(response.code(), "empty body");
                            }

                        } catch (Exception e) {
                            if (null != callBack) {
                                callBack.onError(-1, "handle response exception");
                            }
                            Logs.e(TAG, "Exception e = " + e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Throwable e) {
                        Logs.e(TAG, "fetchData onFailure type = " + type.getName());
                        if (null != callBack) {
                            callBack.onError(-2, "connect failure");
                        }
                    }
                });

            } catch (Exception e) {
                Logs.e(TAG, "fetchData exception = " + e);
                if (null != callBack) {
                    callBack.onError(-4, "fetchDataInternal -> post request exception");
                }
            }
        } else if (null != callBack) {
            callBack.onError(-3, "iotToken is null");
        }
    }

    /**
     * 获取从当天凌晨到现在的数据
     */
    @Nullable
    public String fetchDataResult(FetchType type) {
        // Turns the asynchronous fetch into a blocking call: the latch opens on either callback,
        // so the result is the reply text on success and the value stays unset on any error. The
        // caller must not be the thread that delivers the Retrofit callbacks, or await never
        // returns; a missing token calls onError before await, so that case returns at once.
        final WrappedString wrappedString = new WrappedString();

        //CountDownLatch(1)，让线程一直等待，直到回调完成
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        fetchDataInternal(Utils.getStartDayMinTimeMillis(), type, new BaseCallBack<String>() {
            @Override
            public void onSuccess(String responseStr) {
                wrappedString.setValue(responseStr); //value = 返回的数据 结果
                countDownLatch.countDown();
                Logs.d(TAG, "fetchDataResult -> BaseCallBack -> response = " + responseStr);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                //这里不处理
                Logs.d(TAG, "fetchDataResult -> BaseCallBack -> onError errorCode = " + errorCode +
                          "  errorMessage = " + errorMessage);
                countDownLatch.countDown();
            }
        });

        try {
            // 让方法一直等待 直到网络返回 才往下执行
            countDownLatch.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, so the method can return before the reply arrives,
            // with the value still unset.
            Logs.e(TAG, "requestIotToken exception = " + e);
        }
        return wrappedString.getValue();
    }

    /**
     * Routes a successful fetch reply to the FetchDataParser method for its type; USER_INFO
     * replies are not parsed.
     */
    private void parseFetchedData(String responseStr, FetchType type) {
        switch (type) {
            case USER_INFO:
                break;

            case HEART_RATE:
                FetchDataParser.parseHeartRate(responseStr);
                break;

            case BLOOD_OXYGEN:
                FetchDataParser.parseBloodOxygen(responseStr);
                break;

            case STEP:
                FetchDataParser.parseStep(responseStr);
                break;

            case SPORT:
               FetchDataParser.parseSportRecord(responseStr);
                break;

            case SLEEP:
                FetchDataParser.parseSleep(responseStr);
                break;

            case CALORIE:
                FetchDataParser.parseCalorie(responseStr);
                break;
        }
    }

    /**
     * Sends one setProp upload on TaskScheduler; uploaded runs only after an HTTP 200 reply,
     * including one to the resend, and not on network failure, missing token or any other code.
     */
    public void postUploadData(BaseNetData data, Map<String, Object> common, Runnable uploaded) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                postUploadDataInternal(data, common, false, uploaded);
            }
        });
    }

    /**
     * 上传用户数据
     *
     * @param data 需要上传的数据
     */
    private void postUploadDataInternal(BaseNetData data, Map<String, Object> common, boolean resent, Runnable uploaded) {
        String iotToken = IotTokenManager.getInstance().getIotToken(false);

        Logs.d(TAG, "postUploadData   iotToken is " + (iotToken == null ? "null" : "not null") + "  data Class name " + data.getClass().getSimpleName());
        // With no token nothing is sent and uploaded never runs.
        if (null != iotToken) {
            //通过Retrofit创建指定的接口
            DataUpload dataUpload = HttpCall.createHttpCall(DataUpload.class, "https://api.health.example/iot/api/v1/");
            RequestBody body = BodyHelper.toRequestBody(data);
            try {
                String commonHeader = data.getCommonHeader(common);
                retrofit2.Call<ResponseBody> call = dataUpload.postUpload(iotToken, 110010, commonHeader, body);

                //地址和请求体以及报文头信息
                Logs.d(TAG, "postUploadDataInternal header : " + getRequestHeaderStr(call)
                        + "\r\nbody = " + getRequestBodyStr(body));

                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                        Logs.d(TAG, "postUploadData onResponse dataClass = " + data.getClass().getSimpleName());
                        Logs.d(TAG, "postUploadData onResponse response = " + response);
                        try {
                            // Retrofit keeps a non-2xx answer, such as 491, in errorBody().
                            ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                            if (null != responseBody) {
                                int code = response.code();
                                String responseStr = responseBody.string();
                                if (code != RESPONSE_CODE_OK) {
                                    // On 491 the token is force-refreshed and the whole upload is
                                    // resubmitted once, on the scheduler with a fresh token lookup;
                                    // a resubmission that gets 491 again is not sent again. Other
                                    // non-200 codes are only logged.
                                    if(code == RESPONSE_CODE_VERIFY_TOKEN_FAILED){
                                        //token 失效
                                        if(!resent && IotTokenManager.getInstance().getIotToken(true) != null){
                                            //重试一次
                                            TaskScheduler.execute(() -> postUploadDataInternal(data, common, true, uploaded));
                                        }
                                    }
                                } else if (uploaded != null) {
                                    // Runs on whatever thread Retrofit delivers the response on,
                                    // not on TaskScheduler.
                                    uploaded.run();
                                }
                                Logs.d(TAG, "response = " + responseStr);
                            }

                        } catch (Exception e) {
                            Logs.e(TAG, "Exception e = " + e);
                        }
                    }

                    // Network failures are dropped: no resend, no log, and uploaded is not run.
                    @Override
                    public void onFailure(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Throwable t) {
                    }
                });

            } catch (Exception e) {
                Logs.e(TAG, "postUploadData exception = " + e);
            }
        }
    }

    /**
     * Same flow as postUploadData, posting to setHistoryBatch instead of setProp.
     */
    public void postBatchUpload(BaseNetData data, Map<String, Object> common, Runnable uploaded) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                postBatchUploadInternal(data, common, false, uploaded);
            }
        });
    }

    /**
     * 批量上传用户数据
     *
     * @param data 需要上传的数据
     */
    private void postBatchUploadInternal(BaseNetData data, Map<String, Object> common, boolean resent, Runnable uploaded) {
        String iotToken = IotTokenManager.getInstance().getIotToken(false);

        Logs.d(TAG, "postBatchUpload   iotToken is " + (iotToken == null ? "null" : "not null") + "  data Class name " + data.getClass().getSimpleName());
        // With no token the batch is not sent and uploaded never runs.
        if (null != iotToken) {
            //通过Retrofit创建指定的接口
            BatchUpload batchUpload = HttpCall.createHttpCall(BatchUpload.class, "https://api.health.example/iot/api/v1/");
            RequestBody body = BodyHelper.toRequestBody(data);
            try {
                String commonHeader = data.getCommonHeader(common);
                retrofit2.Call<ResponseBody> call = batchUpload.postBatchUpload(iotToken, 110010, commonHeader, body);

                //地址和请求体以及报文头信息
                Logs.d(TAG, "postBatchUploadInternal header : " + getRequestHeaderStr(call)
                        + "\r\nbody = " + getRequestBodyStr(body));

                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                        Logs.d(TAG, "postBatchUpload onResponse dataClass = " + data.getClass().getSimpleName());
                        Logs.d(TAG, "postBatchUpload onResponse response = " + response);
                        try {
                            // Retrofit keeps a non-2xx answer, such as 491, in errorBody().
                            ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                            if (null != responseBody) {
                                int code = response.code();
                                String responseStr = responseBody.string();
                                if (code != RESPONSE_CODE_OK) {
                                    // Same 491 handling as postUploadDataInternal. The batch is
                                    // resubmitted once, only when the forced refresh returns a token.
                                    if(code == RESPONSE_CODE_VERIFY_TOKEN_FAILED){
                                        //token 失效
                                        if(!resent && IotTokenManager.getInstance().getIotToken(true) != null){
                                            //重试一次
                                            TaskScheduler.execute(() -> postBatchUploadInternal(data, common, true, uploaded));
                                        }
                                    }
                                } else if (uploaded != null) {
                                    // Only an HTTP 200 with a body runs uploaded.
                                    uploaded.run();
                                }
                                Logs.d(TAG, "response = " + responseStr);
                            }

                        } catch (Exception e) {
                            Logs.e(TAG, "Exception e = " + e);
                        }
                    }

                    // Network failures are dropped, as in the single upload.
                    @Override
                    public void onFailure(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Throwable t) {
                    }
                });

            } catch (Exception e) {
                Logs.e(TAG, "postBatchUpload exception = " + e);
            }
        }
    }

    /**
     * Same flow as postUploadData, posting to uploadBlob.
     */
    public void postGpsUpload(BaseNetData data, Map<String, Object> common, Runnable uploaded) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                postGpsUploadInternal(data, common, false, uploaded);
            }
        });
    }

    /**
     * 上传GPS数据
     *
     * @param data 需要上传的数据
     */
    private void postGpsUploadInternal(BaseNetData data, Map<String, Object> common, boolean resent, Runnable uploaded) {
        String iotToken = IotTokenManager.getInstance().getIotToken(false);

        Logs.d(TAG, "postGpsUpload   iotToken is " + (iotToken == null ? "null" : "not null") + "  data Class name " + data.getClass().getSimpleName());
        // With no token the GPS data is not sent and uploaded never runs.
        if (null != iotToken) {
            //通过Retrofit创建指定的接口
            GpsUpload gpsUpload = HttpCall.createHttpCall(GpsUpload.class, "https://api.health.example/iot/api/v1/");
            RequestBody body = BodyHelper.toRequestBody(data);
            try {
                String commonHeader = data.getCommonHeader(common);
                retrofit2.Call<ResponseBody> call = gpsUpload.postGpsUpload(iotToken, 110010, commonHeader, body);

                //地址和请求体以及报文头信息
                Logs.d(TAG, "postGpsUploadInternal header : " + getRequestHeaderStr(call)
                        + "\r\nbody = " + getRequestBodyStr(body));

                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                        Logs.d(TAG, "postGpsUpload onResponse dataClass = " + data.getClass().getSimpleName());
                        Logs.d(TAG, "postGpsUpload onResponse response = " + response);
                        try {
                            // Retrofit keeps a non-2xx answer, such as 491, in errorBody().
                            ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                            if (null != responseBody) {
                                int code = response.code();
                                String responseStr = responseBody.string();
                                if (code != RESPONSE_CODE_OK) {
                                    // Same 491 handling as the other uploads. The GPS data is
                                    // resubmitted once, only when the forced refresh returns a token.
                                    if(code == RESPONSE_CODE_VERIFY_TOKEN_FAILED){
                                        //token 失效
                                        if(!resent && IotTokenManager.getInstance().getIotToken(true) != null){
                                            //重试一次
                                            TaskScheduler.execute(() -> postGpsUploadInternal(data, common, true, uploaded));
                                        }
                                    }
                                } else if (uploaded != null) {
                                    uploaded.run();
                                }
                                Logs.d(TAG, "response = " + responseStr);
                            }

                        } catch (Exception e) {
                            Logs.e(TAG, "Exception e = " + e);
                        }
                    }

                    // Network failures are dropped, as in the other uploads.
                    @Override
                    public void onFailure(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Throwable t) {
                    }
                });

            } catch (Exception e) {
                Logs.e(TAG, "postUploadData exception = " + e);
            }
        }
    }

    /**
     * Starts the first-day lookup with resent false, so one 491 resend is still allowed.
     */
    public void postStartTime() {
        postStartTime(false);
    }

    /**
     * Schedules postStartTimeInternal and handles its reply. onSuccess only sees HTTP 200 replies,
     * so the switch reads the code inside the parsed JSON: 200 stores the first health-data day
     * and starts syncData, 491 allows one forced-refresh resend, and any other code is ignored.
     */
    private void postStartTime(boolean resent) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                postStartTimeInternal(new BaseCallBack<String>() {
                    @Override
                    public void onSuccess(String responseStr) {
                        CreateTimeResponse createTimeResponse = FetchDataParser.parseStartTime(responseStr);
                        // This is the reply body's own code, not the HTTP status, which is already
                        // 200 whenever onSuccess runs.
                        int code = createTimeResponse.getCode();

                        switch (code) {
                            case RESPONSE_CODE_OK:
                                Logs.d(TAG, "postStartTime -> BaseCallBack -> onSuccess -> createTime = " +
                                        TimeUtils.formatDateTime(createTimeResponse.getCreateTime()));

                                // createTime is read as epoch seconds and turned into a UTC
                                // calendar date, stored as an epoch-day count. For example,
                                // createTime 86400 gives 1970-01-02, which is stored as 1.
                                // syncData gets it in milliseconds, as the fetch's dateTo is.
                                LocalDate startDate = LocalDateTime.ofEpochSecond(
                                        createTimeResponse.getCreateTime(), 0, ZoneOffset.UTC).toLocalDate();
                                //保存到用户的起始日期Day
                                WatchDataRepository.getInstance().setFirstHealthDataDay(
                                        UserCenterMgr.get().getUserId(),
                                        startDate.toEpochDay());
                                // The same epoch day goes to HealthManager as to the per-user
                                // repository entry.
                                HealthManager.getInstance().setFirstHealthDataDay(startDate.toEpochDay());
                                // 1000L makes the product a long even if getCreateTime returns an
                                // int, so 1,700,000,000 s becomes 1,700,000,000,000 ms without
                                // overflow.
                                syncData(createTimeResponse.getCreateTime() * 1000L);
                                break;

                            case RESPONSE_CODE_VERIFY_TOKEN_FAILED: //token 失效
                                // A resend that gets 491 again stops here, so at most two
                                // start-time requests are made.
                                if (resent) {
                                    break;
                                }
                                // The refresh runs on the scheduler, not in the callback;
                                // postStartTime(true) follows whatever the refresh returns, and if
                                // there is still no token postStartTimeInternal sends nothing.
                                TaskScheduler.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        String token = IotTokenManager.getInstance().getIotToken(true);  //强制刷新token
                                        postStartTime(true);  //再重试一次
                                        Logs.d(TAG, "postStartTime -> BaseCallBack -> onSuccess -> " +
                                                "RESPONSE_CODE_VERIFY_TOKEN_FAILED token is " + (token == null ? "null" : "not null"));
                                    }
                                });
                                break;

                            default:

                        }
                    }

                    // HTTP errors, read failures and network failures are only logged; syncData is
                    // not started.
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        //这里不处理
                        Logs.e(TAG, "postStartTime -> BaseCallBack -> onError errorCode = " + errorCode + "  errorMessage = " + errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Fetches six data types from createTime to now, each parsed by parseFetchedData when its
     * reply arrives. The fetches are only enqueued, so the repository's load calls that follow run
     * without waiting for any reply.
     */
    private void syncData(long createTime) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {

                fetchDataInternal(createTime, FetchType.STEP, null);
                fetchDataInternal(createTime, FetchType.SPORT, null);
                fetchDataInternal(createTime, FetchType.HEART_RATE, null);
                fetchDataInternal(createTime, FetchType.BLOOD_OXYGEN, null);
                fetchDataInternal(createTime, FetchType.SLEEP, null);
                fetchDataInternal(createTime, FetchType.CALORIE, null);

                WatchDataRepository.getInstance().loadUnSyncedStep();
                WatchDataRepository.getInstance().loadUnSyncedHeartRate();
                WatchDataRepository.getInstance().loadUnSyncedBloodOxygen();
                WatchDataRepository.getInstance().loadUnSyncedSleep();
                WatchDataRepository.getInstance().loadUnSyncedSportRecord();
                WatchDataRepository.getInstance().loadUnSyncedGps();
                WatchDataRepository.getInstance().loadUnSyncedRealTime();
            }
        });
    }

    /**
     * 获取用户的创建时间
     */
    private void postStartTimeInternal(@Nonnull BaseCallBack<String> callBack) {
        String iotToken = IotTokenManager.getInstance().getIotToken(false);

        Logs.d(TAG, "postStartTime iotToken is " + (iotToken == null ? "null" : "not null"));
        // With no token this returns without calling callBack, so neither of postStartTime's
        // handlers runs.
        if (null != iotToken) {
            //通过Retrofit创建指定的接口
            StartTimeFetch timeFetch = HttpCall.createHttpCall(StartTimeFetch.class, "https://api.health.example/iot/api/v1/");  //接口类
            RequestBody body = BodyHelper.toRequestBody(new EmptyBody());
            try {
                // The common header here is only the current timestamp, unlike the fetches' date
                // range.
                retrofit2.Call<ResponseBody> call = timeFetch.postStartTime(iotToken, 110010, StartTimeFetch.getCommonHeadersValue(), body);

                //地址和请求体以及报文头信息
                Logs.d(TAG, "postStartTimeInternal header : " + getRequestHeaderStr(call)
                        + "\r\nbody = " + getRequestBodyStr(body));

                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                        Logs.d(TAG, "postStartTime onResponse response.body() is " + (null == response.body() ? "null" : "not null") +
                                  " response = " + response);
                        try {
                            // Retrofit leaves body null for non-2xx replies, so an HTTP 491 gets
                            // no callback here; only a 491 code inside a 200 reply's JSON reaches
                            // postStartTime's resend.
                            if (null != response.body()) {

                                //返回的结果 .string() 拿到一个字符串
                                String responseStr = response.body().string();
                                int code = response.code();   //不是 200 都是失败
                                // A 2xx code other than 200 goes to onError, with the reply text
                                // as the message.
                                if(code == RESPONSE_CODE_OK){
                                    callBack.onSuccess(responseStr);
                                }else{
                                    callBack.onError(code, responseStr);
                                }

                                Logs.d(TAG, "response = " + responseStr);
                            }

                        } catch (Exception e) {
                            callBack.onError(-1, "postStartTimeInternal -> handle response exception");
                            Logs.e(TAG, "postStartTime Exception = " + e);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Throwable t) {
                        Logs.e(TAG, "postStartTime onFailure");
                        callBack.onError(-2, "postStartTimeInternal -> onFailure");
                    }
                });

            } catch (Exception e) {
                Logs.e(TAG, "postStartTime exception = " + e);
                callBack.onError(-4, "postStartTimeInternal -> post request exception");
            }
        }

    }

    /**
     * Schedules a delete request with resent false; its outcome is only logged and nothing reaches
     * the caller.
     */
    public void postDeleteUser() {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                postDeleteUserInternal(false);
            }
        });
    }

    /**
     * 删除用户
     */
    private void postDeleteUserInternal(boolean resent) {
        String iotToken = IotTokenManager.getInstance().getIotToken(false);

        Logs.d(TAG, "postDeleteUser iotToken is " + (iotToken == null ? "null" : "not null"));
        if (null != iotToken) {
            //通过Retrofit创建指定的接口
            DeleteUser deleteUser = HttpCall.createHttpCall(DeleteUser.class, "https://api.health.example/iot/api/v1/");
            try {
                // The delete route carries only the token and version headers, with no common
                // header and no body.
                retrofit2.Call<ResponseBody> call = deleteUser.postDeleteUser(iotToken, 110010);

                //地址和请求体以及报文头信息
                Logs.d(TAG, "postDeleteUserInternal header : " + getRequestHeaderStr(call));

                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                        Logs.d(TAG, "postDeleteUser onResponse response.body() is " + (null == response.body() ? "null" : "not null") +
                                  " response = " + response);
                        try {
                            // Retrofit keeps a non-2xx answer, such as 491, in errorBody().
                            ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                            if (null != responseBody) {
                                //返回的结果 .string() 拿到一个字符串
                                String responseStr = responseBody.string();

                                int code = response.code();
                                // Any code other than 491 is only logged, including non-200
                                // failures. On 491 the delete is resubmitted once after a
                                // successful forced token refresh.
                                if(code == RESPONSE_CODE_VERIFY_TOKEN_FAILED){
                                    //token 失效
                                    if(!resent && IotTokenManager.getInstance().getIotToken(true) != null){
                                        //重试一次
                                        TaskScheduler.execute(() -> postDeleteUserInternal(true));
                                    }
                                }
                                Logs.d(TAG, "response = " + responseStr);
                            }

                        } catch (Exception e) {
                            Logs.e(TAG, "postDeleteUser Exception = " + e);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Throwable t) {
                        // Network failure is logged, with no resend.
                        Logs.e(TAG, "postDeleteUser onFailure");
                    }
                });

            } catch (Exception e) {
                Logs.e(TAG, "postDeleteUser exception = " + e);
            }
        }

    }

    /**
     * Schedules a dial-list fetch on TaskScheduler; callBack receives the raw Response.
     */
    public void fetchDialList(FetchDialBody body, BaseCallBack<Response<ResponseBody>> callBack) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                fetchDialListInternal(body, callBack);
            }
        });

    }

    /**
     * Dial-list route, sent without Authorization or version headers and against a different base
     * path than the IoT routes.
     */
    public interface FetchDialList {
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("watch/surface")
        retrofit2.Call<ResponseBody> postFetchDialList(
                @Body RequestBody fetchDialBody);
    }

    /**
     * 获取表盘目录列表
     */
    private void fetchDialListInternal(FetchDialBody data, BaseCallBack<Response<ResponseBody>> callBack) {

        // Needs no token. callBack.onSuccess gets every reply that arrives, success or not, so the
        // caller must check the code; onError(-2) is only for network failure, and a failure while
        // building the call is only logged, leaving callBack unanswered.
        Logs.d(TAG, "fetchDialList");

        //通过Retrofit创建指定的接口
        FetchDialList dialList =HttpCall.createHttpCall(FetchDialList.class, "https://api.health.example/sports/");

        RequestBody body = BodyHelper.toRequestBody(data);

        try {
            retrofit2.Call<ResponseBody> call = dialList.postFetchDialList(body);

            //地址和请求体以及报文头信息
            Logs.d(TAG, "fetchDialListInternal header : " + getRequestHeaderStr(call)
                    + "\r\nbody = " + getRequestBodyStr(body));

            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                    Logs.d(TAG, "fetchDialList onResponse response.body() is " + (null == response.body() ? "null" : "not null") +
                              " response = " + response);

                    //把结果返回回去 区分成功，失败的
                    callBack.onSuccess(response);

                    // The body is read here only for the log, after callBack has run; if the
                    // callback already consumed it, this read fails and is caught.
                    try {
                        if (null != response.body()) {
                            int code = response.code();

                            String responseStr = response.body().string();
                            Logs.d(TAG, "response = " + responseStr);
                        }

                    } catch (Exception e) {
                        Logs.e(TAG, "fetchDialList onResponse Exception = " + e);
                    }
                }

                @Override
                public void onFailure(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Throwable t) {
                    Logs.e(TAG, "fetchDialList onFailure ");
                    callBack.onError(-2, "connect failure");
                }
            });

        } catch (Exception e) {
            Logs.e(TAG, "fetchDialList exception = " + e);
        }
    }

    /**
     * Only schedules the start-time request and reports success to the listener at once, before
     * any reply; the listener must already be set.
     */
    @Override
    public void startSync() {
        postStartTime();
        mSyncListener.onSyncSuccess();
    }

    /**
     * Keeps a single listener; a later call replaces it.
     */
    @Override
    public void setSyncListener(WatchDataSyncController.WatchDataSyncListener listener) {
        mSyncListener = listener;
    }

    /**
     * Does nothing: requests already scheduled or enqueued run to the end.
     */
    @Override
    public void cancelSync() {  }

    /**
     * setProp route for single uploads; Retrofit resolves the relative path against the base URL
     * passed to each createHttpCall.
     */
    public interface DataUpload {
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("setProp")
        retrofit2.Call<ResponseBody> postUpload(
                @Header("Authorization") String Authorization,
                @Header("version") int version,
                @Header("common-headers") String commonHeader,
                @Body RequestBody uploadData);
    }

    /**
     * Fetch route plus the two builders of its common-headers value.
     */
    public interface DataFetch {
        /**
         * Builds the query-style header for a history fetch. Example: timeStamp 1000 with the
         * clock at 5000 gives timestamp=5000&historyType=1&dateFrom=1000&dateTo=5000; one clock
         * read feeds both timestamp and dateTo, so they always match.
         */
        static String getCommonHeadersValue(long timeStamp) {
            long millis = Instant.now().toEpochMilli();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("timestamp=");
            stringBuilder.append(millis);
            stringBuilder.append("&");
            stringBuilder.append("historyType=");
            stringBuilder.append(1);
            stringBuilder.append("&");
            stringBuilder.append("dateFrom=");
            stringBuilder.append(timeStamp);
            stringBuilder.append("&");
            stringBuilder.append("dateTo=");
            stringBuilder.append(millis);
            Logs.d(TAG, "DataFetch getCommonHeadersValue = " + stringBuilder.toString());
            return stringBuilder.toString();
        }
        /**
         * Used for USER_INFO: just timestamp=<current epoch millis>, with no date range.
         */
        static String getUserInfoCommonHeader(){
            long millis = Instant.now().toEpochMilli();
            return "timestamp="+millis;
        }

        /**
         * 最终的接口地址是 api地址 + 路径注解
         */
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("getProp")
        retrofit2.Call<ResponseBody> postFetch(
                @Header("Authorization") String Authorization,
                @Header("version") int version,
                @Header("common-headers") String commonHeader,
                @Body RequestBody fetchPath);
    }

    /**
     * setHistoryBatch route for batch uploads, with the same headers as setProp.
     */
    public interface BatchUpload {
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("setHistoryBatch")
        retrofit2.Call<ResponseBody> postBatchUpload(
                @Header("Authorization") String Authorization,
                @Header("version") int version,
                @Header("common-headers") String commonHeader,
                @Body RequestBody uploadData);
    }

    /**
     * uploadBlob route used for GPS uploads, with the same headers as setProp.
     */
    public interface GpsUpload {
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("uploadBlob")
        retrofit2.Call<ResponseBody> postGpsUpload(
                @Header("Authorization") String Authorization,
                @Header("version") int version,
                @Header("common-headers") String commonHeader,
                @Body RequestBody uploadData);
    }

    /**
     * Start-time route; its header holds only the current epoch millis, for example
     * timestamp=5000.
     */
    public interface StartTimeFetch {
        static String getCommonHeadersValue() {
            long millis = Instant.now().toEpochMilli();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("timestamp=");
            stringBuilder.append(millis);
            return stringBuilder.toString();
        }

        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("ext/profile")
        retrofit2.Call<ResponseBody> postStartTime(
                @Header("Authorization") String Authorization,
                @Header("version") int version,
                @Header("common-headers") String commonHeader,
                @Body RequestBody uploadData);
    }

    /**
     * Delete route; no body and no common header.
     */
    public interface DeleteUser {
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("ext/delUser")
        retrofit2.Call<ResponseBody> postDeleteUser(
                @Header("Authorization") String Authorization,
                @Header("version") int version);
    }

    // Body scale (M): members and records on the IoT service's scale routes; the callback gets the
    // reply's text (members: the reply code or list), or the HTTP / reply code on error.
    public interface ScaleApi {
        /**
         * route fills {route}, so "member" posts to scale/member; there is no version or common
         * header.
         */
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("scale/{route}")
        retrofit2.Call<ResponseBody> post(@Header("Authorization") String authorization,
                @retrofit2.http.Path("route") String route, @Body RequestBody body);
    }

    /**
     * Package-level entry that starts with retry false, so one 491 resend is allowed.
     */
    void postScale(String route, Object body, callback.SyncCallback<String> callBack) {
        postScale(route, body, callBack, false);
    }

    // On 491 the token is force-refreshed and the call is sent once more, as the uploads do.
    private void postScale(String route, Object body, callback.SyncCallback<String> callBack, boolean retry) {
        // Everything, including the token read, runs on TaskScheduler; on the resend
        // getIotToken(true) forces the refresh at this point rather than in the response callback.
        TaskScheduler.execute(() -> {
            String token = IotTokenManager.getInstance().getIotToken(retry);
            // -3 is reported at once when no token is available, including after the forced
            // refresh on the resend.
            if (token == null) {
                callBack.onError(-3, "iotToken is null");
                return;
            }
            // Gson turns any body object into JSON; a null body serialises to the text null.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new com.google.gson.Gson().toJson(body));
            HttpCall.createHttpCall(ScaleApi.class, "https://api.health.example/iot/api/v1/")
                    .post(token, route, requestBody).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                    try {
                        // Success needs HTTP 200 and a body; a 200 with no body falls to
                        // onError(200, ...). The 491 check reads only the status, since Retrofit
                        // leaves the body null for non-2xx replies.
                        if (response.code() == RESPONSE_CODE_OK && response.body() != null) {
                            callBack.onSuccess(response.body().string());
                        } else if (response.code() == RESPONSE_CODE_VERIFY_TOKEN_FAILED && !retry) {
                            // Starts over through postScale with retry true, so a second 491 goes
                            // to onError(491, ...).
                            postScale(route, body, callBack, true);
                        } else {
                            callBack.onError(response.code(), "other error");
                        }
                    } catch (IOException e) {
                        // -1 when reading the body text fails.
                        callBack.onError(-1, "handle response exception");
                    }
                }

                @Override
                public void onFailure(@NotNull retrofit2.Call<ResponseBody> call, @NotNull Throwable t) {
                    // -2 for network failure; there is no resend.
                    callBack.onError(-2, "connect failure");
                }
            });
        });
    }

    /**
     * Sends a member action and turns the reply into a code. HTTP success is not enough: the
     * parsed reply code must also be 200, so a 200 reply with code 400 ends in onError(400, msg);
     * on success the value passed on is always 200.
     */
    private void postScaleMember(Object body, callback.SyncCallback<Integer> callBack) {
        postScale("member", body, new callback.SyncCallback<String>() {
            @Override
            public void onSuccess(String value) {
                com.dradaria.scale.net.model.MemberActionResponse reply = new com.google.gson.Gson()
                        .fromJson(value, com.dradaria.scale.net.model.MemberActionResponse.class);
                if (reply.getCode() == RESPONSE_CODE_OK) callBack.onSuccess(reply.getCode());
                else callBack.onError(reply.getCode(), reply.getMsg());
            }

            @Override
            public void onError(int code, String msg) {
                callBack.onError(code, msg);
            }
        });
    }

    /**
     * Posts the id request to scale/data/delete and passes back the raw reply text.
     */
    public void uploadScaleDataIds(com.dradaria.scale.net.model.ScaleDataIdsRequest request, callback.SyncCallback<String> callBack) {
        postScale("data/delete", request, callBack);
    }

    /**
     * Queries scale/data/list; the callback gets the unparsed reply text.
     */
    public void getScaleData(com.dradaria.scale.net.model.ScaleDataQuery query, callback.SyncCallback<String> callBack) {
        postScale("data/list", query, callBack);
    }

    /**
     * Posts one record to scale/data/save and passes back the raw reply text.
     */
    public void postScaleData(com.dradaria.scale.net.model.ScaleDataRequest request, callback.SyncCallback<String> callBack) {
        postScale("data/save", request, callBack);
    }

    /**
     * Posts several records to scale/data/batch and passes back the raw reply text.
     */
    public void postScaleDataBatch(com.dradaria.scale.net.model.ScaleDataBatchRequest request, callback.SyncCallback<String> callBack) {
        postScale("data/batch", request, callBack);
    }

    /**
     * Asks for the member list with action "list" and parses it; a reply without data gives an
     * empty list, so success never passes null.
     */
    public void getScaleMembers(callback.SyncCallback<java.util.List<com.dradaria.scale.db.entitiy.ScaleUser>> callBack) {
        postScale("member", new com.dradaria.scale.net.model.ActionBody("list"), new callback.SyncCallback<String>() {
            @Override
            public void onSuccess(String value) {
                com.dradaria.scale.net.model.MemberInfoResponse reply = new com.google.gson.Gson()
                        .fromJson(value, com.dradaria.scale.net.model.MemberInfoResponse.class);
                callBack.onSuccess(reply.getData() == null ? new java.util.ArrayList<>() : reply.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callBack.onError(code, msg);
            }
        });
    }

    /**
     * Saves each member in its own request with the shared callBack, so it fires once per member.
     * Nothing here orders the replies, and an empty list makes no request and no callback.
     */
    public void syncScaleMembers(java.util.List<com.dradaria.scale.db.entitiy.ScaleUser> members, callback.SyncCallback<Integer> callBack) {
        for (com.dradaria.scale.db.entitiy.ScaleUser member : members) {
            saveScaleMember(member, callBack);
        }
    }

    /**
     * Save action with the member's id and the whole member object.
     */
    public void saveScaleMember(com.dradaria.scale.db.entitiy.ScaleUser member, callback.SyncCallback<Integer> callBack) {
        postScaleMember(new com.dradaria.scale.net.model.BindMemberActionBody("save", member.getMemberId(), member), callBack);
    }

    /**
     * Behaves exactly as saveScaleMember.
     */
    public void saveScaleMemberQuietly(com.dradaria.scale.db.entitiy.ScaleUser member, callback.SyncCallback<Integer> callBack) {
        saveScaleMember(member, callBack);
    }

    /**
     * Delete action with only the id; the member object is null.
     */
    void deleteScaleMember(String memberId, callback.SyncCallback<Integer> callBack) {
        postScaleMember(new com.dradaria.scale.net.model.BindMemberActionBody("delete", memberId, null), callBack);
    }
}
