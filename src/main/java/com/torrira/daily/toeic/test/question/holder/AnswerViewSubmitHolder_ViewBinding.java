/*
 * Wires the views of an AnswerViewSubmitHolder's answer layout into its fields, then clears them
 * again. The views are a radio group, four option buttons A to D, a background layout behind each
 * option and a content text view. The constructor does every lookup at once against the given root
 * view, and unbind may be called at most once afterwards.
 */
package com.torrira.daily.toeic.test.question.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;

public class AnswerViewSubmitHolder_ViewBinding implements Unbinder {
  private AnswerViewSubmitHolder target;

  public AnswerViewSubmitHolder_ViewBinding(AnswerViewSubmitHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must contain all ten views.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_submit, "field 'mRadioGroup'", RadioGroup.class);
    target.mRadioA = Utils.findRequiredViewAsType(source, R.id.radio_A_submit, "field 'mRadioA'", RadioButton.class);
    target.mRadioB = Utils.findRequiredViewAsType(source, R.id.radio_B_submit, "field 'mRadioB'", RadioButton.class);
    target.mRadioC = Utils.findRequiredViewAsType(source, R.id.radio_C_submit, "field 'mRadioC'", RadioButton.class);
    target.mRadioD = Utils.findRequiredViewAsType(source, R.id.radio_D_submit, "field 'mRadioD'", RadioButton.class);
    target.mBgRadioA = Utils.findRequiredViewAsType(source, R.id.bg_radioA, "field 'mBgRadioA'", LinearLayout.class);
    target.mBgRadioB = Utils.findRequiredViewAsType(source, R.id.bg_radioB, "field 'mBgRadioB'", LinearLayout.class);
    target.mBgRadioC = Utils.findRequiredViewAsType(source, R.id.bg_radioC, "field 'mBgRadioC'", LinearLayout.class);
    target.mBgRadioD = Utils.findRequiredViewAsType(source, R.id.bg_radioD, "field 'mBgRadioD'", LinearLayout.class);
    target.mTextViewContent = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'mTextViewContent'", TextView.class);
  }

  @Override
  public void unbind() {
    AnswerViewSubmitHolder target = this.target;
    // A second unbind call ends here, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mRadioA = null;
    target.mRadioB = null;
    target.mRadioC = null;
    target.mRadioD = null;
    target.mBgRadioA = null;
    target.mBgRadioB = null;
    target.mBgRadioC = null;
    target.mBgRadioD = null;
    target.mTextViewContent = null;
  }
}
