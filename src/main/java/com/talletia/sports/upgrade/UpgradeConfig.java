/*
 * Holds build-time upgrade settings. The mode constant, fixed to DEBUG, drives isDebug, which
 * UpgradeManager.init passes to the upgrade library's logging. BuildKey supplies the app and
 * secret keys that init passes when it obtains the library's manager.
 */
package com.talletia.sports.upgrade;

public class UpgradeConfig {
    private enum UpgradeMode {
        DEBUG, RELEASE
    }

    private static final String APP_NAME = "NubiaWear";

    private static final UpgradeMode MODE = UpgradeMode.DEBUG;

    private static final boolean IS_SLIENT_DOWNLOAD = false;

    private static final boolean IS_SLIENT_INSTALL = false;

    private static final boolean IS_SHOW_NOTIFICATION = false;

    private static final int STORAGE_LIMIT = -1;

    private static String sDownloadPath = "";

    private static boolean sExternalAvailable = false;

    /**
     * Any mode other than RELEASE counts as debug, so with MODE set to DEBUG this returns true.
     */
    public static boolean isDebug() {
        return !MODE.equals(UpgradeMode.RELEASE);
    }

    //***************************************************************************
    // CLASS BuildKey - 升级sdk接入使用的key
    //***************************************************************************
    public interface BuildKey {
        String APP_KEY = "YOUR_APP_KEY";

        String SECRET_KEY = "YOUR_SECRET_KEY";
    }
}
