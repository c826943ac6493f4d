/*
 * Binds the transcript text view of a TranscriptViewHolder when constructed and nulls it on
 * unbind. A missing or mistyped view makes the constructor fail, and a repeated unbind throws
 * because the target reference is already cleared.
 */
package com.torrira.daily.toeic.test.question.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;

public class TranscriptViewHolder_ViewBinding implements Unbinder {
  private TranscriptViewHolder target;

  public TranscriptViewHolder_ViewBinding(TranscriptViewHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.transcript, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TranscriptViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
