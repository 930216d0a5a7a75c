/*
 * Appends ".apk" to an existing file's name in its directory, returning the renamed File, or null
 * if absent or rename fails.
 */
package com.talletia.sports.utils;

import java.io.File;

public class FileUtils {
    public static File replaceFile2Apk(File file) {
        if (file.exists()) {
            File newName = new File(file.getParent(), file.getName() + ".apk");
            if (file.renameTo(newName)) {
                return newName;
            } else {
                return null;
            }
        }
        return null;
    }

}
