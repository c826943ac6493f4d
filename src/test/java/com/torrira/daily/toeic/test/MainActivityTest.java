/*
 * Drives MainActivity through its start, its navigation drawer and the settings screens. Results
 * are read from the content frame, the toolbar title, started intents, shown dialogs and the rate
 * preference file. Drawer taps go through Samples.navigate, and intents come off the shadow's
 * queue one at a time, so each check sees what the latest tap started. Dialog checks count every
 * dialog shown so far in the test, so newFormatDialogs is compared after each start instead of
 * being reset.
 */
package com.torrira.daily.toeic.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.torrira.daily.toeic.test.fulltest.FullTestFragment;
import com.torrira.daily.toeic.test.history.HistoryFragment;
import com.torrira.daily.toeic.test.managefile.ManageDownloadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 1 (start), 2 (drawer) and 11 (settings), driven through MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Taps a drawer item; returns the screen it puts in the content frame. */
    private static Fragment tap(MainActivity activity, int itemId) {
        Samples.navigate(activity, itemId);
        // The screen is looked up in the framework fragment manager, which holds content_frame.
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static int newFormatDialogs(MainActivity activity) {
        int count = 0;
        // getShownDialogs keeps every dialog since the test began, so this count only grows.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is cast to the androidx AlertDialog; a dialog of another kind
            // would throw here.
            CharSequence positive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText();
            // The new format dialog is picked out by its store button label.
            if (positive.toString().equals(activity.getString(R.string.go_to_store))) count++;
        }
        return count;
    }

    @Test
    public void startShowsToolbarDrawerGridCountsLaunchAndNewFormatOnce() {
        MainActivity activity = Samples.startMain();
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Practice", activity.getTitle().toString());
        assertNotNull(activity.mNavigationView.getMenu().findItem(R.id.nav_setting));
        assertFalse(activity.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        Fragment grid = activity.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(grid instanceof GridFragment);
        assertEquals(7, ((GridView) grid.getView().findViewById(R.id.grid_view)).getAdapter().getCount());
        // The launch counter lives in the rate preference file and counts each start of
        // MainActivity.
        assertEquals(1, activity.getSharedPreferences("android_rate_pref_file", 0).getInt("android_rate_launch_times", 0));
        // The new format dialog is not shown on the first launch.
        assertEquals(0, newFormatDialogs(activity));

        Samples.startMain();
        // The second launch shows it once.
        assertEquals(1, newFormatDialogs(activity));
        Samples.startMain();
        // The third launch does not show it again.
        assertEquals(1, newFormatDialogs(activity));
        // Three startMain calls give a launch count of 3.
        assertEquals(3, activity.getSharedPreferences("android_rate_pref_file", 0).getInt("android_rate_launch_times", 0));
    }

    @Test
    public void drawerSwapsScreensFiresIntentsAndBackAsksBeforeExit() {
        MainActivity activity = Samples.startMain();
        assertTrue(tap(activity, R.id.nav_test) instanceof FullTestFragment);
        assertEquals("Simulation test", activity.getTitle().toString());
        assertTrue(tap(activity, R.id.nav_setting) instanceof SettingsFragment);
        assertEquals("Settings", activity.getTitle().toString());
        assertTrue(tap(activity, R.id.nav_history) instanceof HistoryFragment);
        assertEquals("History", activity.getTitle().toString());
        assertTrue(tap(activity, R.id.nav_manage_download) instanceof ManageDownloadFragment);
        assertEquals("Manage downloads", activity.getTitle().toString());
        assertTrue(tap(activity, R.id.nav_list_full_test) instanceof GridFragment);
        assertEquals("Practice", activity.getTitle().toString());

        // Rate and share both use the store prefix joined with the package name.
        String storeLink = activity.getString(R.string.play_store) + activity.getPackageName();
        tap(activity, R.id.nav_rate_app);
        // getNextStartedActivity removes the intent it returns, so each later check reads only the
        // intent from its own tap.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storeLink, rate.getDataString());

        tap(activity, R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps an ACTION_SEND intent in a chooser; the inner intent carries the link as
        // text.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(storeLink, send.getStringExtra(Intent.EXTRA_TEXT));

        tap(activity, R.id.nav_feedback);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback uses ACTION_SENDTO with a mailto URI, wrapped in a chooser.
        assertEquals("mailto", mail.getData().getScheme());

        tap(activity, R.id.nav_more_app);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(activity.getString(R.string.more_apps_link), more.getDataString());

        tap(activity, R.id.nav_new_format);
        assertEquals(1, newFormatDialogs(activity));
        // The new format item shows its dialog and leaves the grid in place.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof GridFragment);

        // The dialogs are counted before back is pressed, so the check below proves that closing
        // the drawer showed none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // false opens the drawer without animation, so it is open at once.
        activity.mDrawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(activity.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes it instead of asking to exit.
        activity.onBackPressed();
        // 60 frames of 16 ms, about a second, run the closing slide to its end.
        for (int frame = 0; frame < 60; frame++) {
            // Frames of the closing slide, as the screen would draw them.
            activity.mDrawerLayout.computeScroll();
            Samples.idleFor(16);
        }
        assertFalse(activity.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // With the drawer closed, back asks before leaving.
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exit_app),
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The positive button finishes the activity.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Samples.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsShowsTimeSummariesAndAboutOpensLicences() throws Exception {
        MainActivity activity = Samples.startMain();
        PreferenceFragment settings = (PreferenceFragment) tap(activity, R.id.nav_setting);
        // With nothing set, the summaries show the limits in minutes: 10, 10 and 30 for parts 5, 6
        // and 7.
        assertEquals("10 minutes", settings.findPreference("part5").getSummary().toString());
        assertEquals("10 minutes", settings.findPreference("part6").getSummary().toString());
        assertEquals("30 minutes", settings.findPreference("part7").getSummary().toString());

        ListView list = settings.getView().findViewById(android.R.id.list);
        // About is the fourth row, after the three time limits.
        list.performItemClick(null, 3, 3);
        // The About row starts AboutActivity.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 1.0", aboutActivity.mVersionText.getText().toString());
        aboutActivity.mTextOpenSource.performClick();
        Intent licences = shadowOf(aboutActivity).getNextStartedActivity();
        assertEquals(OpenSourceLicenseActivity.class.getName(), licences.getComponent().getClassName());

        OpenSourceLicenseActivity page = Robolectric.buildActivity(OpenSourceLicenseActivity.class, licences).setup().get();
        // OpenSourceLicenseActivity loads its page from the app assets.
        assertEquals("file:///android_asset/sources.html", shadowOf(page.mWebview).getLastLoadedUrl());
        // Opening the asset throws if sources.html is not in the assets, which fails the test.
        page.getAssets().open("sources.html").close();
    }
}
