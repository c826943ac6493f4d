/*
 * Runs the main screen around a navigation drawer. onCreate binds the views, initialises Mobile
 * Ads, makes the toolbar the action bar, wires the drawer toggle and item listener, loads
 * preference defaults and, on a first start, opens the practice grid. navigateTo maps a drawer
 * item id to one of two outcomes: a fragment swapped into content_frame and kept in
 * currentFragment, or an action such as rating, sharing, feedback mail or a dialog. Back closes an
 * open drawer before asking to exit. Activity results reach only full-test or practice-list
 * fragments.
 */
package com.torrira.daily.toeic.test;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.fulltest.FullTestFragment;
import com.torrira.daily.toeic.test.history.HistoryFragment;
import com.torrira.daily.toeic.test.managefile.ManageDownloadFragment;
import com.torrira.daily.toeic.test.practice.ListPracticeFragment;

import rate.dialog.RatePrompt;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Holds the fragment that navigateTo last placed in content_frame; it is null after an item
     * that only starts an action.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        // Initialises Mobile Ads with the app id each time this activity is created.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Set a Toolbar to replace the ActionBar.
        setSupportActionBar(mToolbar);

        // Setup drawer view
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // The toggle listens to the drawer so the toolbar icon follows it, and syncState matches
        // the icon to the drawer's current state.
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);

        // Load preference default
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        // After recreation the fragment manager restores the shown fragment, so the default item
        // is selected only on a first start.
        if (savedInstanceState == null) {
            mNavigationView.setCheckedItem(R.id.nav_list_full_test);
            // Select default
            navigateTo(R.id.nav_list_full_test);
        }

        // The rate prompt runs before the launch count is read below, so that count already
        // includes this launch.
        showRateDialog();

        SharedPreferences ratePrefs = getSharedPreferences("android_rate_pref_file", MODE_PRIVATE);
        // The launch count defaults to 0; for example, on the first launch it is at most 1, so the
        // new-format dialog waits until a later launch.
        int launchTimes = ratePrefs.getInt("android_rate_launch_times", 0);

        // show dialog
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        boolean canShowNewFormat = sharedPreferences.getBoolean("show_new_format", true);
        // The dialog is shown at most once: the flag defaults to true when absent and is set to
        // false right after showing.
        if (launchTimes > 1 && canShowNewFormat) {
            showNewFormatDialog();
            sharedPreferences.edit().putBoolean("show_new_format", false).apply();
        }
    }

    /**
     * currentFragment is cleared first. Action items (rate, share, feedback, more apps, new
     * format) therefore leave it null, no transaction runs, and the previous fragment stays on
     * screen while the drawer closes.
     */
    private void navigateTo(int id) {
        // Handle navigation view item clicks here.
        // Insert the fragment by replacing any existing fragment
        currentFragment = null;
        switch (id) {
            case R.id.nav_list_full_test:
                currentFragment = new GridFragment();
                setTitle(getResources().getString(R.string.practice));
                break;
            case R.id.nav_test:
                currentFragment = new FullTestFragment();
                setTitle(getResources().getString(R.string.simulation_test));
                break;
            case R.id.nav_setting:
                currentFragment = new SettingsFragment();
                setTitle(getResources().getString(R.string.setting));
                break;
            case R.id.nav_history:
                currentFragment = new HistoryFragment();
                setTitle(getResources().getString(R.string.history));
                break;
            case R.id.nav_rate_app:
                rateApp();
                break;
            case R.id.nav_share:
                shareApp();
                break;
            case R.id.nav_feedback:
                sendFeedback();
                break;
            case R.id.nav_manage_download:
                currentFragment = new ManageDownloadFragment();
                setTitle(getResources().getString(R.string.manage_download));
                break;
            case R.id.nav_more_app:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_apps_link))));
                break;
            case R.id.nav_new_format:
                showNewFormatDialog();
                break;
            default:
                // Unknown ids show the grid without changing the title.
                currentFragment = new GridFragment();
                break;
        }

        if (currentFragment != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, currentFragment);
            ft.commit();
        }

        // The drawer closes for every id, whether it opened a fragment or ran an action.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        navigateTo(item.getItemId());
        // Returning true shows the item as selected in the drawer; more apps and feedback return
        // false, so the earlier checked item stays.
        return item.getItemId() != R.id.nav_more_app && item.getItemId() != R.id.nav_feedback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the two fragment types receive results here; any other current fragment gets none.
        if (currentFragment != null) {
            if (currentFragment instanceof FullTestFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            } else if (currentFragment instanceof ListPracticeFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Confirm to Exit app
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.exit_app);
        builder.setCancelable(true);
        // finishAffinity finishes this activity and the activities below it in the same task.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> finishAffinity());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create();
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Bắt sự kiện BACK
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    private void sendFeedback() {
        String email = "feedback@mail.example";
        String[] recipients = {email};
        // ACTION_SENDTO with a mailto uri offers only email handlers in the chooser; the recipient
        // is also passed as EXTRA_EMAIL.
        Uri uri = Uri.parse("mailto:" + email)
                .buildUpon()
                .build();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        startActivity(Intent.createChooser(emailIntent, "Send feedback"));
    }

    private void shareApp() {
        // The play_store string is a template that AppUtils.formatStoreLink fills with this
        // package name; the link is shared as plain text.
        String linkStore = AppUtils.formatStoreLink(getResources().getString(R.string.play_store), this.getPackageName());
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, linkStore);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_app_to)));
    }

    private void rateApp() {
        String appUrl = getResources().getString(R.string.play_store);
        String urlString = AppUtils.formatStoreLink(appUrl, this.getPackageName());
        // Opens the same formatted store link as shareApp, with ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
    }

    private void showNewFormatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_show_toeic_new_format, null);
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.go_to_store, (dialog, which) -> {
            // The store button opens the page of a different package, not this app's.
            String appUrl = AppUtils.formatStoreLink(getResources().getString(R.string.play_store),"com.torrira.toeic.newformat");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create();
        builder.show();
    }

    /**
     * show dialog rate
     */
    public void showRateDialog() {
        try {
            // The thresholds are set before countLaunch and showIfConditionsMet so the check uses
            // them. Any exception is printed and ignored, so a failure here does not stop
            // onCreate.
            RatePrompt ratePrompt = RatePrompt.with(this);
            ratePrompt.setInstallDays(1);
            ratePrompt.setLaunchTimes(3);
            ratePrompt.setRemindInterval(2);
            ratePrompt.setReminderEnabled(true);
            ratePrompt.setDebug(false);
            ratePrompt.countLaunch();
            RatePrompt.showIfConditionsMet(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
