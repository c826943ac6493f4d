/*
 * Lists the practices of one test part with their stored scores and download state, and rebuilds
 * that list when a result comes back. onCreateView reads the part number argument.
 * onActivityCreated then opens the test database, derives the id prefix and folder name, loads the
 * practices, creates the DownloadManager and the ads, and calls setupList. setupList syncs the
 * database with the loaded practices, copies the scores into them, and attaches a PracticeAdapter
 * that shares the download manager, zip password and interstitial ad. onDestroy releases the
 * database helper and the download manager. onPause saves the scroll position and onResume
 * restores it.
 */
package com.torrira.daily.toeic.test.practice;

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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.FileResolver;
import com.torrira.daily.toeic.test.common.RetryDemo;
import com.torrira.daily.toeic.test.common.views.BottomSpacingDecoration;
import com.torrira.daily.toeic.test.common.views.DividerDecoration;
import com.torrira.daily.toeic.test.helper.Practice;
import com.torrira.daily.toeic.test.helper.TestSummary;
import com.torrira.daily.toeic.test.helper.ToeicDbHelper;

import download.manager.core.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ListPracticeFragment extends Fragment {
    private Unbinder unbinder;
    private ArrayList<Practice> practices;
    private ArrayList<TestSummary> testSummaries;
    private ToeicDbHelper toeicDbHelper;
    private String part;
    private String zipPassword;
    private int partNumber;
    private Context context;
    private PracticeAdapter adapter;
    private InterstitialAd interstitialAd;
    /**
     * Set on the first banner load, once the bottom spacing decoration has been added, so later
     * loads don't add another.
     */
    private boolean adInserted = false;
    /**
     * scrollPosition and scrollOffset hold the first visible row and its top offset from the
     * recycler's padding, from onPause until onResume.
     */
    private int scrollPosition = 0;
    private int scrollOffset;
    private LinearLayoutManager layoutManager;
    private DownloadManager executor;

    @BindView(R.id.recycle_pratice) RecyclerView mRecyclerView;
    @BindView(R.id.ad_view_practice) AdView mAdView;

    public ListPracticeFragment() { }

    /**
     * The part number chosen here picks both the id prefix and the "ListPart" folder the practices
     * load from.
     */
    public static ListPracticeFragment newInstance(int partNumber) {
        ListPracticeFragment instance = new ListPracticeFragment();
        Bundle args = new Bundle();
        args.putInt("Version", partNumber);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Runs on first creation and again whenever request 888 returns, and builds a new adapter each
     * time. It needs toeicDbHelper, practices, executor and interstitialAd, all of which
     * onActivityCreated sets first.
     */
    private void setupList() {
        //check new test
        testSummaries = toeicDbHelper.getPracticesByPrefix(part);

        // Adds summary rows only when there are more practices than summaries. Ids are removed
        // by exact match, but the insert matches ids case-insensitively.
        if (practices.size() > testSummaries.size()) {
            // Starts with every loaded id and strips those that already have a summary. For
            // example, practices A1, A2 and A3 with a summary only for A1 leave A2 and A3 to
            // insert.
            ArrayList<String> newTest = new ArrayList<>();
            for (Practice practice : practices) {
                newTest.add(practice.getId());
            }
            for (TestSummary testSummary : testSummaries) {
                if (newTest.contains(testSummary.getId())) {
                    newTest.remove(testSummary.getId());
                }
            }
            if (newTest.size() > 0) {
                for (String test : newTest) {
                    for (Practice practice : practices) {
                        if (practice.getId().equalsIgnoreCase(test)) {
                            // A new summary keeps the practice's name, version and question count,
                            // with zeros and an empty string in the remaining fields.
                            TestSummary testSummary = new TestSummary(test, practice.getName(), practice.getVersion(), practice.getNum_questions(), 0, 0, 0, "", 0L, 0, 0L, 0);
                            toeicDbHelper.insertSummary(testSummary);
                        }
                    }
                }
            }
        }

        zipPassword = RetryDemo.read(context);
        for (Practice practice : practices) {
            String id = practice.getId();
            // Index 0 is compared with the practice version, and indexes 1 to 3 become the total,
            // LC and RC scores; these values are used only when the list has fewer than five
            // entries.
            ArrayList<Integer> infoTest = toeicDbHelper.getScoresById(id);
            if (infoTest.size() < 5) {
                // When the loaded practice carries a higher version than the database, the stored
                // version is raised and the practice's folder is deleted before the download check
                // below.
                if (practice.getVersion() > infoTest.get(0)) {
                    toeicDbHelper.updateVersion(practice.getId(), practice.getVersion());
                    File file = new File(context.getFilesDir().toString() + "/" + practice.getId() + "/");
                    AppUtils.deleteRecursive(file);
                    practice.setVersion(infoTest.get(0));
                }
                practice.setScore(infoTest.get(1));
                practice.setScoreLC(infoTest.get(2));
                practice.setScoreRC(infoTest.get(3));
            }
            if (AppUtils.isPracticeDownloaded(context, practice)) {
                practice.setIsDownloaded(1);
            } else {
                practice.setIsDownloaded(0);
            }
        }

        adapter = new PracticeAdapter(context, practices, executor, zipPassword, interstitialAd);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerDecoration itemDecoration = new DividerDecoration(context);
        // setupList can run more than once, so the divider is added only while the recycler has no
        // decorations.
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(itemDecoration);
        // Sizes the view cache to the whole list, so rows scrolled off screen are kept in the
        // cache rather than rebound.
        mRecyclerView.setItemViewCacheSize(practices.size());
        mRecyclerView.setAdapter(adapter);
    }

    private void loadInterstitialAd() {
        AdRequest request = new AdRequest.Builder().build();
        if (AppUtils.isAdEnabled(context)) interstitialAd.loadAd(request);
    }

    /**
     * partNumber is read in onCreateView, which runs before this, so the switch below sees the
     * argument.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        this.toeicDbHelper = new ToeicDbHelper(context);
        testSummaries = new ArrayList<>();
        try {
            this.toeicDbHelper.prepareDatabase();
        } catch (IOException e) {
            // A failure to prepare the database stops the fragment with an Error rather than
            // continuing without data.
            throw new Error("Unable to create DB");
        }
        try {
            this.toeicDbHelper.openExistingDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        // Maps partNumber to the id prefix: 2→B, 3→C, 4→D, 5→X, 6→Y, 7→Z. Any other value maps to A.
        switch (partNumber) {
            case 2:
                part = "B";
                break;
            case 3:
                part = "C";
                break;
            case 4:
                part = "D";
                break;
            case 5:
                part = "X";
                break;
            case 6:
                part = "Y";
                break;
            case 7:
                part = "Z";
                break;
            default:
                part = "A";
                break;
        }
        // For example, part number 3 loads from "ListPart3".
        String folder_name = AppUtils.concat("ListPart", String.valueOf(partNumber));
        practices = FileResolver.loadPractices(context, folder_name, true);
        executor = new DownloadManager(4);

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.full_banner_test_unit_id));

        // The interstitial is created whether or not ads are enabled, because the adapter always
        // receives it; loading and the banner listener happen only when ads are enabled.
        if (AppUtils.isAdEnabled(context)) {
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
            mAdView.loadAd(request);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    // mRecyclerView is null once onDestroyView clears the bindings, so a late load
                    // adds nothing. adInserted limits the decoration to one, sized with ad_zero as
                    // its width and ad_margin as its height.
                    if (mRecyclerView != null && !adInserted) {
                        adInserted = true;
                        int spaceWidth = context.getResources().getDimensionPixelSize(R.dimen.ad_zero);
                        int spaceHeight = context.getResources().getDimensionPixelSize(R.dimen.ad_margin);

                        mRecyclerView.addItemDecoration(new BottomSpacingDecoration(adapter, spaceWidth, spaceHeight));
                    }
                    super.onAdLoaded();
                }
            });
        }
        setupList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 888 triggers a rebuild and a new interstitial request; other results
        // are ignored.
        if (requestCode == 888) {
            setupList();
            loadInterstitialAd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_practice, container, false);
        unbinder = ButterKnife.bind(this, view);
        partNumber = getArguments().getInt("Version");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are created in onActivityCreated, so each is checked for null before it is
        // released.
        if (this.toeicDbHelper != null) {
            this.toeicDbHelper.close();
        }
        if (executor != null) {
            executor.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (layoutManager != null) {
            // For example, a first child at top 40 with 16 of padding gives an offset of 24; a row
            // partly scrolled off gives a negative offset.
            scrollPosition = layoutManager.findFirstVisibleItemPosition();
            View startView = mRecyclerView.getChildAt(0);
            scrollOffset = (startView == null) ? 0 : (startView.getTop() - mRecyclerView.getPaddingTop());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (layoutManager != null) {
            // Before the first onPause, both values are 0, which scrolls to the top.
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }
}
