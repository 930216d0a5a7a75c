/*
 * Drives account login. getZteAccountInfoFromServer signs the token with an RSA key read from a
 * raw resource and calls the account endpoint on a background task. It stores the returned user id
 * and token in shared preferences and publishes the account through a single-shot event, while the
 * login-dialog event tracks whether the request is running. checkUserExist then merges that
 * account with the local database row and the remote profile, and saveDefaultInfoToDB fills in
 * defaults for a new user. The other helpers save or download the head image.
 */
package com.talletia.sports.home.viewmodel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.URLUtil;

import androidx.lifecycle.ViewModel;

import com.talletia.sports.Data.account.LoginAccountData;
import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.callback.BaseCallBack;
import com.talletia.sports.cloud.task.GetBitmapFromCloudTask;
import com.talletia.sports.guide.server.Https;
import com.talletia.sports.guide.server.Nonce;
import com.talletia.sports.guide.server.UserAccountDefine;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.iot.request.FetchType;
import com.talletia.sports.iot.request.NetRequestManager;
import com.talletia.sports.iot.request.data.FetchDataParser;
import com.talletia.sports.iot.request.fetched.data.UserResponse;
import com.talletia.sports.user.ICheckUserExistCallBack;
import com.talletia.sports.utils.LoginUtils;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.SingleLiveEvent;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;
import com.talletia.sports.watch.source.WatchDataRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class LoginViewModelZTE extends ViewModel {

    public static final String IMG_NAME = "headImage.png";

    private static final String TAG = "LoginViewModel";

    /**
     * Key of the single entry in the SparseArray posted on a successful account fetch.
     */
    public static final int HTTPS_GET_ACCOUNT_DATA_SUCCESS = 1038;
    private static final String PATH_SPE = "/";
    public static final String USER_LOCAL_PATH = PATH_SPE + "user";

    private SingleLiveEvent<SparseArray<Object>> mZteAccountDataSuccessEvent
            = new SingleLiveEvent<>();

    private SingleLiveEvent<Boolean> mLoginDialogEvent = new SingleLiveEvent<>();

    private SingleLiveEvent<Drawable> mDrawableSingleEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<SparseArray<Object>> getZteAccountDataSuccessEvent() {
        return mZteAccountDataSuccessEvent;
    }

    public SingleLiveEvent<Boolean> getLoginDialog() {
        return mLoginDialogEvent;
    }

    public SingleLiveEvent<Drawable> getDrawableSingleEvent() {
        return mDrawableSingleEvent;
    }

    /**
     * Writes the bitmap as a PNG under the user folder of the app's files directory, naming it
     * from the stored USER_ID followed by IMG_NAME. The computed path is returned even when
     * checkPath or the save fails, so a non-null result does not prove that the file exists.
     */
    public String saveHeadImageToFile(Bitmap headImageBitmap) {
        if (headImageBitmap == null) {
            return null;
        }
        Logs.d(TAG, "enter saveHeadImageToFile()");
        String localPath = null;
        String headUrl = SharedPreferencesManager.getString("USER_ID");
        String modLocalPath = SportsApplication.sAppContext.getFilesDir().getPath();
        String headImg = headUrl;
        //存放头像目录：ModPath+USER_LOCAL_PATH+"文件名"+IMG_NAME;
        localPath = modLocalPath + USER_LOCAL_PATH + headImg + IMG_NAME;
        // A successful write blocks the calling thread for 300 ms.
        if (Utils.checkPath(modLocalPath, USER_LOCAL_PATH, PATH_SPE + headImg + IMG_NAME)) {
            File headFile = Utils.createFile(localPath);
            if (headFile != null && Utils.saveAsPng(headFile, headImageBitmap)) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bitmap is recycled whether or not it was saved, so the caller must not use it after
        // this call.
        if (headImageBitmap != null) {
            //回收创建的bitmap
            headImageBitmap.recycle();
        }
        return localPath;
    }

    /**
     * With a callback and no network, the callback gets INTERNAL_NETWORK_EXCEPTION (-1) and a
     * localized message; with a null callback the network check is skipped. A URL that is not http
     * or https returns silently. Otherwise GetBitmapFromCloudTask runs on TaskScheduler.
     */
    public void getBitmapFromCloud(String headUrl, BaseCallBack mCallBack) {
        Logs.d(TAG, "enter getBitmapFromCloud()");
        if (null != mCallBack && !LoginUtils.hasNetwork()) {
            mCallBack.onError(INTERNAL_NETWORK_EXCEPTION, SportsApplication.sAppContext
                    .getString(R.string.upgrade_no_network));
            return;
        }
        if (!URLUtil.isNetworkUrl(headUrl)) {
            return;
        }
        TaskScheduler.execute(new GetBitmapFromCloudTask(headUrl, mCallBack));

    }

    private static final int INTERNAL_NETWORK_EXCEPTION = -1;

    /**
     * Wraps one event as a single-entry SparseArray, for example 1038 mapped to the
     * LoginAccountData, so observers read the event type from the key.
     */
    private static SparseArray<Object> handlerEventMap(int eventType, Object eventData) {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(eventType, eventData);
        return sparseArray;
    }

    /**
     * Copies the account into a new UserData, then on a TaskScheduler thread looks up the local
     * row by user id and fetches the remote user info. With no local row, the user exists only if
     * the remote reply parsed and has data; its birthday, gender, height and weight are then
     * copied in. With a local row, the user always exists, and the remote fields are copied when a
     * reply parsed. Callbacks run on the worker thread and receive the new object, not the stored
     * row.
     */
    public void checkUserExist(LoginAccountData loginAccountData, ICheckUserExistCallBack checkCallBack) {
        Logs.e(TAG, "CHECK USER EXITS ===");
        UserData loginUser = new UserData();
        loginUser.setUserId(loginAccountData.getUserId());
        loginUser.setAccessToken(loginAccountData.getAccessToken());
        loginUser.setPhone(loginAccountData.getPhone());
        loginUser.setHeadIconUrl(loginAccountData.getHeadUrl());

        // If the repository is unavailable, neither callback is called.
        if (null == WatchDataRepository.getInstance()) {
            return;
        }

        WatchDataRepository dataRepository = WatchDataRepository.getInstance();
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                UserResponse userData = null;
                UserData localUserData = dataRepository.getUserDataFromId(loginUser.getUserId());

                String iotData = NetRequestManager.getInstance().fetchDataResult(
                        FetchType.USER_INFO);
                Logs.d(TAG, "checkUserExist -> fetchResult = " + iotData);
                if (iotData != null) {
                    userData = FetchDataParser.parseUserInfo(iotData);
                }
                if (localUserData == null) {
                    Logs.d(TAG, "userDataDB == null");
                    if (userData == null || userData.getData() == null) {
                        checkCallBack.onUserNotExist(loginUser);
                    } else {// 线上Watch_data有个人信息，本地数据里为空
                        loginUser.setBirthday(userData.getBirthday());
                        loginUser.setGender(userData.getGender());
                        loginUser.setHeight(userData.getHeight());
                        loginUser.setWeight(userData.getWeight());
                        checkCallBack.onUserExist(loginUser);
                    }
                } else {
                    Logs.d(TAG, "userDataDB != null");
                    //同步IOT的数据
                    if (userData != null) {
                        loginUser.setBirthday(userData.getBirthday());
                        loginUser.setGender(userData.getGender());
                        loginUser.setHeight(userData.getHeight());
                        loginUser.setWeight(userData.getWeight());
                    }
                    checkCallBack.onUserExist(loginUser);
                }
            }
        });
    }

    /**
     * Overwrites gender, birthday, height and weight on the given object before saving, so any
     * values already set in those fields are lost.
     */
    public void saveDefaultInfoToDB(UserData userData) {
        userData.setGender(1);
        userData.setBirthday("1990-01-01");
        userData.setHeight("170");
        userData.setWeight("70");
        //保存个人信息到本地数据库
        WatchDataRepository.getInstance().saveUserData(userData);
    }


    /**
     * An empty token returns without raising the dialog. Otherwise the dialog event is set to true
     * on the calling thread, and the task posts false on an error or exception; on success it
     * posts the account event instead and leaves the dialog event unchanged.
     */
    public void getZteAccountInfoFromServer(String token) {
        Logs.d(TAG, "getZteAccountInfoFromServer()");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        mLoginDialogEvent.setValue(true);

        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getUserAccountInfoFromServer(token, new BaseCallBack<Object>() {
                        @Override
                        public void onSuccess(Object obj) {
                            //成功接口说明：Object客户账号信息BEAN
                            if (obj instanceof LoginAccountData) {
                                LoginAccountData userAccountData = (LoginAccountData) obj;
                                Logs.d(TAG, "GET ACCOUNT INFO FROM SERVER SUCCESS!");
                                mZteAccountDataSuccessEvent.postValue(handlerEventMap(HTTPS_GET_ACCOUNT_DATA_SUCCESS,
                                        userAccountData));
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Logs.d(TAG, "errorCode = " + errCode + "errorMessage = " + errMsg);
                            mLoginDialogEvent.postValue(false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoginDialogEvent.postValue(false);
                }
            }
        });
    }

    public void getUserAccountInfoFromServer(String token, BaseCallBack<Object> callBack) throws Exception {
        // The signed text uses the raw timestamp and token, while the URL carries them URL-encoded
        // along with the encoded signature; the nonce is sent as is.
        String nonce = Nonce.createNoncestr(32);
        String timestamp = new SimpleDateFormat("yyyyMMdd.HHmmss", Locale.getDefault()).format(new Date());
        String text = String.format("appid=%s&nonce=%s&timestamp=%s&token=%s", "YOUR_APP_ID", nonce,
                timestamp, token);
        // If sign returns null, URLEncoder.encode throws, and getZteAccountInfoFromServer catches
        // that and turns the dialog off; an IOException from loadPrivateKey takes the same path.
        String sign = sign(text, loadPrivateKey());
        String urlParams = String.format("appid=%s&nonce=%s&timestamp=%s&token=%s&sign=%s", "YOUR_APP_ID", nonce,
                URLEncoder.encode(timestamp, "utf-8"),
                URLEncoder.encode(token, "utf-8"),
                URLEncoder.encode(sign, "utf-8"));
        //带传参的URl
        String url = UserAccountDefine.HTTPS_ACCOUNT_URL + "?" + urlParams;
        //构造Https实例
        Https httpsGet = new Https(url);
        //发起请求
        httpsGet.doRequest();
        // Only the success status from UserAccountDefine is parsed; any other status goes to
        // onError with the raw response body as the message.
        int status = httpsGet.getStatus();
        Log.d("AppSports", "HttpsGet status = " + status);
        if (status == UserAccountDefine.HTTPS_GET_STATUS_SUCCESS) {
            //获取请求结果
            String resp = httpsGet.getResp();
            JSONObject jsonObject = new JSONObject(resp);
            // The phone field serves as the user id; getString throws if phone or imageUrl is
            // missing, which ends the call before any preference changes.
            String userId = jsonObject.getString("phone");
            String imageUrl = jsonObject.getString("imageUrl");
            LoginAccountData loginAccountData = new LoginAccountData();
            loginAccountData.setAccessToken(token);
            loginAccountData.setUserId(userId);
            loginAccountData.setPhone(jsonObject.getString("phone"));
            loginAccountData.setHeadUrl(imageUrl);
            String oldUseId = SharedPreferencesManager.getString("USER_ID");
            // When the signed-in id differs from the stored USER_ID, the guide-bonded flag is
            // reset to false.
            if (userId != null && !oldUseId.equals(userId)) {
                SharedPreferencesManager.putBoolean("nubia_guide_bonded", false);
            }
            // Both branches write the same values, so USER_ID and USER_TOKEN always hold the
            // latest successful login.
            if (SharedPreferencesManager.getString("USER_ID").equals("")) {
                SharedPreferencesManager.putString("USER_ID", userId);
                SharedPreferencesManager.putString("USER_TOKEN", token);
            } else {
                SharedPreferencesManager.putString("USER_ID", userId);
                SharedPreferencesManager.putString("USER_TOKEN", token);
            }
            callBack.onSuccess(loginAccountData);
        } else {
            callBack.onError(httpsGet.getStatus(), httpsGet.getResp());
        }
    }

    /**
     * Decodes the Base64 PKCS#8 key, signs the UTF-8 bytes of content with SHA1withRSA and returns
     * the signature as Base64; any failure, such as a malformed key, is printed and yields null.
     */
    public static String sign(String content, String privateKey) {
        Log.d("AppSports", "sign()---");
        String charset = "UTF-8";
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decodeBase64(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();

            return Base64.encodeBase64String(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first line is read and dropped, and each later line is appended only once another line
     * follows it, so the last line is dropped too. For a header, three key lines and a footer, the
     * result is the three key lines joined without newlines. The reader is closed in finally even
     * if reading throws.
     */
    private String loadPrivateKey() throws IOException {
        Log.d("AppSports", "loadPrivateKey()---");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(SportsApplication.sAppContext.getResources()
                            .openRawResource(R.raw.rsa_private_key_pkcs8)));
            String line = null;
            StringBuilder sb = new StringBuilder();
            // 跳过首行，末行也不拼接，只保留中间的密钥内容
            line = reader.readLine();
            String encryptedKey = reader.readLine();
            while ((line = reader.readLine()) != null) {
                sb.append(encryptedKey);
                encryptedKey = line;
            }
            return sb.toString();
        } finally {
            if (null != reader) {
                reader.close();
            }
        }
    }
}
