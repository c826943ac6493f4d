/*
 * Shows the list of full practice tests with their scores and download state. onActivityCreated
 * opens the database, loads the "FullTest" practices and calls refreshPractices. That method adds
 * rows for practices missing from the database, copies scores and download flags onto each
 * practice, and installs a new adapter. A result with request code 199 repeats the refresh and
 * loads an interstitial ad. onDestroy closes the database and releases the download pool.
 */
package com.torrira.daily.toeic.test.fulltest;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.FileResolver;
import com.torrira.daily.toeic.test.common.RetryDemo;
import com.torrira.daily.toeic.test.common.views.DividerDecoration;
import com.torrira.daily.toeic.test.helper.Practice;
import com.torrira.daily.toeic.test.helper.TestSummary;
import com.torrira.daily.toeic.test.helper.ToeicDbHelper;

import download.manager.core.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FullTestFragment extends Fragment {

    /**
     * Bound in onCreateView and set to null in onDestroyView; refreshPractices needs it to be
     * bound.
     */
    @BindView(R.id.recycle_full_test)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;

    private FullTestAdapter adapter;

    /**
     * Loaded once in onActivityCreated and changed in place by every refresh; each new adapter
     * receives this same list.
     */
    private ArrayList<Practice> practices;

    private ArrayList<TestSummary> records;

    // Database
    private ToeicDbHelper database;

    private String zipPassword;

    private Context context;

    /**
     * A single download pool shared by every adapter built here; it is created lazily on the first
     * refresh and released in onDestroy.
     */
    private DownloadManager pool;

    private InterstitialAd interstitialAd;

    public FullTestFragment() {
        // Required empty public constructor
    }

    /**
     * Rebuilds the whole list. It creates the pool once and a new ad each time, fills in missing
     * database rows, reads scores and download state, then sets a new adapter.
     */
    private void refreshPractices() {
        // Later refreshes reuse the existing pool and pass it to the new adapter.
        if (pool == null) pool = new DownloadManager(4);

        // A new ad object is made on every refresh and handed to the adapter, but only requestAd
        // loads it.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.full_banner_test_unit_id));

        records = database.getPracticesByPrefix("T");

        // Missing rows are searched for only when there are fewer rows than practices; equal
        // counts skip the check.
        if (practices.size() > records.size()) {
            ArrayList<String> shouldInsert = new ArrayList<>();
            for (Practice practice : practices) {
                shouldInsert.add(practice.getId());
            }

            // A row's id is matched against a practice id. Ids that have a row are removed from
            // the insert list.
            for (TestSummary testSummary : records) {
                // contains and remove compare with equals, so ids must match exactly here, while
                // the insert loop below matches them ignoring case. Example: practices T1, T2 and
                // T3 with rows for T1 and T2 leave only T3 to insert.
                if (shouldInsert.contains(testSummary.getId())) {
                    shouldInsert.remove(testSummary.getId());
                }
            }

            if (shouldInsert.size() > 0) {
                for (String item : shouldInsert) {
                    for (Practice practice : practices) {
                        if (practice.getId().equalsIgnoreCase(item)) {
                            // The new row takes its name, version and question count from the
                            // practice and starts every other field at zero or empty.
                            database.insertSummary(new TestSummary(item,practice.getName(),
                                    practice.getVersion(),practice.getNum_questions(),0,0,0,"",0L,0,0L,0));
                        }
                    }
                }
            }
        }

        for (Practice practice : practices) {
            String practiceId = practice.getId();
            ArrayList<Integer> scores = database.getScoresById(practiceId);
            // In this branch index 0 is read as the stored version and indexes 1 to 3 as total,
            // listening and reading scores; a list of 5 or more values leaves the practice's
            // scores unchanged.
            if (scores.size() < 5) {
                int version = practice.getVersion();
                int oldVersion = scores.get(0);
                // When the loaded practice has a newer version, the stored version is updated and
                // the practice's folder under the app files directory is deleted.
                if (version > oldVersion) {
                    database.updateVersion(practice.getId(),version);
                    File practiceFolder = new File(context.getFilesDir().toString() + "/" + practice.getId() + "/");
                    AppUtils.deleteRecursive(practiceFolder);
                    practice.setVersion(scores.get(0));
                }
                practice.setScore(scores.get(1));
                practice.setScoreLC(scores.get(2));
                practice.setScoreRC(scores.get(3));
            }

            // The download flag is recomputed on every refresh from what AppUtils finds on disk.
            if (AppUtils.isPracticeDownloaded(context,practice)) {
                practice.setIsDownloaded(1);
            } else {
                practice.setIsDownloaded(0);
            }
        }

        zipPassword = RetryDemo.read(context);
        adapter = new FullTestAdapter(context, practices, pool, zipPassword,interstitialAd);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerDecoration itemDecoration = new DividerDecoration(context);
        // The divider is added only when no decoration is present, so repeated refreshes do not
        // stack lines.
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapter);
        // A cache as large as the list lets rows that scroll off screen keep their views without
        // being rebound.
        mRecyclerView.setItemViewCacheSize(practices.size());
    }

    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // When ads are disabled the ad object stays unloaded.
        if (AppUtils.isAdEnabled(context)) interstitialAd.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.full_test_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before onActivityCreated created these
        // objects.
        if (database != null) {
            database.close();
        }
        if (pool != null) {
            pool.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        database = new ToeicDbHelper(context);
        records = new ArrayList<>();

        // A failure to prepare the database is turned into an Error, which ends the app instead of
        // showing an empty list.
        try {
            database.prepareDatabase();
        } catch (IOException mIOException) {
            throw new Error("Unable to create DB");
        }

        try {
            database.openExistingDatabase();
        } catch(SQLException mSQLException) {
            throw mSQLException;
        }

        // Practices must be loaded before refreshPractices, which iterates over them.
        this.practices = FileResolver.loadPractices(context, "FullTest", true);
        refreshPractices();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 199 triggers a refresh; resultCode and data are ignored.
        if (requestCode == 199) {
            refreshPractices();
            requestAd();
        }
    }
}
