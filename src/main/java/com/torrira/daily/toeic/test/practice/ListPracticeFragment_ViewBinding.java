/*
 * Assigns the list (recycle_pratice) and the banner (ad_view_practice), found in the inflated
 * view, to the fragment's fields. unbind detaches the target and nulls both fields, so a second
 * call throws IllegalStateException.
 */
package com.torrira.daily.toeic.test.practice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.torrira.daily.toeic.test.R;

public class ListPracticeFragment_ViewBinding implements Unbinder {
  private ListPracticeFragment target;

  public ListPracticeFragment_ViewBinding(ListPracticeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_pratice, "field 'mRecyclerView'", RecyclerView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view_practice, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    ListPracticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the banner listener in the fragment sees a null list and skips adding its
    // decoration.
    target.mRecyclerView = null;
    target.mAdView = null;
  }
}
