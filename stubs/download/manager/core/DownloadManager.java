// Stand-in for the download manager library (not served): downloads over HTTP on its own threads and
// reports each request's progress, completion and errors on the main thread.
package download.manager.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_STARTED = 2;
    public static final int STATUS_CONNECTING = 4;
    public static final int STATUS_RUNNING = 8;
    public static final int STATUS_NOT_FOUND = 64;

    /** The error code of a failure that has no HTTP status (connection or file trouble). */
    public static final int ERROR_IO = 1004;

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger lastId = new AtomicInteger();
    /** Status of each download still queued or running; finished and failed ones are removed. */
    private final Map<Integer, Integer> statuses = new ConcurrentHashMap<>();
    private volatile boolean released;

    public DownloadManager(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public int add(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        statuses.put(id, STATUS_PENDING);
        executor.execute(() -> download(id, request));
        return id;
    }

    public int getStatus(int downloadId) {
        Integer status = statuses.get(downloadId);
        return status == null ? STATUS_NOT_FOUND : status;
    }

    public void release() {
        released = true;
        executor.shutdownNow();
        statuses.clear();
    }

    private void download(int id, DownloadRequest request) {
        statuses.put(id, STATUS_STARTED);
        File file = new File(request.getDestinationUri().getPath());
        DefaultRetryPolicy policy = request.getRetryPolicy();
        while (true) {
            int errorCode = ERROR_IO;
            String errorMessage;
            try {
                int httpCode = transfer(id, request, file, policy.getCurrentTimeout());
                if (httpCode < 400) {
                    statuses.remove(id);
                    post(() -> request.getStatusListener().onComplete(request));
                    return;
                }
                errorCode = httpCode;
                errorMessage = "HTTP " + httpCode;
            } catch (IOException e) {
                errorMessage = e.toString();
            }
            file.delete();
            if (released || !policy.retry()) {
                statuses.remove(id);
                int code = errorCode;
                String message = errorMessage;
                post(() -> request.getStatusListener().onError(request, code, message));
                return;
            }
        }
    }

    /**
     * Fetches the request's URI into the file, posting progress at each new percent. Returns the
     * HTTP status; the file is only written when it is below 400.
     */
    private int transfer(int id, DownloadRequest request, File file, int timeout) throws IOException {
        statuses.put(id, STATUS_CONNECTING);
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            int httpCode = connection.getResponseCode();
            if (httpCode >= 400) {
                return httpCode;
            }
            statuses.put(id, STATUS_RUNNING);
            long totalBytes = connection.getContentLengthLong();
            long downloadedBytes = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (released) {
                        throw new IOException("download manager released");
                    }
                    out.write(buffer, 0, count);
                    downloadedBytes += count;
                    if (totalBytes > 0) {
                        int progress = (int) (downloadedBytes * 100 / totalBytes);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            long downloaded = downloadedBytes;
                            post(() -> request.getStatusListener().onProgress(request, totalBytes, downloaded, progress));
                        }
                    }
                }
            }
            return httpCode;
        } finally {
            connection.disconnect();
        }
    }

    private void post(Runnable callback) {
        mainHandler.post(() -> {
            if (!released) {
                callback.run();
            }
        });
    }
}
