/*
 * Decodes the saved share snapshot, checks that WeChat is installed, and sends the picture with a
 * small JPEG thumbnail through the WeChat open SDK. It returns false when the file can't be
 * decoded or WeChat is missing (with a toast in that case), and otherwise returns the result of
 * sendReq.
 */
package share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.utils.Logs;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import cn.dradaria.health.R;
import util.PackageUtil;

/**
 * Sends the snapshot kept at PackageUtil.sharePicturePath to WeChat: scene 0 is a chat, 1 the
 * moments.
 */
public class WeChatShareHelper {
    private static final String TAG = "WeChatShareHelper";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 120;

    public static boolean shareToWeChat(int scene) {
        Context context = SportsApplication.instance;
        Bitmap bitmap = BitmapFactory.decodeFile(PackageUtil.sharePicturePath);
        if (bitmap == null) {
            Logs.error(TAG, "no snapshot at " + PackageUtil.sharePicturePath);
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        // A new API object is made on every share, so the app is registered again each time before
        // it is used.
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // Width is fixed at THUMB_SIZE and height keeps the proportions, so a 1080x1920 snapshot
        // gives 120*1920/1080 = 213; the two max calls keep the divisor and the height at least 1.
        int thumbHeight = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, thumbHeight, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        message.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        // Any scene other than 1 goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
