/*
 * Robolectric tests of AudioFragment inside QuestionActivity. They cover the playback controls and
 * the position saved with a result, the release of the player when the activity is destroyed, and
 * the full-test seek bar that stays locked until submission. click runs the looper after each tap
 * so position reads reflect the tap, and touch simulates a tap on the seek bar.
 */
package com.torrira.daily.toeic.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.torrira.daily.toeic.test.helper.ToeicDbHelper;
import com.torrira.daily.toeic.test.question.AudioFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Performs the click, runs the looper so the fragment handles it, and returns the position
     * afterwards.
     */
    private static int click(QuestionActivity test, int id) {
        test.findViewById(id).performClick();
        Samples.idle();
        return Samples.audio(test).getCurrentPosition();
    }

    @Test
    public void playPauseSkipAndPositionSavedWithResult() throws Exception {
        Samples.install(context, "A1");
        Samples.registerAudio(context, "A1", 60000);
        QuestionActivity test = Samples.startTest(Samples.clickFirstRow(Samples.openPartList(0), R.id.recycle_pratice));
        AudioFragment audio = Samples.audio(test);

        // plays from the start
        int start = audio.getCurrentPosition();
        Samples.idleFor(1000);
        // At least 1000 ms past start rather than exactly, since playback may already have moved
        // before the idle.
        assertTrue(audio.getCurrentPosition() >= start + 1000);
        int paused = click(test, R.id.btn_audio_play);
        Samples.idleFor(1000);
        // While paused, another second of idling leaves the position unchanged.
        assertEquals(paused, audio.getCurrentPosition());

        // Forward and backward move by 5000 ms. The second step back would go below 0 and is
        // expected to stop at 0.
        assertEquals(paused + 5000, click(test, R.id.btn_audio_forward));
        assertEquals(paused, click(test, R.id.btn_audio_backward));
        assertEquals(0, click(test, R.id.btn_audio_backward));
        click(test, R.id.btn_audio_play);
        Samples.idleFor(1000);
        paused = click(test, R.id.btn_audio_play);
        // After a second of play from 0, the position must be at least 1000.
        assertTrue(paused >= 1000);

        Samples.choose(test, 1);
        Samples.submit(test);
        // The position at submission is stored on the practice row for A1.
        assertEquals(paused, new ToeicDbHelper(context).getPracticeById("A1").getAudioPosition());
        // History reopens the result at the saved position
        QuestionActivity review = Samples.startTest(new Intent(context, QuestionActivity.class)
                .putExtra("Id_test", "A1").putExtra("View_mode_test", 3));
        assertEquals(paused, Samples.audio(review).getCurrentPosition());
    }

    @Test
    public void playerReleasedWhenTestCloses() throws Exception {
        Samples.install(context, "A1");
        Samples.registerAudio(context, "A1", 60000);
        ActivityController<QuestionActivity> test = Robolectric.buildActivity(QuestionActivity.class,
                Samples.clickFirstRow(Samples.openPartList(0), R.id.recycle_pratice)).setup();
        Samples.idle();
        // The private mediaPlayer field is read through reflection so its state can be checked
        // after destroy.
        MediaPlayer player = ReflectionHelpers.getField(Samples.audio(test.get()), "mediaPlayer");
        test.pause().stop().destroy();
        // A player reaches END only after release, so this shows that destroy released it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void fullTestSeekBarLockedUntilSubmitted() throws Exception {
        Samples.install(context, "T1");
        Samples.registerAudio(context, "T1", 60000);
        QuestionActivity test = Samples.startTest(Samples.clickFirstRow(Samples.openFullTests(), R.id.recycle_full_test));
        click(test, R.id.btn_audio_play);
        SeekBar bar = Samples.audio(test).mSeekBar;
        int before = Samples.audio(test).getCurrentPosition();

        touch(bar);
        // Before submission the tap leaves the bar at 0 and doesn't seek.
        assertEquals(0, bar.getProgress());
        assertEquals(before, Samples.audio(test).getCurrentPosition());

        Samples.submit(test);
        touch(bar);
        assertNotEquals(0, bar.getProgress());
        // After submission the tap moves the bar and the player seeks to the bar's progress, so
        // the bar uses the same units as the position.
        assertEquals(bar.getProgress(), Samples.audio(test).getCurrentPosition());
    }

    /** A tap at three quarters of the bar. */
    private static void touch(SeekBar bar) {
        long now = SystemClock.uptimeMillis();
        float x = bar.getWidth() * 0.75f;
        // Down and up land on the same point at the bar's vertical middle, so nothing moves
        // between them.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // Runs the looper so the seek callbacks land before the checks.
        Samples.idle();
    }
}
