/*
 * Connects the seven view fields of TestViewHolder to the views with matching ids in the row
 * layout, and sets them to null again in unbind. The binding keeps its target only until unbind,
 * so that method can succeed just once.
 */
package com.torrira.daily.toeic.test.fulltest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.views.CircleProgressBar;

public class TestViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it is set in the constructor and cleared by unbind, which also marks
     * the binding as used.
     */
    private TestViewHolder target;



    public TestViewHolder_ViewBinding(TestViewHolder target, View source) {
        this.target = target;

        // Every lookup is required, so a row layout that lacks one of these ids, or has the wrong
        // view type, fails at construction. Each string names its field for that failure.
        target.mTxtNameTest = Utils.findRequiredViewAsType(source, R.id.txt_name_test, "field 'mTxtNameTest'", TextView.class);
        target.mImageDownload = Utils.findRequiredViewAsType(source, R.id.image_download_test, "field 'mImageDownload'", ImageView.class);
        target.mImageDownloaded = Utils.findRequiredViewAsType(source, R.id.image_downloaded_test, "field 'mImageDownloaded'", ImageView.class);
        target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress_test, "field 'mCircleProgressBar'", CircleProgressBar.class);
        target.mTxtTotalScore = Utils.findRequiredViewAsType(source, R.id.txt_score_full_test, "field 'mTxtTotalScore'", TextView.class);
        target.mTxtScoreRC = Utils.findRequiredViewAsType(source, R.id.txt_score_rc, "field 'mTxtScoreRC'", TextView.class);
        target.mTxtScoreLC = Utils.findRequiredViewAsType(source, R.id.txt_score_lc, "field 'mTxtScoreLC'", TextView.class);

    }

    @Override
    public void unbind() {
        TestViewHolder target = this.target;
        // A second unbind finds the target already cleared and throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null drops the holder's references to its row views, so they are
        // no longer reachable through the holder.
        target.mTxtNameTest = null;
        target.mImageDownload = null;
        target.mImageDownloaded = null;
        target.mCircleProgressBar = null;
        target.mTxtTotalScore = null;
        target.mTxtScoreRC = null;
        target.mTxtScoreLC = null;
    }
}
