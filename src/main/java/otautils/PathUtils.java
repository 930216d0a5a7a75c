package otautils;

import android.content.Context;

import java.io.File;

public class PathUtils {
    /** Where the files of a firmware package are unpacked: files/ota, made if missing. */
    public static String getFilesPath(Context context) {
        File dir = new File(context.getFilesDir(), "ota");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
