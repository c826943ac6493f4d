/*
 * Static helpers for joining strings, checking test folders, screen and network queries, choosing
 * the timer mode, answer letters, clipboard and browser hand-off, and loading pictures from a test
 * folder. The folder checks and loadBitmap all resolve paths as filesDir/<id>, the same layout
 * FileResolver reads when fromAssets is false. No instance can be made, so every member is used
 * statically.
 */
package com.torrira.daily.toeic.test.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.torrira.daily.toeic.test.helper.Practice;

import java.io.File;

/**
 * Static helpers shared across the app. Test folders live under filesDir/<id>/.
 */
public final class AppUtils {
    private static final String TRANSLATE_URL = "https://translate.google.com/?sl=en&text=";

    private AppUtils() {}

    /**
     * Appends each part in order with nothing between them; a null part is appended as the text
     * "null" by StringBuilder.
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * True when filesDir/<id>/ holds at least num_files files, counted recursively.
     */
    public static boolean isPracticeDownloaded(Context context, Practice practice) {
        File folder = new File(context.getFilesDir(), practice.getId());
        // Subfolders count by the files inside them, not as entries. A test with num_files 5,
        // stored as 3 top-level files plus 2 in a subfolder, counts 5 and passes.
        return folder.isDirectory() && countFiles(folder) >= practice.getNum_files();
    }

    private static int countFiles(File folder) {
        int count = 0;
        File[] files = folder.listFiles();
        // listFiles gives null when the path isn't a directory or can't be read, and that counts
        // as no files.
        if (files == null) return 0;
        for (File file : files) {
            count += file.isDirectory() ? countFiles(file) : 1;
        }
        return count;
    }

    public static void deleteRecursive(File file) {
        // Children go first because a directory must be empty before delete can remove it; for a
        // plain file listFiles gives null, so only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * The ad library is a stand-in, so ads are always on.
     */
    public static boolean isAdEnabled(Context context) {
        return true;
    }

    /**
     * True on a large or extra-large screen.
     */
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout; large and extra-large are the two
        // highest size values, so >= large accepts both.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A full test and the reading parts X, Y and Z count down; the other parts use the chronometer.
     */
    public static boolean usesCountDown(boolean fullTestMode, String partCode) {
        // In full-test mode the part code isn't read at all; otherwise matching ignores case, so
        // "x" counts like "X". A null partCode throws when fullTestMode is false.
        return fullTestMode || partCode.equalsIgnoreCase("X") || partCode.equalsIgnoreCase("Y")
                || partCode.equalsIgnoreCase("Z");
    }

    public static String formatScore(String score, String max) {
        return concat(score, max);
    }

    /**
     * playStore ends with "id=", so the package name completes the link.
     */
    public static String formatStoreLink(String playStore, String packageName) {
        return concat(playStore, packageName);
    }

    /**
     * 1 to 4 give "A" to "D"; anything else gives "".
     */
    public static String getAnswerText(int answer) {
        if (answer < 1 || answer > 4) return "";
        // Offsets from 'A', so 3 gives 'A' + 2, which is "C".
        return String.valueOf((char) ('A' + answer - 1));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isTestDeleted(Context context, String id) {
        // Only the folder's presence is checked, not its content, so a partly downloaded folder
        // still counts as not deleted.
        return !new File(context.getFilesDir(), id).exists();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Opens the text on a translation page.
     */
    public static void openText(Context context, String text) {
        // The text is percent-encoded before it joins the query, so spaces and ampersands stay
        // inside the text parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TRANSLATE_URL + Uri.encode(text)));
        context.startActivity(intent);
    }

    /**
     * Null when the picture can't be decoded.
     */
    public static Bitmap loadBitmap(Context context, String testId, String imageName) {
        File file = new File(new File(context.getFilesDir(), testId), imageName);
        // Reads from the same filesDir/<testId>/ folder that the download check counts.
        return BitmapFactory.decodeFile(file.getPath());
    }

    public static void openActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
