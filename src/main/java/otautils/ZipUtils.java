/*
 * Looks up or extracts one named entry of a zip package. Each method opens the zip anew, closes it
 * through try-with-resources, and turns any IOException into a logged false.
 */
package otautils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Entries of a firmware package (a zip), by name. */
public class ZipUtils {
    public static boolean contains(String zipPath, String name) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            // A name that is not in the zip gives false without an exception.
            return zip.getEntry(name) != null;
        } catch (IOException e) {
            LogUtils.log("contains " + e);
            return false;
        }
    }

    /** Writes the entry as dir/name; false if the package or the entry cannot be read. */
    public static boolean unzip(String zipPath, String name, String dir) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                return false;
            }
            // The entry is written to dir/name and replaces any file already there. If a name
            // contains folders that don't exist under dir, the FileOutputStream throws and false
            // is returned.
            try (InputStream in = zip.getInputStream(entry);
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                byte[] buf = new byte[8192];
                int len;
                // Copies up to 8192 bytes per read until read returns -1; a 20,000-byte entry
                // needs at least three reads: 8192, 8192 and 3616 bytes.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils.log("unzip " + e);
            return false;
        }
    }
}
