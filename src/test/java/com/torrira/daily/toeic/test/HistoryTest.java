/*
 * Builds a history by taking two practices a minute apart, then checks the order of the history
 * list. It also checks that tapping a row reopens the test in review mode with its saved answer,
 * elapsed time and audio position. The second test writes a result straight to the database for a
 * test whose files are absent, then checks the first-visit info dialog and the deleted-test
 * dialog. finishPractice is the shared path: it installs the files, lets the list screen add the
 * row, answers, idles and submits.
 */
package com.torrira.daily.toeic.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrira.daily.toeic.test.helper.ToeicDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 9: the history screen lists saved results and reopens them for review.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedResultsListNewestFirstAndReopenForReview() throws Exception {
        MainActivity main = Samples.startMain();
        finishPractice("A1", R.id.radio_A);
        // The minute between the two submits gives B1 the later time, so B1 must be listed first.
        Samples.idleFor(60000);
        int audioPosition = finishPractice("B1", R.id.radio_B);

        Samples.navigate(main, R.id.nav_history);
        RecyclerView rows = Samples.layout(main.findViewById(R.id.recycle_history));
        assertEquals(2, rows.getChildCount());
        assertEquals("Part 2 - Practice 1", name(rows, 0));
        assertEquals("Part 1 - Practice 1", name(rows, 1));

        shadowOf(main).clearNextStartedActivities();
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("B1", intent.getStringExtra("Id_test"));
        // 3 is the mode the history screen uses to reopen a saved result for review.
        assertEquals(3, intent.getIntExtra("View_mode_test", 0));
        QuestionActivity review = Samples.startTest(intent);

        assertEquals(View.VISIBLE, review.findViewById(R.id.txt_view_result).getVisibility());
        // The saved choice shows on the _submit radio, B as finishPractice chose it.
        RadioButton chosen = Samples.currentPage(review).getChildAt(0).findViewById(R.id.radio_B_submit);
        assertTrue(chosen.isChecked());
        // 01:30 is the 90 s that finishPractice idles before submitting.
        assertEquals("01:30", ((Chronometer) review.findViewById(R.id.stop_watch)).getText().toString());
        // Review puts the player back where submitting left it.
        assertEquals(audioPosition, Samples.audio(review).getCurrentPosition());
    }

    @Test
    public void infoShowsOnFirstRunAndDeletedTestShowsDialog() throws Exception {
        MainActivity main = Samples.startMain();
        // The list screen adds the part 1 rows, so A1 has a row to store a result in.
        Robolectric.buildActivity(ListPracticeActivity.class, new Intent().putExtra("Grid_position", 0)).setup();
        // A1 was never downloaded (or was deleted); its result is stored as saveResult stores it.
        ToeicDbHelper database = new ToeicDbHelper(context);
        database.updateTimes("A1", -60000, System.currentTimeMillis());
        database.updatePositionAudio("A1", 0);
        database.updateAnswer("A1", "100", 3);
        database.close();

        Samples.navigate(main, R.id.nav_history);
        // The first visit to history shows the info dialog.
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.info_history), message(info));
        info.dismiss();
        Samples.navigate(main, R.id.nav_test);
        Samples.navigate(main, R.id.nav_history);
        // The second visit shows no new dialog, so the latest is still the first one.
        assertSame(info, ShadowDialog.getLatestDialog());

        shadowOf(main).clearNextStartedActivities();
        Samples.layout(main.findViewById(R.id.recycle_history)).getChildAt(0).performClick();
        // A1's files are missing, so the tap starts no activity and instead shows the deleted
        // dialog with the test's name.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(context.getString(R.string.dialog_test_deleted, "Part 1 - Practice 1"),
                message(ShadowDialog.getLatestDialog()));
    }

    /**
     * Takes a practice as the user does: its list screen adds the row, QuestionActivity runs with
     * the audio registered, the first question gets the given option, 90 s pass, then submit.
     * Returns the audio position where submitting left the player.
     */
    private int finishPractice(String id, int option) throws Exception {
        Samples.install(context, id);
        Samples.registerAudio(context, id, 600000);
        Robolectric.buildActivity(ListPracticeActivity.class,
                new Intent().putExtra("Grid_position", id.charAt(0) - 'A')).setup();
        QuestionActivity activity = Samples.startTest(new Intent(context, QuestionActivity.class)
                .putExtra("Id_test", id).putExtra("View_mode_test", 1));

        RecyclerView page = Samples.currentPage(activity);
        ((RadioButton) page.getChildAt(page.getChildCount() - 1).findViewById(option)).performClick();
        // Moves the clock 90 s, so the saved time reads 01:30.
        Samples.idleFor(90000);
        Samples.submit(activity);
        // Submitting pauses the player right after the result is saved.
        return Samples.audio(activity).getCurrentPosition();
    }

    private static String name(RecyclerView rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.tv_history_name)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
