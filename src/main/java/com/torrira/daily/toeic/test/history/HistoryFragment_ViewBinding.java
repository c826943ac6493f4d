/*
 * Finds the fragment's list and empty-text views by id inside the given root view and stores them
 * in its fields; unbind sets both fields back to null.
 */
package com.torrira.daily.toeic.test.history;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;

public class HistoryFragment_ViewBinding implements Unbinder {
    private HistoryFragment target;

    public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
        this.target = target;

        // The lookup fails with an exception if the id is missing or the view is not of the
        // requested type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_history, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtNoHistory = Utils.findRequiredViewAsType(source, R.id.txt_no_history, "field 'mTxtNoHistory'", TextView.class);
    }

    @Override
    public void unbind() {
        HistoryFragment target = this.target;
        if (target == null) {
            // A second call to unbind throws, because the target was cleared by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mTxtNoHistory = null;
    }
}
