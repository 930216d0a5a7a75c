package util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talletia.sports.SportsApplication;

import java.io.File;

/**
 * Other apps on the phone, and sharing the snapshot kept at sharePicturePath with them.
 */
public class PackageUtil {
    /** The snapshot that the share screen shows and sends. */
    public static String sharePicturePath =
            new File(SportsApplication.appContext.getFilesDir(), "share/share.png").getPath();

    /** The height that keeps the bitmap's proportions at the given width. */
    public static int calculateScaledHeight(int width, int bitmapWidth, int bitmapHeight) {
        return bitmapWidth == 0 ? 0 : (int) ((long) width * bitmapHeight / bitmapWidth);
    }

    @SuppressWarnings("deprecation")
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shows logo, or the app's own icon when logo is null. */
    public static void loadLogo(ImageView view, Drawable logo, Resources res) {
        view.setImageDrawable(logo != null ? logo
                : view.getContext().getApplicationInfo().loadIcon(view.getContext().getPackageManager()));
    }

    /** Sends the snapshot to the given activity of another app, or toasts notInstalledRes. */
    public static void shareToApp(Context context, String packageName, String activityName, int notInstalledRes) {
        if (!isInstalled(context, packageName)) {
            Toast.makeText(context, notInstalledRes, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = shareIntent(context);
        intent.setComponent(new ComponentName(packageName, activityName));
        context.startActivity(intent);
    }

    /** Lets the user choose the app that gets the snapshot. */
    public static void shareToMore(Context context) {
        Intent chooser = Intent.createChooser(shareIntent(context), null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static Intent shareIntent(Context context) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(sharePicturePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
