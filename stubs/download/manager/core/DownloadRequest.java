// Stand-in for the download manager library (not served): what to download, where to, and who to tell.
package download.manager.core;

import android.net.Uri;

public class DownloadRequest {

    public enum Priority { LOW, NORMAL, HIGH }

    private final Uri uri;
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    private DownloadStatusListener statusListener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationUri(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationUri() {
        return destinationUri;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public DownloadStatusListener getStatusListener() {
        return statusListener;
    }
}
