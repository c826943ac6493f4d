/*
 * Shows bundled licence text. onCreate binds the web view, adds an up arrow with the licences
 * title and loads sources.html from the app's assets. It uses UTF-8 as the default encoding and 14
 * as the default font size. onDestroy destroys the web view before the activity itself is torn
 * down, and the up arrow finishes the activity.
 */
package com.torrira.daily.toeic.test;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrira.daily.toeic.test.common.views.CustomWebView;

public class OpenSourceLicenseActivity extends AppCompatActivity {
    @BindView(R.id.web_view_license)
    CustomWebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.open_source_activity);

        ButterKnife.bind(this);

        // Custom ActionBar
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getString(R.string.open_source_licences));
        }

        mWebview.loadUrl("file:///android_asset/sources.html");
        WebSettings wSettings = mWebview.getSettings();
        // UTF-8 applies to pages that declare no encoding of their own.
        wSettings.setDefaultTextEncodingName("UTF-8");
        wSettings.setDefaultFontSize(14);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, and it must not be used after this
        // call.
        mWebview.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish ends the screen, but the item still goes on to the superclass, and its
                // result is the one returned.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
