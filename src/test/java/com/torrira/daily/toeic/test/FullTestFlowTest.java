/*
 * Takes full test T1 end to end: it installs the files, opens the test from the full tests list,
 * answers all ten pages and submits. It then checks the converted scores in the result intent, the
 * database row and the result screen, and the review mode that returning RESULT_OK brings up. The
 * second test seeds a better stored total to check that a weaker try leaves the row unchanged, and
 * that submitting again after a cancel gives the same result.
 */
package com.torrira.daily.toeic.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.torrira.daily.toeic.test.helper.TestSummary;
import com.torrira.daily.toeic.test.helper.ToeicDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullTestFlowTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Full test T1 opened from its row in the full tests screen. */
    private Intent openT1() throws Exception {
        Samples.install(context, "T1");
        Samples.registerAudio(context, "T1", 60000);
        // Returns the intent the row click starts, so each test starts QuestionActivity itself.
        return Samples.clickFirstRow(Samples.openFullTests(), R.id.recycle_full_test);
    }

    /** Answers T1's ten pages (choices per page, 0 = skip), then submits; returns the result intent. */
    private static Intent answerAll(QuestionActivity test, int[]... pages) {
        for (int i = 0; i < pages.length; i++) {
            // The test opens on page 1, so only later pages need a move forward first.
            if (i > 0) {
                Samples.next(test);
            }
            Samples.choose(test, pages[i]);
        }
        return Samples.submit(test);
    }

    private TestSummary stored() {
        // A new helper each call reads the row as the app last wrote it.
        return new ToeicDbHelper(context).getPracticeById("T1");
    }

    @Test
    public void fullTestConvertsScoresShowsBreakdownAndReview() throws Exception {
        QuestionActivity test = Samples.startTest(openT1());
        // Full tests show the bare question number, unlike the "1/3" of a practice.
        assertEquals("1", Samples.text(test, R.id.txt_num_question));
        assertEquals(View.VISIBLE, test.findViewById(R.id.audio_layout).getVisibility());
        Intent result = answerAll(test, new int[]{1}, new int[]{3}, new int[]{1}, new int[]{2}, new int[]{2, 1},
                new int[]{1, 3}, new int[]{2}, new int[]{1}, new int[]{1, 2}, new int[]{1, 3});
        // the reading pages hide the player
        assertEquals(View.GONE, test.findViewById(R.id.audio_layout).getVisibility());

        // raw listening 8 and reading 6 go through the table: 15 and 5
        assertArrayEquals(new int[]{2, 2, 2, 2, 2, 2, 2, 15, 5}, result.getIntArrayExtra("List_Answer"));
        // List_Answer holds seven per-part counts, then the converted listening and reading at
        // indexes 7 and 8; getScore holds the raw total, 8 + 6 = 14, while the listening and
        // reading fields hold the converted 15 and 5.
        assertEquals(14, stored().getScore());
        assertEquals(15, stored().getScoreLc());
        assertEquals(5, stored().getScoreRc());

        ResultActivity scores = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        // The total shown is the converted sum, 15 + 5 = 20, not the stored raw 14.
        assertEquals("20", Samples.text(scores, R.id.txt_total_score));
        assertEquals("15/ 495", Samples.text(scores, R.id.txt_score_listening));
        assertEquals("5/ 495", Samples.text(scores, R.id.txt_score_reading));
        assertEquals("2/10", Samples.text(scores, R.id.score_part1));
        assertEquals("2/48", Samples.text(scores, R.id.score_part7));
        scores.findViewById(R.id.btn_review_practice).performClick();
        // The review button ends the result screen with RESULT_OK, which QuestionActivity reads
        // below.
        assertEquals(Activity.RESULT_OK, shadowOf(scores).getResultCode());
        // opened with no extras, it shows zeros
        assertEquals("0", Samples.text(Robolectric.buildActivity(ResultActivity.class).setup().get(), R.id.txt_total_score));

        // Handing RESULT_OK back puts the test in review mode at question 1 with the submit icon
        // hidden; choice 1 on the first page shows as option A.
        shadowOf(test).receiveResult(result, Activity.RESULT_OK, null);
        Samples.idle();
        assertEquals("1", Samples.text(test, R.id.txt_num_question));
        assertEquals(View.GONE, test.findViewById(R.id.image_submit).getVisibility());
        assertTrue(((RadioButton) Samples.currentPage(test).findViewById(R.id.radio_A_submit)).isChecked());
    }

    @Test
    public void fullTestKeepsOnlyABetterConvertedTotal() throws Exception {
        Intent intent = openT1();
        // a best of 15 + 5 is stored, as an earlier try leaves it
        new ToeicDbHelper(context).updateScores("T1", 14, 15, 5);
        // The scores are seeded before the test starts, so it reads them as the best so far.
        QuestionActivity test = Samples.startTest(intent);

        // raw listening 7 (one part 1 miss) converts to 10, reading 6 to 5: 15 < 20, not kept
        Intent result = answerAll(test, new int[]{2}, new int[]{3}, new int[]{1}, new int[]{2}, new int[]{2, 1},
                new int[]{1, 3}, new int[]{2}, new int[]{1}, new int[]{1, 2}, new int[]{1, 3});
        // leaving the result screen without review and submitting again counts once
        shadowOf(test).receiveResult(result, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED leaves the test open to submit again, and the second submit must return
        // the same array as the first.
        assertArrayEquals(result.getIntArrayExtra("List_Answer"), Samples.submit(test).getIntArrayExtra("List_Answer"));
        int[] scores = result.getIntArrayExtra("List_Answer");
        assertEquals(10, scores[7]);
        assertEquals(5, scores[8]);
        // 10 + 5 = 15 is below the stored 15 + 5 = 20, so all three stored scores and the empty
        // answers stay as they were.
        assertEquals(14, stored().getScore());
        assertEquals(15, stored().getScoreLc());
        assertEquals(5, stored().getScoreRc());
        assertEquals("", stored().getAnswers());
    }
}
