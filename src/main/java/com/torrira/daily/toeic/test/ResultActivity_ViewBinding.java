/*
 * Binds ResultActivity's view fields to views found under a source view, and clears them again.
 * The constructor looks up each id with findRequiredViewAsType, which fails if the view is missing
 * or of another type, and assigns it to the matching field. unbind nulls the same fields and the
 * stored target, so it works once per binding; a second call throws IllegalStateException.
 */
package com.torrira.daily.toeic.test;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeat call.
   */
  private ResultActivity target;

  public ResultActivity_ViewBinding(ResultActivity target, View source) {
    this.target = target;

    // The text passed with each id names the field in the error raised when the view can't be
    // found or cast.
    target.mTxtTotalScore = Utils.findRequiredViewAsType(source, R.id.txt_total_score, "field 'mTxtTotalScore'", TextView.class);
    target.mTxtScoreProgress = Utils.findRequiredViewAsType(source, R.id.txt_my_score, "field 'mTxtScoreProgress'", TextView.class);
    target.mTxtScoreListening = Utils.findRequiredViewAsType(source, R.id.txt_score_listening, "field 'mTxtScoreListening'", TextView.class);
    target.mTxtScoreReading = Utils.findRequiredViewAsType(source, R.id.txt_score_reading, "field 'mTxtScoreReading'", TextView.class);
    target.mTxtScorePart1 = Utils.findRequiredViewAsType(source, R.id.score_part1, "field 'mTxtScorePart1'", TextView.class);
    target.mTxtScorePart2 = Utils.findRequiredViewAsType(source, R.id.score_part2, "field 'mTxtScorePart2'", TextView.class);
    target.mTxtScorePart3 = Utils.findRequiredViewAsType(source, R.id.score_part3, "field 'mTxtScorePart3'", TextView.class);
    target.mTxtScorePart4 = Utils.findRequiredViewAsType(source, R.id.score_part4, "field 'mTxtScorePart4'", TextView.class);
    target.mTxtScorePart5 = Utils.findRequiredViewAsType(source, R.id.score_part5, "field 'mTxtScorePart5'", TextView.class);
    target.mTxtScorePart6 = Utils.findRequiredViewAsType(source, R.id.score_part6, "field 'mTxtScorePart6'", TextView.class);
    target.mTxtScorePart7 = Utils.findRequiredViewAsType(source, R.id.score_part7, "field 'mTxtScorePart7'", TextView.class);
    target.mProgressScore = Utils.findRequiredViewAsType(source, R.id.score_progress, "field 'mProgressScore'", ProgressBar.class);
    target.mBtnReviewTest = Utils.findRequiredViewAsType(source, R.id.btn_review_practice, "field 'mBtnReviewTest'", Button.class);
  }

  @Override
  public void unbind() {
    ResultActivity target = this.target;
    // Checked first, so a second unbind fails at once instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    target.mTxtTotalScore = null;
    target.mTxtScoreProgress = null;
    target.mTxtScoreListening = null;
    target.mTxtScoreReading = null;
    target.mTxtScorePart1 = null;
    target.mTxtScorePart2 = null;
    target.mTxtScorePart3 = null;
    target.mTxtScorePart4 = null;
    target.mTxtScorePart5 = null;
    target.mTxtScorePart6 = null;
    target.mTxtScorePart7 = null;
    target.mProgressScore = null;
    target.mBtnReviewTest = null;
  }
}
