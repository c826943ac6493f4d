/*
 * Holds one row of the practice list: the name, the score and a part image, plus the download,
 * progress and downloaded icons. create inflates the row. bind fills the row from a Practice and
 * keeps that practice for getPractice and resetDownloadState. The other state methods move the row
 * between download states and rely on bind having run first.
 */
package com.torrira.daily.toeic.test.practice;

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

public class PracticeViewHolder extends BaseViewHolder {
    @BindView(R.id.image_test) ImageView mImageTest;
    @BindView(R.id.tv_name_practice) TextView mTextName;
    @BindView(R.id.score_test) TextView mTextScore;
    @BindView(R.id.image_download) ImageView mImageDownload;
    @BindView(R.id.image_downloaded) ImageView mImageDownloaded;
    @BindView(R.id.circle_progress) CircleProgressBar mCircleProgressBar;
    private Practice practice;

    private PracticeViewHolder(View itemView) {
        super(itemView);
    }

    public static PracticeViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pratice, parent, false);
        return new PracticeViewHolder(view);
    }

    public Practice getPractice() {
        return this.practice;
    }

    /**
     * Also clears the practice's downloaded flag, so the next bind shows the download icon again.
     */
    public void resetDownloadState() {
        practice.setIsDownloaded(0);
        mCircleProgressBar.setProgress(0);
        mCircleProgressBar.setVisibility(View.GONE);
        mImageDownloaded.setVisibility(View.GONE);
        mImageDownload.setVisibility(View.VISIBLE);
    }

    public void bind(Context context, final Practice practice) {
        this.practice = practice;
        mTextName.setText(practice.getName());
        // A score above the question count is reset to 0 on the practice itself, not just in the
        // text. For example, a score of 12 with 10 questions shows "0 / 10".
        if (practice.getScore() > practice.getNum_questions()) {
            practice.setScore(0);
        }
        String score = AppUtils.concat(context.getString(R.string.my_score),
                String.valueOf(practice.getScore()),
                " / ",
                String.valueOf(practice.getNum_questions()));
        mTextScore.setText(score);
        // Only the first character of the id picks the image; "D" or any letter not listed shows
        // the part 4 image.
        String part = this.practice.getId().substring(0, 1);
        switch (part) {
            case "A":
                this.mImageTest.setImageResource(R.drawable.part1);
                break;
            case "B":
                this.mImageTest.setImageResource(R.drawable.part2);
                break;
            case "C":
                this.mImageTest.setImageResource(R.drawable.part3);
                break;
            case "X":
                this.mImageTest.setImageResource(R.drawable.part5);
                break;
            case "Y":
                this.mImageTest.setImageResource(R.drawable.part6);
                break;
            case "Z":
                this.mImageTest.setImageResource(R.drawable.part7);
                break;
            default:
                this.mImageTest.setImageResource(R.drawable.part4);
                break;
        }
        // Any positive flag counts as downloaded. The other branch leaves the progress circle's
        // visibility unchanged.
        if (practice.getIsDownloaded() > 0) {
            mImageDownloaded.setVisibility(View.VISIBLE);
            mImageDownload.setVisibility(View.GONE);
            mCircleProgressBar.setVisibility(View.GONE);
        } else {
            mImageDownloaded.setVisibility(View.GONE);
            mImageDownload.setVisibility(View.VISIBLE);
        }
        // Every bind resets the maximum to 100 and the label to "0%", so updateProgress takes a
        // percentage.
        mCircleProgressBar.setMax(100);
        mCircleProgressBar.setText("0%");
    }

    public void showDownloaded() {
        mCircleProgressBar.setVisibility(View.GONE);
        mImageDownload.setVisibility(View.GONE);
        mImageDownloaded.setVisibility(View.VISIBLE);
    }

    /**
     * The downloaded icon is not touched here.
     */
    public void showDownloading() {
        mImageDownload.setVisibility(View.GONE);
        mCircleProgressBar.setVisibility(View.VISIBLE);
    }

    public void updateProgress(int progress) {
        // For example, 45 shows the label "45 %" and fills 45 of the 100 set by bind.
        mCircleProgressBar.setText(progress + " %");
        mCircleProgressBar.setProgress(progress);
    }

}
