/*
 * Binds and releases the single image view of an ImageViewHolder. The constructor throws if the
 * layout lacks an image view with that id, and a second unbind throws because the target is
 * already null.
 */
package com.torrira.daily.toeic.test.question.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;

public class ImageViewHolder_ViewBinding implements Unbinder {
  private ImageViewHolder target;

  public ImageViewHolder_ViewBinding(ImageViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_part1, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
