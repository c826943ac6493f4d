/*
 * Settings screen, built from the preferences XML, that shows each of the part5, part6 and part7
 * list choices as its stored value followed by the minutes label. loadSummaries sets those
 * summaries once on creation, and onSharedPreferenceChanged refreshes only the one whose key
 * changed. The change listener is registered in onResume and removed in onPause, so updates are
 * tracked only while the fragment is resumed. The about entry opens AboutActivity.
 */
package com.torrira.daily.toeic.test;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private ListPreference part5Pref;
    private ListPreference part6Pref;
    private ListPreference part7Pref;
    private String minutesLabel;
    private Preference aboutPref;

    /**
     * Needs minutesLabel set first, since it is appended to every summary; a stored "10" shows as
     * "10 " followed by that label.
     */
    private void loadSummaries() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (settings != null) {
            String summary;

            part5Pref = (ListPreference) findPreference("part5");
            summary = settings.getString("part5", "") + " " + minutesLabel;
            part5Pref.setSummary(summary);

            part6Pref = (ListPreference) findPreference("part6");
            summary = settings.getString("part6", "") + " " + minutesLabel;
            part6Pref.setSummary(summary);

            part7Pref = (ListPreference) findPreference("part7");
            summary = settings.getString("part7", "") + " " + minutesLabel;
            part7Pref.setSummary(summary);

            // aboutPref is assigned only inside this null check, and onCreate uses it right after
            // this method returns.
            aboutPref = findPreference("about_app");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Must run before loadSummaries, which appends this label to each summary.
        minutesLabel = getResources().getString(R.string.minutes);
        loadSummaries();
        aboutPref.setOnPreferenceClickListener(preference -> {
            Intent i = new Intent(getActivity(), AboutActivity.class);
            startActivity(i);
            return true;
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so no change callbacks arrive while paused.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        String summary;

        // Keys are compared ignoring case; a change to any other key leaves the summaries as they
        // are.
        if (key.equalsIgnoreCase("part5")) {
            part5Pref = (ListPreference) findPreference("part5");
            // Reads from the preferences passed in, so the summary matches the value just saved.
            summary = sharedPreferences.getString("part5", "") + " " + minutesLabel;
            part5Pref.setSummary(summary);
        }

        if (key.equalsIgnoreCase("part6")) {
            part6Pref = (ListPreference) findPreference("part6");
            summary = sharedPreferences.getString("part6", "") + " " + minutesLabel;
            part6Pref.setSummary(summary);
        }

        if (key.equalsIgnoreCase("part7")) {
            part7Pref = (ListPreference) findPreference("part7");
            summary = sharedPreferences.getString("part7", "") + " " + minutesLabel;
            part7Pref.setSummary(summary);
        }
    }
}
