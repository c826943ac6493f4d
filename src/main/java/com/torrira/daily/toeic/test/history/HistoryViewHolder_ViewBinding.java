/*
 * Finds the row's icon and its three text views by id inside the inflated row view and stores them
 * in the holder's fields; unbind clears all four.
 */
package com.torrira.daily.toeic.test.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;

public class HistoryViewHolder_ViewBinding implements Unbinder {
    private HistoryViewHolder target;

    public HistoryViewHolder_ViewBinding(HistoryViewHolder target, View source) {
        this.target = target;

        // history_name_test is read as an ImageView, not a TextView. A missing id or a wrong view
        // type makes this lookup throw.
        target.mImageTest = Utils.findRequiredViewAsType(source, R.id.history_name_test, "field 'mImageTest'", ImageView.class);
        target.mTxtNameTest = Utils.findRequiredViewAsType(source, R.id.tv_history_name, "field 'mTxtNameTest'", TextView.class);
        target.mTxtHighScore = Utils.findRequiredViewAsType(source, R.id.tv_history_high_score, "field 'mTxtHighScore'", TextView.class);
        target.mTxtLastestTime = Utils.findRequiredViewAsType(source, R.id.tv_history_time, "field 'mTxtLastestTime'", TextView.class);
    }

    @Override
    public void unbind() {
        HistoryViewHolder target = this.target;
        // unbind works only once; it drops the target first, so a repeated call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImageTest = null;
        target.mTxtNameTest = null;
        target.mTxtHighScore = null;
        target.mTxtLastestTime = null;
    }
}
