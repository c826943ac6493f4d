/*
 * Binds the four views of one question row to ListQuestionAdapter.ViewHolder's package-private
 * fields when the holder is built, and nulls them on unbind. A view missing from the row layout
 * makes binding throw at once, and a second unbind throws IllegalStateException.
 */
package com.torrira.daily.toeic.test.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;

public class ListQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListQuestionAdapter.ViewHolder target;

  public ListQuestionAdapter$ViewHolder_ViewBinding(ListQuestionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextQuestion = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'mTextQuestion'", TextView.class);
    target.mTextYourAnswer = Utils.findRequiredViewAsType(source, R.id.txt_your_answer, "field 'mTextYourAnswer'", TextView.class);
    target.mTextCorrect = Utils.findRequiredViewAsType(source, R.id.txt_correct_answer, "field 'mTextCorrect'", TextView.class);
    target.mImageCheck = Utils.findRequiredViewAsType(source, R.id.image_check_question, "field 'mImageCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListQuestionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextQuestion = null;
    target.mTextYourAnswer = null;
    target.mTextCorrect = null;
    target.mImageCheck = null;
  }
}
