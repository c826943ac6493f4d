/*
 * Shows the app's about screen. onCreate inflates the layout, binds the two text views through
 * ButterKnife and adds an up arrow to the action bar. It then fills the version line from the
 * installed package's version name and turns the licences label into an underlined link. Tapping
 * the link opens OpenSourceLicenseActivity through AppUtils.openActivity, and the up arrow is
 * handled as back navigation.
 */
package com.torrira.daily.toeic.test;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrira.daily.toeic.test.common.AppUtils;

public class AboutActivity extends AppCompatActivity {
    @BindView(R.id.version_text)
    TextView mVersionText;

    @BindView(R.id.btn_open_source)
    TextView mTextOpenSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout; both fields stay null until then.
        ButterKnife.bind(this);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getString(R.string.about_app));
        }

        // Handle version text
        String versionName = getVersionName(getPackageName());
        // The version_name string takes the version name as its format argument.
        mVersionText.setText(getString(R.string.version_name, versionName));

        // Handle open source
        mTextOpenSource.setText(Html.fromHtml("<u>" + getString(R.string.open_source_licences) + "</u>"));
        mTextOpenSource.setOnClickListener(view -> openLicenses());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back key, and returning true marks the item as
                // handled.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads this app's own package info; if the package manager throws NameNotFoundException, the
     * fixed "1.0" is returned instead.
     */
    private String getVersionName(String packageName) {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "1.0";
    }

    private void openLicenses() {
        Intent intent = new Intent();
        intent.setClass(this, OpenSourceLicenseActivity.class);
        AppUtils.openActivity(this, intent);
    }
}
