/*
 * Maps a store to the two link prefixes its rate button uses, one for the app and one for the web.
 * Each link is completed by appending the package name.
 */
package rate.dialog;

import android.net.Uri;

/**
 * Where the rate button sends the user: the store app's page and, when no app handles that, the
 * same page on the web.
 */
enum RateStore {

    GOOGLEPLAY("market://details?id=", "https://play.google.com/store/apps/details?id=");

    private final String appPrefix;
    private final String webPrefix;

    RateStore(String appPrefix, String webPrefix) {
        this.appPrefix = appPrefix;
        this.webPrefix = webPrefix;
    }

    Uri getUri(String packageName) {
        // The package name is appended as given, without encoding.
        return Uri.parse(appPrefix + packageName);
    }

    Uri getWebUri(String packageName) {
        return Uri.parse(webPrefix + packageName);
    }
}
