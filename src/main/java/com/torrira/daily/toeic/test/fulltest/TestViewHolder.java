/*
 * Row view for one full test. It shows the test's name, its listening, reading and total scores,
 * and one of three download states: a download icon, a progress ring or a downloaded icon. bind
 * stores the Practice and sets the initial state. showNotDownloaded and getPractice depend on that
 * stored Practice, so bind must run first. The other show methods and updateProgress then switch
 * the state as a download proceeds.
 */
package com.torrira.daily.toeic.test.fulltest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.common.views.CircleProgressBar;
import com.torrira.daily.toeic.test.helper.Practice;

public class TestViewHolder extends BaseViewHolder {
    @BindView(R.id.txt_name_test)
    TextView mTxtNameTest;

    @BindView(R.id.image_download_test)
    ImageView mImageDownload;

    @BindView(R.id.image_downloaded_test)
    ImageView mImageDownloaded;

    @BindView(R.id.circle_progress_test)
    CircleProgressBar mCircleProgressBar;

    @BindView(R.id.txt_score_full_test)
    TextView mTxtTotalScore;

    @BindView(R.id.txt_score_rc)
    TextView mTxtScoreRC;

    @BindView(R.id.txt_score_lc)
    TextView mTxtScoreLC;

    /**
     * Set by bind and null before the first bind.
     */
    private Practice practice;

    private TestViewHolder(final View view) {
        super(view);
    }

    public static TestViewHolder create(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_full_test, parent, false);
        return new TestViewHolder(view);
    }

    public Practice getPractice() {
        return practice;
    }

    public void showNotDownloaded() {
        // Resetting the flag and the progress means a later bind shows the download icon and the
        // ring starts empty.
        practice.setIsDownloaded(0);
        mCircleProgressBar.setProgress(0);
        mCircleProgressBar.setVisibility(View.GONE);
        mImageDownloaded.setVisibility(View.GONE);
        mImageDownload.setVisibility(View.VISIBLE);
    }

    public void bind(Context context, Practice practice) {
        this.practice = practice;

        // Set name of practice
        mTxtNameTest.setText(practice.getName());

        int listenScore = practice.getScoreLC();
        int readScore = practice.getScoreRC();

        // Set total score
        mTxtTotalScore.setText(AppUtils.formatScore(String.valueOf(listenScore + readScore),
                context.getResources().getString(R.string.max_score)));
        mTxtScoreLC.setText(String.valueOf(listenScore));
        mTxtScoreRC.setText(String.valueOf(readScore));

        if (practice.getIsDownloaded() > 0) {
            mImageDownloaded.setVisibility(View.VISIBLE);
            mImageDownload.setVisibility(View.GONE);
            mCircleProgressBar.setVisibility(View.GONE);
        } else {
            // This branch does not change the ring's visibility, so the ring keeps whatever state
            // the holder already had.
            mImageDownloaded.setVisibility(View.GONE);
            mImageDownload.setVisibility(View.VISIBLE);
        }

        // Each bind resets max and label, but not the progress value, which updateProgress or
        // showNotDownloaded sets.
        mCircleProgressBar.setMax(100);
        mCircleProgressBar.setText("0%");
    }

    public void showDownloaded() {
        mCircleProgressBar.setVisibility(View.GONE);
        mImageDownload.setVisibility(View.GONE);
        mImageDownloaded.setVisibility(View.VISIBLE);
    }

    public void showDownloading() {
        // The downloaded icon is left as it is, and the ring shows its last progress until
        // updateProgress is called.
        mImageDownload.setVisibility(View.GONE);
        mCircleProgressBar.setVisibility(View.VISIBLE);

    }

    public void updateProgress(int progress) {
        // With the max of 100 set in bind, progress 40 sweeps 40 * 360 / 100 = 144 degrees; this
        // label has a space before the percent sign, unlike the "0%" set in bind.
        mCircleProgressBar.setText(progress + " %");
        mCircleProgressBar.setProgress(progress);
    }
}
