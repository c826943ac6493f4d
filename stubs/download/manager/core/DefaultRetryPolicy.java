// Stand-in for the download manager library (not served): how long to wait and how often to retry.
package download.manager.core;

public class DefaultRetryPolicy {

    private int currentTimeout;
    private int retryCount;
    private final int maxRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(5000, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxRetries, float backoffMultiplier) {
        this.currentTimeout = initialTimeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return currentTimeout;
    }

    /**
     * Counts one more try and grows the timeout; false once the retries are used up.
     */
    public boolean retry() {
        if (retryCount >= maxRetries) {
            return false;
        }
        retryCount++;
        currentTimeout += (int) (currentTimeout * backoffMultiplier);
        return true;
    }
}
