// Replacement for the app-update SDK (cn.dradaria.upgrade): a version the update server names,
// with the URL and size of its package.
package cn.dradaria.upgrade.model;

import java.io.Serializable;

public class VersionData implements Serializable {
    String packageName;
    String version;
    int versionCode;
    String url;
    long size;

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "VersionData{packageName=" + packageName + ", version=" + version + ", versionCode="
                + versionCode + ", url=" + url + ", size=" + size + "}";
    }
}
