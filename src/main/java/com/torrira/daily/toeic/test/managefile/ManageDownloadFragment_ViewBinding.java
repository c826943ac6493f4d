/*
 * Assigns the views with ids recycle_manage and txt_no_download, found in the inflated root, to
 * the fragment's two fields. unbind nulls both fields after detaching the target, so a second call
 * throws IllegalStateException instead of touching the fragment again.
 */
package com.torrira.daily.toeic.test.managefile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;

public class ManageDownloadFragment_ViewBinding implements Unbinder {
  private ManageDownloadFragment target;

  public ManageDownloadFragment_ViewBinding(ManageDownloadFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_manage, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtNoDownload = Utils.findRequiredViewAsType(source, R.id.txt_no_download, "field 'mTxtNoDownload'", TextView.class);
  }

  @Override
  public void unbind() {
    ManageDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtNoDownload = null;
  }
}
