/*
 * Builds the rows of the test-history list and decides what a tap on a row does.
 * onCreateViewHolder makes a HistoryViewHolder and gives it a click listener, and onBindViewHolder
 * hands that holder the summary at its position. On a tap, the listener reads the holder's current
 * summary. If AppUtils reports that test as deleted, it shows a dialog; otherwise it starts
 * QuestionActivity with the test id and view mode 3.
 */
package com.torrira.daily.toeic.test.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torrira.daily.toeic.test.QuestionActivity;
import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.helper.TestSummary;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * Kept as given, not copied, so rows appear in the list's own order; the fragment sorts it
     * newest first before passing it in.
     */
    private ArrayList<TestSummary> histories;

    public HistoryAdapter(Context context, ArrayList<TestSummary> histories) {
        this.context = context;
        this.histories = histories;
    }

    /**
     * The custom title is a plain TextView: centred, bold, size 20, with 13 px padding on each
     * side. The message fills the test name into the dialog_test_deleted format string.
     */
    private void showDeletedDialog(String titleTest) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView title = new TextView(context);
        title.setText(titleTest);
        title.setPadding(13, 13, 13, 13);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        builder.setCustomTitle(title);
        builder.setMessage(String.format(context.getResources().getString(R.string.dialog_test_deleted), titleTest));
        builder.setCancelable(true)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        builder.setCancelable(true);
        builder.create();
        builder.show();
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // onCreateViewHolder only ever makes HistoryViewHolder, so any other BaseViewHolder would
        // be left unbound here.
        if (holder instanceof HistoryViewHolder) {
            TestSummary test = histories.get(position);
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            historyViewHolder.bind(context, test);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HistoryViewHolder viewHolder = HistoryViewHolder.create(parent);
        // The listener is attached once, when the holder is created, not on each bind. It reads
        // the holder's summary at click time, so a recycled holder opens the row it currently
        // shows.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(viewHolder));
        return viewHolder;
    }


    class ItemClickListener implements View.OnClickListener {

        final HistoryViewHolder holder;

        ItemClickListener(HistoryViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // A deleted test opens nothing. The check and the intent use the id, while the
            // dialog names the test by its name.
            if (AppUtils.isTestDeleted(context, holder.getTestResult().getId())) {
                showDeletedDialog(holder.getTestResult().getName());
            } else {
                Intent testIntent = new Intent(context, QuestionActivity.class);
                // The keys "Id_test" and "View_mode_test" must match what QuestionActivity reads;
                // 3 is the same mode number the fragment uses to load these rows.
                testIntent.putExtra("Id_test", holder.getTestResult().getId());
                testIntent.putExtra("View_mode_test", 3);
                context.startActivity(testIntent);
            }
        }
    }

}
