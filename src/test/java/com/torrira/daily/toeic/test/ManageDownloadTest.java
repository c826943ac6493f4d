/*
 * Installs two tests, opens the downloads screen through the drawer handler, and checks each row's
 * name and folder size against a size summed from the files on disk. It then deletes both tests
 * through the confirm dialog. The empty text and the list swap visibility when the last row goes,
 * and opening the screen again with nothing installed must show the empty text. layout is called
 * again after a removal, so the recycler's rows are bound before getChildAt reads them.
 */
package com.torrira.daily.toeic.test;

import static com.torrira.daily.toeic.test.PracticeListTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.torrira.daily.toeic.test.managefile.ManageDownloadHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 10: the downloads screen lists downloaded tests with their folder sizes, deletes one after
 * the user confirms, and shows its text when nothing is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageDownloadTest {

    private static String size(File folder) throws Exception {
        // Sums the lengths of regular files at any depth and formats them with the holder's own
        // formatSize, so only the summing is checked, not the format.
        long size = Files.walk(folder.toPath()).filter(Files::isRegularFile).mapToLong(p -> p.toFile().length()).sum();
        return "Size: " + ManageDownloadHolder.formatSize(size);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row's delete icon and answers the dialog with the given button. */
    private static void delete(View row, int button) {
        // The tap shows a confirm dialog, which is then the latest dialog.
        row.findViewById(R.id.remove_folder).performClick();
        Samples.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        Samples.idle();
    }

    @Test
    public void downloadsScreenListsSizesAndDeletesAfterConfirming() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Samples.install(context, "A1");
        Samples.install(context, "T1");
        File a1 = new File(context.getFilesDir(), "A1");
        File t1 = new File(context.getFilesDir(), "T1");

        MainActivity main = Samples.startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the drawer handler directly with the menu item, as a tap on it would.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_manage_download));
        layout(main);
        RecyclerView recycler = main.findViewById(R.id.recycle_manage);
        TextView empty = main.findViewById(R.id.txt_no_download);
        assertEquals(View.VISIBLE, recycler.getVisibility());
        // One row for each installed test, A1 first.
        assertEquals(2, recycler.getAdapter().getItemCount());
        View first = recycler.getChildAt(0);
        assertEquals("Part 1 - Practice 1", text(first, R.id.name_download));
        assertEquals(size(a1), text(first, R.id.size_folder));
        assertEquals("Full Test 1", text(recycler.getChildAt(1), R.id.name_download));
        assertEquals(size(t1), text(recycler.getChildAt(1), R.id.size_folder));

        // Cancel keeps the test; OK deletes its folder and its row.
        delete(first, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a1.isDirectory());
        // Cancel leaves both the folder and the row.
        assertEquals(2, recycler.getAdapter().getItemCount());
        delete(first, DialogInterface.BUTTON_POSITIVE);
        assertFalse(a1.exists());
        assertTrue(t1.isDirectory());
        assertEquals(1, recycler.getAdapter().getItemCount());
        // While a row is left, the empty text stays hidden.
        assertTrue(empty.getVisibility() != View.VISIBLE);

        // After the removal, laying out again binds T1's row at position 0.
        layout(main);
        delete(recycler.getChildAt(0), DialogInterface.BUTTON_POSITIVE);
        assertFalse(t1.exists());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, recycler.getVisibility());

        // Opened again with nothing downloaded: the text shows.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_manage_download));
        // Laid out again because the screen was replaced.
        layout(main);
        // The screen was built anew, so the view is looked up again instead of reused.
        empty = main.findViewById(R.id.txt_no_download);
        assertEquals(context.getString(R.string.no_download), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recycle_manage).getVisibility());
    }
}
