/*
 * Shows the practices whose files are on the device and lets the user delete them. onCreateView
 * inflates the layout and binds the views. onActivityCreated then loads the full practice list,
 * keeps those AppUtils reports as downloaded, and hands that list to a ManageDownloadAdapter with
 * this fragment as its callback. The views are bound in onCreateView and cleared in onDestroyView,
 * so showEmptyState works only between those two calls.
 */
package com.torrira.daily.toeic.test.managefile;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.FileResolver;
import com.torrira.daily.toeic.test.common.views.DividerDecoration;
import com.torrira.daily.toeic.test.helper.Practice;

import java.util.ArrayList;

public class ManageDownloadFragment extends Fragment {
    private Context context;
    private Unbinder unbinder;
    private ArrayList<Practice> allPractices;
    private ArrayList<Practice> downloadedPractices;
    private ManageDownloadAdapter adapter;
    @BindView(R.id.recycle_manage) RecyclerView mRecyclerView;
    @BindView(R.id.txt_no_download) TextView mTxtNoDownload;

    public ManageDownloadFragment() {}

    /**
     * Called here when no practice is downloaded, and by the adapter after its last row is
     * deleted.
     */
    public void showEmptyState() {
        mRecyclerView.setVisibility(View.GONE);
        mTxtNoDownload.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Loads every practice under the name "AllTest". Each one's downloaded flag is then set to
        // 1 or 0 as it is checked.
        allPractices = FileResolver.loadPractices(context, "AllTest", true);
        downloadedPractices = new ArrayList<>();
        for (Practice practice : allPractices) {
            if (AppUtils.isPracticeDownloaded(context, practice)) {
                practice.setIsDownloaded(1);
                downloadedPractices.add(practice);
            } else {
                practice.setIsDownloaded(0);
            }
        }
        // The recycler gets a layout manager, a divider and an adapter only when at least one
        // practice is downloaded.
        if (downloadedPractices.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter = new ManageDownloadAdapter(context, downloadedPractices, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(layoutManager);
            DividerDecoration itemDecoration = new DividerDecoration(context);
            mRecyclerView.addItemDecoration(itemDecoration);
            mRecyclerView.setAdapter(adapter);
        } else {
            showEmptyState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manage_download_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
