// Stand-in for the download manager library (not served): the callbacks of one download, run on the main thread.
package download.manager.core;

public interface DownloadStatusListener {

    void onComplete(DownloadRequest request);

    void onError(DownloadRequest request, int errorCode, String errorMessage);

    void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress);
}
