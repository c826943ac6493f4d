/*
 * Drives downloads through the real list screens against a local HTTP server started for each
 * test, then checks the row icons, the progress ring, toasts and the files unpacked under the
 * app's files folder. The download work runs off the main thread and reports back to the row, so
 * each test taps and then idles the main looper. tapAndWait and the polling loop in the no-network
 * test both take a row that accepts taps again as the sign that its download has ended. The server
 * field is shared with the @After method, so a failed assertion still frees the port for the next
 * test.
 */
package com.torrira.daily.toeic.test;

import static com.torrira.daily.toeic.test.PracticeListTest.gridIntent;
import static com.torrira.daily.toeic.test.PracticeListTest.layout;
import static com.torrira.daily.toeic.test.PracticeListTest.openFirstRow;
import static com.torrira.daily.toeic.test.PracticeListTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.torrira.daily.toeic.test.common.RetryDemo;
import com.torrira.daily.toeic.test.common.views.CircleProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;

import sample.SampleServer;

/**
 * Job 4 (download) and its rules: progress, failure, the wrong key, three at once, no network.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null in the no-network test, which holds the port with a bare ServerSocket instead, so
     * stopServer checks for null.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 closes the server at once instead of waiting for open exchanges to
            // finish.
            server.stop(0);
        }
    }

    /** Taps the row, then runs the main looper until the row takes taps again (at most 10 s). */
    private static void tapAndWait(View row) throws InterruptedException {
        row.performClick();
        Samples.idle();
        // 1000 rounds of 10 ms bound the wait at about 10 s; the row is disabled while its
        // download runs, so the loop ends as soon as the row is reset or marked downloaded.
        for (int i = 0; i < 1000 && !row.isEnabled(); i++) {
            Thread.sleep(10);
            Samples.idle();
        }
        // Fails the test if the download is still running after the wait.
        assertTrue(row.isEnabled());
    }

    private static int fileCount(File folder) {
        int count = 0;
        // listFiles returns null for a folder that does not exist, which the loop treats as empty,
        // so counting a folder that was never unpacked gives 0.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Subfolders count by their files, not as entries, so T1/Audio/T1.mp3 adds one to T1's
            // count.
            count += files[i].isDirectory() ? fileCount(files[i]) : 1;
        }
        return count;
    }

    @Test
    public void fullTestFromDrawerDownloadsAndUnpacks() throws Exception {
        // The app downloads from this port in these tests; stopServer frees it afterwards.
        server = SampleServer.start(8765);
        MainActivity main = Samples.openFullTests();
        // The list must be laid out before getChildAt(0) returns a row.
        layout(main);
        View row = ((RecyclerView) main.findViewById(R.id.recycle_full_test)).getChildAt(0);
        assertTrue(shown(row, R.id.image_download_test));

        // Snapshot of the live threads, so the check at the end looks only at threads the download
        // created.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        tapAndWait(row);
        assertEquals(100, ((CircleProgressBar) row.findViewById(R.id.circle_progress_test)).getProgress());
        assertTrue(shown(row, R.id.image_downloaded_test));
        assertFalse(shown(row, R.id.image_download_test));
        assertFalse(shown(row, R.id.circle_progress_test));
        assertEquals(context.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());
        // The folder is named by the test id; the check two lines down makes sure no folder is
        // made from the display name "Full Test 1".
        assertEquals(10, fileCount(new File(context.getFilesDir(), "T1")));
        assertTrue(new File(context.getFilesDir(), "T1/Audio/T1.mp3").isFile());
        assertFalse(new File(context.getFilesDir(), "Full Test 1").exists());

        // Returning from a test refreshes the list; leaving the screen then ends the download threads.
        main.onActivityResult(199, Activity.RESULT_OK, null);
        // Leaving the screen must end the download threads.
        Samples.navigate(main, R.id.nav_list_full_test);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // "pool-" is the prefix the default executor thread factory gives its threads; each
            // new one gets 2 s to end.
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void practiceWrongKeyOrMissingZipResetsRowThenRightKeyDownloads() throws Exception {
        server = SampleServer.start(8765);
        // gridIntent(0) opens the first part's practice list, and openFirstRow returns its first
        // row, the one for A1.
        Intent intent = gridIntent(0);
        View row = openFirstRow(intent);
        CircleProgressBar ring = row.findViewById(R.id.circle_progress);

        // The server has no zip: the download fails and the row offers it again.
        new File(SampleServer.ZIPS, "A1.zip").delete();
        tapAndWait(row);
        assertTrue(shown(row, R.id.image_download));
        assertFalse(shown(row, R.id.circle_progress));
        // After a failed download the ring goes back to 0, so the next try starts from an empty
        // ring.
        assertEquals(0, ring.getProgress());

        // A zip made with another key: not unpacked, not downloaded.
        SampleServer.buildZip("A1", "not the data key", SampleServer.ZIPS);
        tapAndWait(row);
        assertTrue(shown(row, R.id.image_download));
        assertFalse(shown(row, R.id.image_downloaded));
        // A good zip unpacks five files; "< 5" rules that out while letting a partial unpack or a
        // missing folder (count 0) pass.
        assertTrue(fileCount(new File(context.getFilesDir(), "A1")) < 5);
        // openFirstRow(intent) builds a fresh list screen, so this checks what was saved, not just
        // the row already on screen.
        assertTrue(shown(openFirstRow(intent), R.id.image_download));

        // The right zip: the progress reaches the row, then it is marked downloaded.
        SampleServer.buildZip("A1", RetryDemo.read(context), SampleServer.ZIPS);
        tapAndWait(row);
        assertEquals(100, ring.getProgress());
        assertTrue(shown(row, R.id.image_downloaded));
        assertEquals(5, fileCount(new File(context.getFilesDir(), "A1")));
        // A fresh screen also sees A1 as downloaded, so the state was saved.
        assertTrue(shown(openFirstRow(intent), R.id.image_downloaded));
    }

    @Test
    public void noNetworkToastsAndFourthDownloadWaits() throws Exception {
        // gridIntent(1) opens the second part's list; this test starts no HttpServer, so server
        // stays null.
        View row = openFirstRow(gridIntent(1));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be put back after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is what the app takes as having no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row.performClick();
        Samples.idle();
        assertEquals(context.getString(R.string.connect_internet), ShadowToast.getTextOfLatestToast());
        // No download starts, so the row stays enabled and keeps its download icon.
        assertTrue(row.isEnabled());
        assertTrue(shown(row, R.id.image_download));
        assertFalse(shown(row, R.id.circle_progress));

        // A server that takes connections and never answers keeps downloads running. The sample
        // list has one practice a part, so its row is tapped again while it downloads.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The socket accepts connections into its backlog of 10 but never reads or replies, so
        // each download blocks waiting for an answer; try-with-resources closes it after the
        // checks.
        try (ServerSocket silent = new ServerSocket(8765, 10, InetAddress.getLoopbackAddress())) {
            // Three taps start three downloads of the same row.
            for (int i = 0; i < 3; i++) {
                row.performClick();
                Samples.idle();
            }
            assertFalse(row.isEnabled());
            assertTrue(shown(row, R.id.circle_progress));
            // The only toast so far is the offline one, so starting three downloads showed none.
            assertEquals(1, ShadowToast.shownToastCount());
            row.performClick();
            Samples.idle();
            // A fourth tap is held back while three run, and the app tells the user that it waits.
            assertEquals(context.getString(R.string.waiting_download), ShadowToast.getTextOfLatestToast());
        }

        // With the server gone the downloads fail and the row is reset.
        for (int i = 0; i < 1000 && !row.isEnabled(); i++) {
            Thread.sleep(10);
            Samples.idle();
        }
        assertTrue(row.isEnabled());
        assertTrue(shown(row, R.id.image_download));
        assertFalse(shown(row, R.id.circle_progress));
    }
}
