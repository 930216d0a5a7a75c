// Replacement for the app-update SDK (cn.dradaria.upgrade): the answer of a version check, on the
// main thread.
package cn.dradaria.upgrade.http;

import cn.dradaria.upgrade.model.VersionData;

public interface IGetVersionListener {
    void onGetNewVersion(VersionData data);

    void onGetNoVersion();

    void onError(int errorCode);
}
