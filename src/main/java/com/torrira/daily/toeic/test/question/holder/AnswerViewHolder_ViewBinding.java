/*
 * Connects AnswerViewHolder's fields to the views in its layout by id, and clears them again. The
 * constructor looks each view up with Utils.findRequiredViewAsType, which throws an exception
 * naming the field when a view is missing or of the wrong type. unbind nulls every field and may
 * be called only once.
 */
package com.torrira.daily.toeic.test.question.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;

public class AnswerViewHolder_ViewBinding implements Unbinder {
  private AnswerViewHolder target;

  public AnswerViewHolder_ViewBinding(AnswerViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source, the root view the holder was created with.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mRadioA = Utils.findRequiredViewAsType(source, R.id.radio_A, "field 'mRadioA'", RadioButton.class);
    target.mRadioB = Utils.findRequiredViewAsType(source, R.id.radio_B, "field 'mRadioB'", RadioButton.class);
    target.mRadioC = Utils.findRequiredViewAsType(source, R.id.radio_C, "field 'mRadioC'", RadioButton.class);
    target.mRadioD = Utils.findRequiredViewAsType(source, R.id.radio_D, "field 'mRadioD'", RadioButton.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.content_text_no_answer, "field 'mTextContent'", TextView.class);
  }

  @Override
  public void unbind() {
    AnswerViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mRadioA = null;
    target.mRadioB = null;
    target.mRadioC = null;
    target.mRadioD = null;
    target.mTextContent = null;
  }
}
