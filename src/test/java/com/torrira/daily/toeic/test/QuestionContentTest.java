/*
 * Tests how QuestionActivity shows question content built from sample tests that Samples unpacks
 * into filesDir: HTML passages, copied options, transcripts that open a translation, pictures,
 * numbering and QuestionAdapter's answer rows. open follows the app's screen order, so the test's
 * row and audio exist before QuestionActivity starts, and submit comes back from the result screen
 * so that answers and transcripts are shown. decrypt calls FileResolver.loadQuestions and then
 * QuestionDecryptor.decryptByType directly, and plain reads the expected text from
 * stubs/sample/tests/<id>/<name>. Some tests damage installed files to check that a failed decrypt
 * leaves the loaded values in place.
 */
package com.torrira.daily.toeic.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.common.FileResolver;
import com.torrira.daily.toeic.test.common.RetryDemo;
import com.torrira.daily.toeic.test.helper.Question;
import com.torrira.daily.toeic.test.helper.QuestionChild;
import com.torrira.daily.toeic.test.question.QuestionAdapter;
import com.torrira.daily.toeic.test.question.QuestionDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Job 7 (question content) and the question-file and numbering rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionContentTest {
    /**
     * The application Robolectric creates for the test; its filesDir receives the installed
     * samples.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void passageShowsAsHtmlAndSubmittedOptionIsCopied() throws Exception {
        Samples.install(context, "Z1");
        // Grid position 6 is Z1's part, the index of 'Z' in the "ABCDXYZ" string that open uses;
        // clicking its first row yields the QuestionActivity intent.
        QuestionActivity activity = Samples.startTest(Samples.clickFirstRow(Samples.openPartList(6), R.id.recycle_pratice));

        // Child 0 of the page is the passage WebView, and the shadow keeps the data of its last
        // loadData call.
        WebView web = (WebView) Samples.currentPage(activity).getChildAt(0);
        String html = shadowOf(web).getLastLoadData().data;
        assertTrue(html.contains("<p>" + plain("Z1", "Z1-1") + "</p>"));

        submit(activity);
        // Once submitted, child 1 is the first answer row; tapping option B copies its label and
        // text, leading space included.
        Samples.currentPage(activity).getChildAt(1).findViewById(R.id.bg_radioB).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(" (B) A new restaurant", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void transcriptOpensForTranslationOnlyWithNetwork() throws Exception {
        QuestionActivity activity = open("C1");
        submit(activity);
        // Three submitted answers, then the transcript row.
        TextView transcript = (TextView) Samples.currentPage(activity).getChildAt(3);
        assertEquals(plain("C1", "C1-1t"), transcript.getText().toString());

        transcript.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The VIEW intent carries the transcript in its URI's "text" query parameter.
        assertEquals(plain("C1", "C1-1t"), view.getData().getQueryParameter("text"));

        // With no active network, the next tap fails the connectivity check.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        transcript.performClick();
        // No activity is started; the no_internet toast appears instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureComesFromTheTestFolder() throws Exception {
        QuestionActivity activity = open("A1");
        ImageView image = (ImageView) Samples.currentPage(activity).getChildAt(0).findViewById(R.id.image_part1);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The sample pictures are 120 x 90.
        assertEquals(120, bitmap.getWidth());
        assertEquals(90, bitmap.getHeight());
    }

    @Test
    public void unreadableFileLeavesQuestionAsLoaded() throws Exception {
        // Four tests are installed so that each can be damaged in a different way.
        for (String id : new String[]{"B1", "C1", "Y1", "T1"}) {
            Samples.install(context, id);
        }
        // Missing, not hex, and cut short by one byte.
        new File(context.getFilesDir(), "C1/C1-1t").delete();
        new File(context.getFilesDir(), "T1/T1-5t").delete();
        // B1's question file is overwritten with text that is not hex.
        Files.write(new File(context.getFilesDir(), "B1/B1").toPath(), "not hex".getBytes(StandardCharsets.US_ASCII));
        File y1 = new File(context.getFilesDir(), "Y1/Y1-1");
        String hex = new String(Files.readAllBytes(y1.toPath()), StandardCharsets.US_ASCII).trim();
        // Dropping the last two hex digits removes exactly one byte, so the encrypted data is cut
        // short.
        Files.write(y1.toPath(), hex.substring(0, hex.length() - 2).getBytes(StandardCharsets.US_ASCII));

        // Each failed decrypt keeps what loadQuestions stored: an empty child content, and the
        // bare names C1-1t, Y1-1 and T1-5t.
        assertEquals("", decrypt("B1", "B").get(0).getListChild().get(0).getContent());
        assertEquals("C1-1t", decrypt("C1", "C").get(0).getTranscript());
        assertEquals("Y1-1", decrypt("Y1", "Y").get(0).getText());
        // Index 4 is question 5, the one whose T1-5t file was deleted.
        assertEquals("T1-5t", decrypt("T1", "T").get(4).getTranscript());
    }

    @Test
    public void childContentsSkipShortLines() throws Exception {
        Samples.install(context, "B1");
        Samples.install(context, "T1");
        // Builds B1's file from chosen lines: RetryDemo.crypt, called with these arguments, gives
        // the bytes that decryptByType reads back.
        byte[] data = RetryDemo.crypt(null, "ab\nWhere is it?\n\nNo\nWho called?\nabc\nOne line too many\n"
                .getBytes(StandardCharsets.UTF_8), 0);
        // Signum 1 reads the bytes as unsigned, and the width of twice the length pads leading
        // zeros; e.g. 3 bytes give "%06x", so a first byte below 0x10 keeps both of its digits.
        String hex = String.format("%0" + (data.length * 2) + "x", new BigInteger(1, data));
        Files.write(new File(context.getFilesDir(), "B1/B1").toPath(), hex.getBytes(StandardCharsets.US_ASCII));

        // The lines "ab", "" and "No" are skipped, while "abc" is kept, so in this sample the cut
        // lies between two and three characters.
        ArrayList<Question> b1 = decrypt("B1", "B");
        assertEquals("Where is it?", b1.get(0).getListChild().get(0).getContent());
        assertEquals("Who called?", b1.get(1).getListChild().get(0).getContent());
        assertEquals("abc", b1.get(2).getListChild().get(0).getContent());

        // A full test fills from its B and X files at the OKC1 and OKC2 questions, and decrypts
        // the other texts and transcripts.
        ArrayList<Question> t1 = decrypt("T1", "T");
        // The expected blocks are the plain T1B and T1X files, split into lines.
        String[] blockB = plain("T1", "T1B").split("\n");
        String[] blockX = plain("T1", "T1X").split("\n");
        // T1B's lines fill indexes 2 and 3, and T1X's lines fill indexes 6 and 7.
        assertEquals(blockB[0], t1.get(2).getListChild().get(0).getContent());
        assertEquals(blockB[1], t1.get(3).getListChild().get(0).getContent());
        assertEquals(blockX[0], t1.get(6).getListChild().get(0).getContent());
        assertEquals(blockX[1], t1.get(7).getListChild().get(0).getContent());
        assertEquals(plain("T1", "T1-5t"), t1.get(4).getTranscript());
        assertEquals(plain("T1", "T1-10"), t1.get(9).getText());
    }

    @Test
    public void answerRowReusedForAnotherQuestionShowsOnlyThatOne() throws Exception {
        QuestionActivity activity = open("C1");
        RecyclerView page = Samples.currentPage(activity);
        QuestionAdapter adapter = (QuestionAdapter) page.getAdapter();
        int first = 0;
        // Finds the first position of view type 2, the answer-row type created below; the
        // positions before it hold other types.
        while (adapter.getItemViewType(first) != 2) {
            first++;
        }
        ArrayList<QuestionChild> children = activity.getAllQuestionChildren();
        // Child 0 gets an empty answer D and child 2 gets choice 3, so each rebind must set option
        // D and the check from its own question.
        children.get(0).setAnswerD("");
        children.get(2).setChooseAnswer(3);

        // one holder bound to the page's rows in turn, as RecyclerView reuses it on a scroll
        BaseViewHolder holder = adapter.createViewHolder(page, 2);
        adapter.bindViewHolder(holder, first);
        holder.itemView.findViewById(R.id.radio_A).performClick();
        // Rebinding to child 2 must leave child 0's tap of A (1) in its data and show D again,
        // even though child 0's D is empty.
        adapter.bindViewHolder(holder, first + 2);
        assertEquals(1, children.get(0).getChooseAnswer());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.radio_D).getVisibility());
        adapter.bindViewHolder(holder, first + 1);
        // Child 1 has no choice, so the group is unchecked (-1) and carries no state from children
        // 0 or 2.
        assertEquals(-1, ((RadioGroup) holder.itemView.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
    }

    @Test
    public void numberingUsesPartOffsets() throws Exception {
        QuestionActivity b1 = open("B1");
        // B1 numbers one question per page from 11, C1 and D1 show ranges from 41 and 71, A1 shows
        // position over total, and T1 starts at 1.
        assertEquals("11", Samples.text(b1, R.id.txt_num_question));
        b1.findViewById(R.id.btn_next_page).performClick();
        assertEquals("12", Samples.text(b1, R.id.txt_num_question));
        assertEquals("41-43", Samples.text(open("C1"), R.id.txt_num_question));
        assertEquals("71-73", Samples.text(open("D1"), R.id.txt_num_question));
        assertEquals("1/3", Samples.text(open("A1"), R.id.txt_num_question));
        assertEquals("1", Samples.text(open("T1"), R.id.txt_num_question));
    }

    /**
     * Opens a sample test in the app's order: MainActivity, the list screen that adds the test's
     * row, then QuestionActivity with its extras; the test's audio is registered as a device plays it.
     */
    private QuestionActivity open(String id) throws Exception {
        Samples.install(context, id);
        // Registers 600000 ms of audio so that MediaPlayer can prepare the test's file.
        Samples.registerAudio(context, id, 600000);
        MainActivity main = Samples.startMain();
        // Full tests ("T") go through the drawer; the others open the part list with their
        // letter's index in "ABCDXYZ" as Grid_position, e.g. C1 gives 2, and opening that list
        // adds the test's database row.
        if (id.startsWith("T")) {
            Samples.navigate(main, R.id.nav_test);
        } else {
            Robolectric.buildActivity(ListPracticeActivity.class,
                    new Intent().putExtra("Grid_position", "ABCDXYZ".indexOf(id.charAt(0)))).setup();
            Samples.idle();
        }
        return Samples.startTest(new Intent(context, QuestionActivity.class)
                .putExtra("Id_test", id).putExtra("View_mode_test", 1));
    }

    /**
     * Submits, then comes back from the result screen's review button as the user does.
     */
    private void submit(QuestionActivity activity) {
        Intent result = Samples.submit(activity);
        ResultPracticeActivity screen = Robolectric.buildActivity(ResultPracticeActivity.class, result).setup().get();
        screen.findViewById(R.id.btn_review_practice).performClick();
        // Passes the result screen's code back to QuestionActivity, as it arrives after the review
        // button closes that screen.
        shadowOf(activity).receiveResult(result, shadowOf(screen).getResultCode(), null);
        Samples.idle();
    }

    private ArrayList<Question> decrypt(String id, String type) {
        ArrayList<Question> questions = FileResolver.loadQuestions(context, id, false);
        // decryptByType fills the loaded list in place, so the same list is returned.
        QuestionDecryptor.decryptByType(context, questions, id, type);
        return questions;
    }

    private static String plain(String id, String name) throws Exception {
        // A relative path, resolved against the directory the tests run in.
        return new String(Files.readAllBytes(new File("stubs/sample/tests/" + id + "/" + name).toPath()), StandardCharsets.UTF_8);
    }
}
