package com.torrira.daily.toeic.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Chronometer;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.torrira.daily.toeic.test.helper.ToeicDbHelper;
import com.torrira.daily.toeic.test.question.AudioFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Job 9: the history screen lists saved results and reopens them for review.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedResultsListNewestFirstAndReopenForReview() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishPractice("A1", R.id.radio_A);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        int audioPosition = finishPractice("B1", R.id.radio_B);

        navigate(main, R.id.nav_history);
        RecyclerView rows = layout(main.findViewById(R.id.recycle_history));
        assertEquals(2, rows.getChildCount());
        assertEquals("Part 2 - Practice 1", name(rows, 0));
        assertEquals("Part 1 - Practice 1", name(rows, 1));

        shadowOf(main).clearNextStartedActivities();
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("B1", intent.getStringExtra("Id_test"));
        assertEquals(3, intent.getIntExtra("View_mode_test", 0));
        QuestionActivity review = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        idle();

        assertEquals(View.VISIBLE, review.findViewById(R.id.txt_view_result).getVisibility());
        RadioButton chosen = firstPage(review).getChildAt(0).findViewById(R.id.radio_B_submit);
        assertTrue(chosen.isChecked());
        assertEquals("01:30", ((Chronometer) review.findViewById(R.id.stop_watch)).getText().toString());
        AudioFragment audio = (AudioFragment) review.getFragmentManager().findFragmentById(R.id.audio_layout);
        assertEquals(audioPosition, audio.getCurrentPosition());
    }

    @Test
    public void infoShowsOnFirstRunAndDeletedTestShowsDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildActivity(ListPracticeActivity.class, new Intent().putExtra("Grid_position", 0)).setup();
        // A1 was never downloaded (or was deleted); its result is stored as saveResult stores it.
        ToeicDbHelper database = new ToeicDbHelper(context);
        database.updateTimes("A1", -60000, System.currentTimeMillis());
        database.updatePositionAudio("A1", 0);
        database.updateAnswer("A1", "100", 3);
        database.close();

        navigate(main, R.id.nav_history);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.info_history), message(info));
        info.dismiss();
        navigate(main, R.id.nav_test);
        navigate(main, R.id.nav_history);
        assertSame(info, ShadowDialog.getLatestDialog());

        shadowOf(main).clearNextStartedActivities();
        layout(main.findViewById(R.id.recycle_history)).getChildAt(0).performClick();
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
        String audio = context.getFilesDir() + "/" + id + "/Audio/" + id + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Robolectric.buildActivity(ListPracticeActivity.class,
                new Intent().putExtra("Grid_position", id.charAt(0) - 'A')).setup();
        Intent intent = new Intent(context, QuestionActivity.class).putExtra("Id_test", id).putExtra("View_mode_test", 1);
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        idle();

        RecyclerView page = firstPage(activity);
        ((RadioButton) page.getChildAt(page.getChildCount() - 1).findViewById(option)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        activity.findViewById(R.id.image_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Submitting pauses the player right after the result is saved.
        return ((AudioFragment) activity.getFragmentManager().findFragmentById(R.id.audio_layout)).getCurrentPosition();
    }

    private static void navigate(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static RecyclerView firstPage(QuestionActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("QuestionPosition") == 0) {
                return layout(fragment.getView().findViewById(R.id.recycle_content));
            }
        }
        return null;
    }

    private static RecyclerView layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        return view;
    }

    private static String name(RecyclerView rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.tv_history_name)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
