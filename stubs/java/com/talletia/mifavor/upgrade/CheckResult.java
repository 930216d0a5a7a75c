// Stand-in for the vendor UI kit's upgrade helper (com.talletia.mifavor.upgrade): the result of a
// version check.
package com.talletia.mifavor.upgrade;

public class CheckResult {
    private final int resultCode;
    private final int versionCode;
    private final String version;

    /** resultCode 1: a newer version (versionCode, version name) is available. */
    public CheckResult(int resultCode, int versionCode, String version) {
        this.resultCode = resultCode;
        this.versionCode = versionCode;
        this.version = version;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "CheckResult{resultCode=" + resultCode + ", versionCode=" + versionCode
                + ", version=" + version + "}";
    }
}
