/*
 * Checks, under Robolectric, that tapping a cell of MainActivity's grid starts
 * ListPracticeActivity with the cell's position as "Grid_position", and that the list then shows
 * the part's title, its rows, the stored score and the right download icon. The static helpers
 * chain: gridIntent starts MainActivity, lays it out and taps a cell, openFirstRow builds the list
 * activity from that intent and lays it out, and shown reads one icon's visibility in a row.
 * Layout has to run before any getChildAt, because a list that was never measured has no child
 * views. The second test also reads ToeicDbHelper to see that rows are added only once and that a
 * lower stored version removes the downloaded folder.
 */
package com.torrira.daily.toeic.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrira.daily.toeic.test.helper.ToeicDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Job 3 (practice grid → part list) and the rules of the bundled list against the database.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeListTest {

    /** Lays out the activity's window as a 480×800 phone, so lists have their rows. */
    static void layout(Activity activity) {
        // Idling first lets the main-thread tasks queued by the activity run, so the measure below
        // sees the final adapter data.
        Samples.idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /** Starts the app and taps the grid cell of the part: returns the intent the grid starts. */
    static Intent gridIntent(int position) {
        MainActivity main = Samples.startMain();
        layout(main);
        GridView grid = main.findViewById(R.id.grid_view);
        // Grid cells exist only after layout(main), so getChildAt(position) is the tapped cell's
        // view; the position also serves as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Robolectric records started activities instead of launching them, so this takes the
        // intent the tap queued, or null if there was none.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the part list the grid's intent names, laid out; returns its first row. */
    static View openFirstRow(Intent intent) {
        ListPracticeActivity list = Robolectric.buildActivity(ListPracticeActivity.class, intent).setup().get();
        layout(list);
        // An 800 px high list has bound at least its first row, so child 0 is the first practice
        // of the part.
        return ((RecyclerView) list.findViewById(R.id.recycle_pratice)).getChildAt(0);
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden; the row must
     * contain the id, or this throws.
     */
    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void gridCellOpensPartListWithScoreAndDownloadState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only C1 is installed, so the part at grid position 2 has its files on disk and the part
        // at position 3 has none.
        Samples.install(context, "C1");

        Intent intent = gridIntent(2);
        assertEquals(ListPracticeActivity.class.getName(), intent.getComponent().getClassName());
        // Positions are zero-based: position 2 is titled and named as part 3, and position 3 below
        // as part 4.
        assertEquals(2, intent.getIntExtra("Grid_position", -1));

        ListPracticeActivity list = Robolectric.buildActivity(ListPracticeActivity.class, intent).setup().get();
        layout(list);
        assertEquals(context.getString(R.string.part_3_des), list.getSupportActionBar().getTitle());
        RecyclerView recycler = list.findViewById(R.id.recycle_pratice);
        assertEquals(1, recycler.getAdapter().getItemCount());
        View row = recycler.getChildAt(0);
        assertEquals("Part 3 - Practice 1", ((TextView) row.findViewById(R.id.tv_name_practice)).getText().toString());
        // The total of 3 matches C1's three questions, which QuestionContentTest numbers 41-43.
        assertEquals("My score: 0 / 3", ((TextView) row.findViewById(R.id.score_test)).getText().toString());
        // filesDir/C1 exists, so the downloaded icon is shown and the download icon is hidden.
        assertTrue(shown(row, R.id.image_downloaded));
        assertFalse(shown(row, R.id.image_download));

        // Another part, nothing on disk: the download icon.
        View other = openFirstRow(gridIntent(3));
        assertEquals("Part 4 - Practice 1", ((TextView) other.findViewById(R.id.tv_name_practice)).getText().toString());
        assertTrue(shown(other, R.id.image_download));
        assertFalse(shown(other, R.id.image_downloaded));
    }

    @Test
    public void listAddsRowsOnceAndNewerVersionClearsDownloadedFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Samples.install(context, "A1");
        Intent intent = gridIntent(0);
        ToeicDbHelper db = new ToeicDbHelper(context);

        // First open adds the row with the bundled version; the same version keeps the files.
        assertTrue(shown(openFirstRow(intent), R.id.image_downloaded));
        // After the first open, getScoresById gives four values for A1 with 1 first; the reopen
        // and the version change below must leave them as they are.
        assertEquals(4, db.getScoresById("A1").size());
        assertEquals(1, (int) db.getScoresById("A1").get(0));

        // Reopening adds no second row.
        openFirstRow(intent);
        assertEquals(4, db.getScoresById("A1").size());

        // A stored version below the bundled one: the folder goes, the row offers the download.
        db.updateVersion("A1", 0);
        View row = openFirstRow(intent);
        // That open deletes the filesDir/A1 folder that install unpacked.
        assertFalse(new File(context.getFilesDir(), "A1").exists());
        assertTrue(shown(row, R.id.image_download));
        assertFalse(shown(row, R.id.image_downloaded));
        // The row keeps its first value of 1; only the files are removed.
        assertEquals(1, (int) db.getScoresById("A1").get(0));
        db.close();
    }
}
