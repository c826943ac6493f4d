/*
 * Shows the finished tests stored for mode 3, newest first. Views are bound in onCreateView and
 * cleared in onDestroyView. onActivityCreated sets the context, shows a one-time info dialog,
 * opens the database, loads the rows and either fills the list or shows the empty text. onPause
 * saves the first visible row and its pixel offset, and onResume scrolls back to them. The
 * database is closed in onDestroy.
 */
package com.torrira.daily.toeic.test.history;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.views.DividerDecoration;
import com.torrira.daily.toeic.test.helper.TestSummary;
import com.torrira.daily.toeic.test.helper.ToeicDbHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class HistoryFragment extends Fragment {

    @BindView(R.id.recycle_history)
    RecyclerView mRecyclerView;
    @BindView(R.id.txt_no_history)
    TextView mTxtNoHistory;

    private Unbinder unbinder;
    private Context context;
    private ToeicDbHelper database;
    private ArrayList<TestSummary> histories;
    private HistoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set in onPause and used in onResume; at the defaults of 0 and 0, the list is restored to its
     * very top.
     */
    private int scrollPosition = 0;
    private int scrollTop;

    private void showInfoDialog() {
        AlertDialog.Builder infoDialog = new AlertDialog.Builder(context);
        infoDialog.setMessage(R.string.info_history);
        infoDialog.setCancelable(true)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        infoDialog.setCancelable(true);
        infoDialog.create();
        infoDialog.show();
    }

    /**
     * The flag lives in the "PREFERENCE" file. A missing key reads as true, so the first call
     * shows the dialog and stores false, and later calls show nothing. apply() writes in the
     * background.
     */
    public void showInfoIfFirstRun() {
        SharedPreferences prefs = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        boolean isFirstRun = prefs.getBoolean("isFirstRun", true);
        if (isFirstRun) {
            showInfoDialog();
            context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).apply();
        }
    }

    public void showNoHistory() {
        mRecyclerView.setVisibility(View.GONE);
        mTxtNoHistory.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.history_fragment, container, false);
        // The Unbinder is kept so that onDestroyView can null out the bound view fields.
        unbinder = ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before showInfoIfFirstRun and the database helper, since both use
        // it.
        context = getActivity();
        showInfoIfFirstRun();
        database = new ToeicDbHelper(context);
        histories = new ArrayList<>();
        try {
            // prepareDatabase runs before openExistingDatabase. An IOException becomes an Error,
            // which stops the app.
            database.prepareDatabase();
        } catch (IOException e) {
            throw new Error("Unable to create DB");
        }

        try {
            database.openExistingDatabase();

        } catch (SQLException sqle) {
            throw sqle;

        }

        // This replaces the empty list created above.
        histories = database.getPracticesByMode(3);
        if (histories.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // Newest first
            Collections.sort(histories, (o1, o2) -> Long.valueOf(o2.getEndTime()).compareTo(o1.getEndTime()));
            // The comparator puts o2 before o1, so end times 100, 300 and 200 end up ordered 300,
            // 200, 100 before the adapter receives the list.
            adapter = new HistoryAdapter(context, histories);
            layoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(layoutManager);
            // A new divider is added on each run of this method that finds rows.
            mRecyclerView.addItemDecoration(new DividerDecoration(context));
            mRecyclerView.setAdapter(adapter);
        } else {
            showNoHistory();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // database is only assigned in onActivityCreated, so it can still be null here.
        if (database != null) {
            database.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // layoutManager stays null when there was no history, so no scroll state is saved or
        // restored.
        if (layoutManager != null) {
            scrollPosition = layoutManager.findFirstVisibleItemPosition();
            final View currentFirstChild = mRecyclerView.getChildAt(0);
            // The offset is the first child's top minus the list's top padding. A row scrolled 30
            // px out of sight with no padding gives -30, and onResume reproduces that partial
            // scroll.
            scrollTop = currentFirstChild == null ? 0 : currentFirstChild.getTop() - mRecyclerView.getPaddingTop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollTop);
        }
    }
}
