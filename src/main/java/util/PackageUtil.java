package util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talletia.sports.SportsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.dradaria.health.R;
import map.MapWrapper;

/**
 * Other apps on the phone, and sharing the snapshot kept at sharePicturePath with them.
 */
public class PackageUtil {
    /** The snapshot that the share screen shows and sends. */
    public static String sharePicturePath =
            new File(SportsApplication.appContext.getFilesDir(), "share/share.png").getPath();

    /** The map as saveMapSnapshot took it, drawn into the next view snapshot that asks for it. */
    private static Bitmap sMapSnapshot;

    /**
     * Draws view (and, with withMap, the saved map snapshot over its path_map_view) into the
     * share picture. False when nothing could be drawn or saved.
     */
    public static boolean saveViewSnapshot(View view, boolean withMap, Bundle shareData) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        View mapView = view.findViewById(R.id.path_map_view);
        if (withMap && sMapSnapshot != null && mapView != null) {
            int[] from = new int[2], to = new int[2];
            view.getLocationInWindow(from);
            mapView.getLocationInWindow(to);
            canvas.drawBitmap(sMapSnapshot, to[0] - from[0], to[1] - from[1], null);
        }
        return saveBitmap(bitmap);
    }

    /** Keeps the presenter's map as it is drawn now for the next view snapshot. */
    public static boolean saveMapSnapshot(MapWrapper.MapViewDelegate presenter) {
        sMapSnapshot = presenter == null ? null : presenter.takeSnapshot();
        return sMapSnapshot != null;
    }

    /** Writes the sport type, distance and date of extras into the share layout and shows it. */
    public static void prepareShareView(View shareLayout, Bundle extras, Resources res) {
        if (shareLayout == null || extras == null) {
            return;
        }
        setText(shareLayout, R.id.share_type, extras.getString("extra_type"));
        String distance = extras.getString("extra_distance");
        setText(shareLayout, R.id.share_distance,
                distance == null ? null : distance + " " + res.getString(R.string.km));
        setText(shareLayout, R.id.share_date_time, extras.getString("extra_date_time"));
        shareLayout.setVisibility(View.VISIBLE);
    }

    private static void setText(View parent, int id, String text) {
        TextView view = parent.findViewById(id);
        if (view != null) {
            view.setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }

    /** Saves bitmap as the share picture. */
    public static boolean saveBitmap(Bitmap bitmap) {
        File file = new File(sharePicturePath);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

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
