/*
 * Shared by the Robolectric tests. install builds a sample zip through SampleServer and unpacks it
 * with the password from RetryDemo.read, and the other helpers start activities, lay out lists so
 * their rows exist, and click through the grid, the drawer, list rows, pages and the submit
 * dialog. Robolectric queues started activities instead of launching them, so each step returns
 * the intent the previous screen started, and the caller passes it to the next buildActivity. Most
 * steps end with idle, so the main-looper work posted by a click runs before the next lookup.
 */
package com.torrira.daily.toeic.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.torrira.daily.toeic.test.common.RetryDemo;
import com.torrira.daily.toeic.test.question.AudioFragment;
import com.torrira.daily.toeic.test.question.QuestionFragment;

import net.lingala.zip4j.core.ZipFile;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import sample.SampleServer;

/**
 * Test helper: leaves a sample test unpacked in filesDir/<id>/, as a finished download does, and
 * drives the screens that lead to a test and through it as a user does.
 */
final class Samples {

    static void install(Context context, String id) throws Exception {
        // The password given to buildZip is set again on the ZipFile, so the entries can be
        // extracted; the built zip goes under target/sample-test.
        File zip = SampleServer.buildZip(id, RetryDemo.read(context), new File("target/sample-test"));
        ZipFile zipFile = new ZipFile(zip);
        zipFile.setPassword(RetryDemo.read(context));
        // Extracts into filesDir/<id>, the folder the tests then check, damage or delete.
        zipFile.extractAll(new File(context.getFilesDir(), id).getPath());
    }

    /**
     * The host's speaker: lets Robolectric's MediaPlayer play filesDir/<id>/Audio/<id>.mp3 for durationMs.
     */
    static void registerAudio(Context context, String id, int durationMs) {
        String path = context.getFilesDir() + "/" + id + "/Audio/" + id + ".mp3";
        // ShadowMediaPlayer plays only data sources it was told about; the 0 is the preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the looper's clock forward, so tasks delayed by up to millis run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** MainActivity as the launcher starts it (it loads the preference defaults). */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Grid cell → ListPracticeActivity, as the user opens a part's list. */
    static ListPracticeActivity openPartList(int gridPosition) {
        MainActivity main = startMain();
        GridView grid = main.findViewById(R.id.grid_view);
        // Clicks by position alone, with no view and no layout, unlike
        // PracticeListTest.gridIntent.
        grid.performItemClick(null, gridPosition, gridPosition);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ListPracticeActivity list = Robolectric.buildActivity(ListPracticeActivity.class, intent).setup().get();
        idle();
        return list;
    }

    /** Taps a drawer item: the NavigationView's menu runs its listener as a click does. */
    static void navigate(MainActivity main, int item) {
        // performIdentifierAction runs the item's action the same way a tap on the drawer does.
        main.mNavigationView.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Drawer item "full tests" → FullTestFragment in MainActivity. */
    static MainActivity openFullTests() {
        MainActivity main = startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the activity's listener directly instead of going through the menu as navigate
        // does.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_test));
        idle();
        return main;
    }

    /** Part 5 practice X1 (answers A, C, D) opened from its list row. */
    static Intent openX1(Context context) throws Exception {
        install(context, "X1");
        // X1's part sits at grid position 4.
        return clickFirstRow(openPartList(4), R.id.recycle_pratice);
    }

    static RecyclerView layout(RecyclerView list) {
        // A 4000 px high list binds every row of a page, so callers can reach each row by its
        // index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Clicks the list's first row and returns the intent it starts (after any interstitial closes). */
    static Intent clickFirstRow(Activity activity, int listId) {
        // Throws if the list has no rows after layout.
        layout(activity.findViewById(listId)).getChildAt(0).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static QuestionActivity startTest(Intent intent) {
        QuestionActivity test = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        idle();
        return test;
    }

    static AudioFragment audio(QuestionActivity test) {
        // Searches the framework FragmentManager, not the support one that currentPage searches.
        return (AudioFragment) test.getFragmentManager().findFragmentById(R.id.audio_layout);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The RecyclerView of the page the pager shows. */
    static RecyclerView currentPage(QuestionActivity test) {
        ViewPager pager = test.findViewById(R.id.view_pager_question);
        for (Fragment fragment : test.getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive too, so pages are matched by their
            // "QuestionPosition" argument against the current item.
            if (fragment instanceof QuestionFragment
                    && fragment.getArguments().getInt("QuestionPosition") == pager.getCurrentItem()) {
                return layout(fragment.getView().findViewById(R.id.recycle_content));
            }
        }
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    /** Chooses 1–4 (A–D), or 0 to skip, for the current page's questions in order. */
    static void choose(QuestionActivity test, int... answers) {
        RecyclerView page = currentPage(test);
        int k = 0;
        // Rows without a radio_group are skipped, so answers[k] counts answer rows only; e.g.
        // choose(test, 1, 0, 4) taps A, leaves the second row blank and taps D. Passing fewer
        // answers than there are answer rows throws.
        for (int i = 0; i < page.getChildCount(); i++) {
            RadioGroup group = page.getChildAt(i).findViewById(R.id.radio_group);
            if (group != null) {
                if (answers[k] > 0) {
                    // Button index is answer minus 1, so 1 taps the group's first button.
                    group.getChildAt(answers[k] - 1).performClick();
                }
                k++;
            }
        }
    }

    static void next(QuestionActivity test) {
        test.findViewById(R.id.btn_next_page).performClick();
        // 200 ms lets the delayed work of the page change run.
        idleFor(200);
    }

    /** Submit icon → dialog OK; returns the result screen intent started once the interstitial closes. */
    static Intent submit(QuestionActivity test) {
        test.findViewById(R.id.image_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(test).getNextStartedActivity();
    }
}
