/*
 * Robolectric tests of the interstitial and banner behaviour around practice lists, full-test
 * downloads, leaving a test and scoring. Each random case repeats the action up to TRIES times and
 * spots the tap the ad swallowed by the absence of its usual effect. It then idles the main looper
 * so the ad closes, and checks the deferred action.
 */
package com.torrira.daily.toeic.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import sample.SampleServer;

/**
 * Interstitials show at random (a row click, leaving a test), so each case repeats the action until
 * one shows: then nothing happens at the tap, and the action runs when the ad closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Bounds the attempts before a case gives up with fail.
     */
    private static final int TRIES = 100;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bannerReportsLoaded() {
        ListPracticeActivity list = Samples.openPartList(4);
        // the list makes room for the banner once it has loaded
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycle_pratice)).getItemDecorationCount());
    }

    @Test
    public void practiceRowOpensWhenInterstitialCloses() throws Exception {
        Samples.install(context, "X1");
        ListPracticeActivity list = Samples.openPartList(4);
        View row = Samples.layout(list.findViewById(R.id.recycle_pratice)).getChildAt(0);
        for (int i = 0; i < TRIES; i++) {
            row.performClick();
            // getNextStartedActivity removes the intent it returns, so a tap that opened the test
            // directly leaves nothing behind for the next try.
            if (shadowOf(list).getNextStartedActivity() == null) {
                // Running the looper lets the ad close, after which the start held back from the
                // row click is expected.
                Samples.idle();
                Intent opened = shadowOf(list).getNextStartedActivity();
                assertEquals(QuestionActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("X1", opened.getStringExtra("Id_test"));
                return;
            }
        }
        fail("no interstitial showed");
    }

    @Test
    public void fullTestDownloadsWhenInterstitialCloses() throws Exception {
        MainActivity main = Samples.openFullTests();
        View row = Samples.layout(main.findViewById(R.id.recycle_full_test)).getChildAt(0);
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // offline, a tap without an ad only toasts, so the ad case can be told apart
        shadowOf(network).setActiveNetworkInfo(null);
        // Serves the download on port 8765 for the deferred download; it is stopped in finally
        // even when the case fails.
        HttpServer server = SampleServer.start(8765);
        try {
            for (int i = 0; i < TRIES; i++) {
                ShadowToast.reset();
                row.performClick();
                if (ShadowToast.shownToastCount() == 0) {
                    // The network is restored before idling, so the download queued behind the ad
                    // can reach the server.
                    shadowOf(network).setActiveNetworkInfo(connected);
                    Samples.idle();
                    File questions = new File(context.getFilesDir(), "T1/questions.json");
                    // Polls up to 100 times at 100 ms, about ten seconds, running the looper each
                    // time so callbacks from the download get delivered.
                    for (int wait = 0; wait < 100 && !questions.exists(); wait++) {
                        Thread.sleep(100);
                        Samples.idle();
                    }
                    assertTrue(questions.exists());
                    return;
                }
            }
            fail("no interstitial showed");
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void leavingATestFinishesWhenInterstitialCloses() throws Exception {
        Intent intent = Samples.openX1(context);
        for (int i = 0; i < TRIES; i++) {
            // A fresh test is started on each try, since a finishing one can't be used again.
            QuestionActivity test = Samples.startTest(intent);
            test.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // If the test is still running after the exit is confirmed, the ad took over the exit.
            if (!test.isFinishing()) {
                Samples.idle();
                assertTrue(test.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
                return;
            }
        }
        fail("no interstitial showed");
    }

    @Test
    public void submitAndTimeUpScoreWhenInterstitialCloses() throws Exception {
        Intent intent = Samples.openX1(context);
        QuestionActivity test = Samples.startTest(intent);
        test.findViewById(R.id.image_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Unlike the random cases, submitting is expected to hold the result back every time until
        // the looper runs.
        assertNull(shadowOf(test).getNextStartedActivity());
        Samples.idle();
        assertEquals(ResultPracticeActivity.class.getName(),
                shadowOf(test).getNextStartedActivity().getComponent().getClassName());

        // the part 5 count-down (10 minutes by default) ends with the interstitial, then the result
        QuestionActivity timed = Samples.startTest(intent);
        // Ten minutes plus one second, so the count-down has surely ended.
        Samples.idleFor(10 * 60 * 1000 + 1000);
        assertEquals(context.getString(R.string.time_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(ResultPracticeActivity.class.getName(),
                shadowOf(timed).getNextStartedActivity().getComponent().getClassName());
    }
}
