/*
 * Fills the row holder's four view fields from the item view by id (image_folder, name_download,
 * size_folder and remove_folder) and clears them on unbind. The target is detached before the
 * fields are nulled, so calling unbind twice throws IllegalStateException.
 */
package com.torrira.daily.toeic.test.managefile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;

public class ManageDownloadHolder_ViewBinding implements Unbinder {
  private ManageDownloadHolder target;

  public ManageDownloadHolder_ViewBinding(ManageDownloadHolder target, View source) {
    this.target = target;

    target.mImageFolder = Utils.findRequiredViewAsType(source, R.id.image_folder, "field 'mImageFolder'", ImageView.class);
    target.mTxtNameDownload = Utils.findRequiredViewAsType(source, R.id.name_download, "field 'mTxtNameDownload'", TextView.class);
    target.mTxtSize = Utils.findRequiredViewAsType(source, R.id.size_folder, "field 'mTxtSize'", TextView.class);
    // mImageRemove is the field the adapter attaches the delete listener to.
    target.mImageRemove = Utils.findRequiredViewAsType(source, R.id.remove_folder, "field 'mImageRemove'", ImageView.class);
  }

  @Override
  public void unbind() {
    ManageDownloadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageFolder = null;
    target.mTxtNameDownload = null;
    target.mTxtSize = null;
    target.mImageRemove = null;
  }
}
