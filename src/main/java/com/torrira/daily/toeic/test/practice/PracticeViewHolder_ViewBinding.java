/*
 * Assigns the six row views, found by id in the item view, to the holder's fields: the part image,
 * the name, the score, the download and downloaded icons, and a CircleProgressBar. unbind detaches
 * the target first and then nulls all six fields, so calling it twice throws
 * IllegalStateException.
 */
package com.torrira.daily.toeic.test.practice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.views.CircleProgressBar;

public class PracticeViewHolder_ViewBinding implements Unbinder {
  private PracticeViewHolder target;

  public PracticeViewHolder_ViewBinding(PracticeViewHolder target, View source) {
    this.target = target;

    target.mImageTest = Utils.findRequiredViewAsType(source, R.id.image_test, "field 'mImageTest'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.tv_name_practice, "field 'mTextName'", TextView.class);
    target.mTextScore = Utils.findRequiredViewAsType(source, R.id.score_test, "field 'mTextScore'", TextView.class);
    target.mImageDownload = Utils.findRequiredViewAsType(source, R.id.image_download, "field 'mImageDownload'", ImageView.class);
    target.mImageDownloaded = Utils.findRequiredViewAsType(source, R.id.image_downloaded, "field 'mImageDownloaded'", ImageView.class);
    // The view with id circle_progress must be a CircleProgressBar, since it is looked up as that
    // class.
    target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgressBar'", CircleProgressBar.class);
  }

  @Override
  public void unbind() {
    PracticeViewHolder target = this.target;
    // The check comes before any field is touched, so a repeated call changes nothing on the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageTest = null;
    target.mTextName = null;
    target.mTextScore = null;
    target.mImageDownload = null;
    target.mImageDownloaded = null;
    target.mCircleProgressBar = null;
  }
}
