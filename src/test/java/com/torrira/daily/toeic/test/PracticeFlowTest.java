/*
 * Takes the sample practice X1, three questions on one page each, through QuestionActivity. It
 * checks what is saved, what the result screens show and how reopening restores it. Answers are
 * stored as one digit per question, the choice number or 0 for none, so answers 1, 2 and 4 are
 * stored as "124". A score is stored only when it beats the best so far. The last test checks
 * which timer a test shows: a count-down for full tests and for parts whose limit comes from
 * Settings, and a chronometer otherwise.
 */
package com.torrira.daily.toeic.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.torrira.daily.toeic.test.helper.TestSummary;
import com.torrira.daily.toeic.test.helper.ToeicDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeFlowTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** One try of X1: a choice per question, then submit; returns the result screen intent. */
    private Intent take(Intent intent, int a1, int a2, int a3) {
        QuestionActivity test = Samples.startTest(intent);
        Samples.choose(test, a1);
        Samples.next(test);
        Samples.choose(test, a2);
        Samples.next(test);
        Samples.choose(test, a3);
        return Samples.submit(test);
    }

    private TestSummary stored() {
        // A new helper each call reads X1's row as last written.
        return new ToeicDbHelper(context).getPracticeById("X1");
    }

    @Test
    public void partPracticePagesSubmitsShowsPieAndReview() throws Exception {
        Intent intent = Samples.openX1(context);
        assertEquals("X1", intent.getStringExtra("Id_test"));
        QuestionActivity test = Samples.startTest(intent);
        // A practice shows the question number out of the total.
        assertEquals("1/3", Samples.text(test, R.id.txt_num_question));
        Samples.choose(test, 1);
        Samples.next(test);
        assertEquals("2/3", Samples.text(test, R.id.txt_num_question));
        Samples.choose(test, 2);
        Samples.next(test);
        Samples.choose(test, 4);
        Intent result = Samples.submit(test);

        assertEquals(ResultPracticeActivity.class.getName(), result.getComponent().getClassName());
        // Two of the three answers are right: 1 and 4 score and 2 does not, as the review below
        // shows B in the incorrect color.
        assertEquals(2, stored().getScore());
        assertEquals("124", stored().getAnswers());

        ResultPracticeActivity pie = Robolectric.buildActivity(ResultPracticeActivity.class, result).setup().get();
        List<Entry> slices = ((PieChart) pie.findViewById(R.id.pie_chart)).getData().getDataSet().getEntries();
        // Slice 0 holds the right count, 2, and slice 1 the wrong count, 1.
        assertEquals(2f, slices.get(0).getVal(), 0f);
        assertEquals(1f, slices.get(1).getVal(), 0f);
        pie.findViewById(R.id.btn_review_practice).performClick();
        // Review finishes the result screen with RESULT_OK, so QuestionActivity switches to
        // review.
        assertTrue(pie.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pie).getResultCode());

        shadowOf(test).receiveResult(result, Activity.RESULT_OK, null);
        Samples.idle();
        // Review starts back at question 1 with the result text shown and the submit icon hidden.
        assertEquals("1/3", Samples.text(test, R.id.txt_num_question));
        assertEquals(View.VISIBLE, test.findViewById(R.id.txt_view_result).getVisibility());
        assertEquals(View.GONE, test.findViewById(R.id.image_submit).getVisibility());
        // In review the saved choices show on the _submit radios; choice 1 is A and choice 2 is B.
        assertTrue(((RadioButton) Samples.currentPage(test).findViewById(R.id.radio_A_submit)).isChecked());
        Samples.next(test);
        RadioButton wrong = Samples.currentPage(test).findViewById(R.id.radio_B_submit);
        assertTrue(wrong.isChecked());
        // A wrong choice is drawn in the incorrect color.
        assertEquals(ContextCompat.getColor(context, R.color.incorrect), wrong.getCurrentTextColor());
    }

    @Test
    public void partPracticeKeepsOnlyABetterCountWithinTheQuestionCount() throws Exception {
        Intent intent = Samples.openX1(context);
        take(intent, 1, 2, 4);
        // The first try stores 2 right.
        assertEquals(2, stored().getScore());

        // a worse try is shown but not stored, nor are its answers
        Intent worse = take(intent, 1, 1, 1);
        // Index 0 of List_Answer holds this try's right count, 1, which is below the stored 2.
        assertEquals(1, worse.getIntArrayExtra("List_Answer")[0]);
        assertEquals(2, stored().getScore());
        // The worse try leaves both the score and the answers as they were.
        assertEquals("124", stored().getAnswers());

        // leaving the result screen without review keeps the submit icon; a second submit counts once
        QuestionActivity again = Samples.startTest(intent);
        Samples.choose(again, 1);
        Intent first = Samples.submit(again);
        // A cancelled result does not switch to review, so submit can run again and must give the
        // same array, not a second count.
        shadowOf(again).receiveResult(first, Activity.RESULT_CANCELED, null);
        assertArrayEquals(first.getIntArrayExtra("List_Answer"), Samples.submit(again).getIntArrayExtra("List_Answer"));

        // a stored count above the question count is dropped when the practice opens
        new ToeicDbHelper(context).updateScore("X1", 9);
        // Opening the practice checks the stored score against its 3 questions; 9 is above that,
        // so it is reset to 0.
        Samples.startTest(intent);
        assertEquals(0, stored().getScore());
    }

    @Test
    public void answersRoundTripThroughRestore() throws Exception {
        Intent intent = Samples.openX1(context);
        take(intent, 1, 0, 4);
        // The skipped second question is stored as 0.
        assertEquals("104", stored().getAnswers());

        // View mode 3 reopens the saved answers in review, as the history screen does.
        Intent reopen = new Intent(context, QuestionActivity.class)
                .putExtra("Id_test", "X1").putExtra("View_mode_test", 3);
        QuestionActivity review = Samples.startTest(reopen);
        // An answer string whose length matches the 3 questions marks the test as submitted when
        // it opens.
        assertTrue(review.isSubmitted);
        assertEquals(View.GONE, review.findViewById(R.id.image_submit).getVisibility());
        review.findViewById(R.id.number_question_container).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.txt_number_answered);
        // Two of the three questions have a non-zero choice, so the sheet ends with "2 / 3".
        assertTrue(((TextView) sheet).getText().toString().endsWith("2 / 3"));
        assertTrue(((RadioButton) Samples.currentPage(review).findViewById(R.id.radio_A_submit)).isChecked());

        // answers of the wrong length open the practice unsubmitted
        new ToeicDbHelper(context).updateAnswer("X1", "12", 3);
        // "12" has two digits for three questions, so it is not restored.
        QuestionActivity fresh = Samples.startTest(reopen);
        assertFalse(fresh.isSubmitted);
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.image_submit).getVisibility());
        // An unsubmitted page uses the radio_A id, not radio_A_submit, and nothing is checked.
        RadioButton a = Samples.currentPage(fresh).findViewById(R.id.radio_A);
        assertNotNull(a);
        assertFalse(a.isChecked());
    }

    @Test
    public void countDownForFullTestsAndParts5To7FromSettingsElseChronometer() throws Exception {
        Intent x1 = Samples.openX1(context);
        // the Settings screen writes the part 5 limit in minutes
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("part5", "5").commit();
        // paused and back within a second, then submitted: no count-down finishes it again
        ActivityController<QuestionActivity> quick = Robolectric.buildActivity(QuestionActivity.class, x1).setup();
        Samples.idle();
        // A pause followed by a quick resume must not leave a second count-down running.
        quick.pause().resume();
        Samples.submit(quick.get());
        // Runs the clock past the whole 5 minutes, so any leftover count-down would have fired.
        Samples.idleFor(5 * 60 * 1000);
        // Nothing was started, so no count-down ended the test and opened a result screen after
        // the submit.
        assertNull(shadowOf(quick.get()).getNextStartedActivity());
        QuestionActivity part5 = Samples.startTest(x1);
        assertEquals(View.GONE, part5.findViewById(R.id.stop_watch).getVisibility());
        assertEquals(View.VISIBLE, part5.findViewById(R.id.txt_count_down_time).getVisibility());
        // The 5-minute limit from Settings, less the seconds already run, shows as 04:5x.
        assertTrue(Samples.text(part5, R.id.txt_count_down_time).startsWith("04:5"));

        // a full test counts down two hours
        Samples.install(context, "T1");
        Samples.registerAudio(context, "T1", 60000);
        QuestionActivity full = Samples.startTest(Samples.clickFirstRow(Samples.openFullTests(), R.id.recycle_full_test));
        // Two hours less the first seconds shows as 1:59:5x; this limit does not come from
        // Settings.
        assertTrue(Samples.text(full, R.id.txt_count_down_time).startsWith("1:59:5"));

        Samples.install(context, "A1");
        Samples.registerAudio(context, "A1", 60000);
        // Part 1 practice A1, opened from the first part list.
        QuestionActivity part1 = Samples.startTest(Samples.clickFirstRow(Samples.openPartList(0), R.id.recycle_pratice));
        // Part 1 has no limit in Settings, so it counts up with the chronometer instead.
        assertEquals(View.VISIBLE, part1.findViewById(R.id.stop_watch).getVisibility());
        assertEquals(View.GONE, part1.findViewById(R.id.txt_count_down_time).getVisibility());
    }
}
