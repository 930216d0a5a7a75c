// Replacement for the app-update SDK (cn.dradaria.upgrade): the course of a package download
// (progress in percent, the file's path when complete), on the main thread.
package cn.dradaria.upgrade.http;

public interface IDownLoadListener {
    void onStartDownload();

    void onResumeDownload();

    void onDownloadError(int errorCode);

    void onDownloadPause();

    void onDownloadComplete(String path);

    void onDownloadProgress(int progress);
}
