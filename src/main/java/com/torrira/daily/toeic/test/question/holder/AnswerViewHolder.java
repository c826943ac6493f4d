/*
 * Shows one unanswered child as A–D radio options and writes the user's pick back into that child.
 * bind detaches the old listeners, restores the child's saved choice, sets the heading by the
 * child's type, and only then attaches listeners tied to the new child. That order keeps the
 * restoring of a choice from firing a listener and writing into any child.
 */
package com.torrira.daily.toeic.test.question.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.helper.QuestionChild;

public class AnswerViewHolder extends BaseViewHolder {
    @BindView(R.id.radio_group) RadioGroup mRadioGroup;
    @BindView(R.id.radio_A) RadioButton mRadioA;
    @BindView(R.id.radio_B) RadioButton mRadioB;
    @BindView(R.id.radio_C) RadioButton mRadioC;
    @BindView(R.id.radio_D) RadioButton mRadioD;
    @BindView(R.id.content_text_no_answer) TextView mTextContent;

    private AnswerViewHolder(View v) {
        super(v);
    }

    public static AnswerViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_answer, parent, false);
        return new AnswerViewHolder(view);
    }

    /**
     * testId receives the adapter's base path and must be non-empty. Its first letter picks the
     * numbering offset.
     */
    public void bind(Context context, int index, QuestionChild child, String testId) {
        // A recycled holder still has the previous question's listeners, choice and option D.
        mRadioA.setOnCheckedChangeListener(null);
        mRadioB.setOnCheckedChangeListener(null);
        mRadioC.setOnCheckedChangeListener(null);
        mRadioD.setOnCheckedChangeListener(null);
        mRadioGroup.clearCheck();

        // Hidden for an empty D answer and shown otherwise, so a reused holder is reset either
        // way.
        if (child.getAnswerD().isEmpty()) {
            mRadioD.setVisibility(View.GONE);
        } else {
            mRadioD.setVisibility(View.VISIBLE);
        }

        int chooseAnswer = child.getChooseAnswer();
        // A choice outside 1 to 4, such as 0 for no answer yet, leaves every option unchecked
        // after clearCheck.
        switch (chooseAnswer) {
            case 1:
                mRadioA.setChecked(true);
                break;
            case 2:
                mRadioB.setChecked(true);
                break;
            case 3:
                mRadioC.setChecked(true);
                break;
            case 4:
                mRadioD.setChecked(true);
                break;
        }

        // Example: index 0 shows "Question 1", or "Question 11" when testId starts with B.
        int questionIndex = index + 1;
        /*
         * If this is B then correct index of
         * question will start in 11.
         */
        if (testId.substring(0, 1).equalsIgnoreCase("B"))
            questionIndex = index + 11;

        int typeId = child.getTypeId();
        // Each label is " (A) " and so on, followed by the answer text, for example " (A) cat".
        String strAnswerA = AppUtils.concat(" (A) ", child.getAnswerA());
        String strAnswerB = AppUtils.concat(" (B) ", child.getAnswerB());
        String strAnswerC = AppUtils.concat(" (C) ", child.getAnswerC());
        String strAnswerD = AppUtils.concat(" (D) ", child.getAnswerD());

        // Type 1 shows no heading and type 2 only the question number, and neither sets the option
        // labels here. Any other type shows the child's content with labelled options in a
        // vertical group.
        if (typeId == 1 || typeId == 2) {
            if (typeId == 1) {
                mTextContent.setVisibility(View.GONE);
            } else {
                mTextContent.setVisibility(View.VISIBLE);
                mTextContent.setText("Question " + questionIndex);
            }
        } else {
            mRadioGroup.setOrientation(RadioGroup.VERTICAL);
            mTextContent.setVisibility(View.VISIBLE);
            mTextContent.setText(child.getContent());
            mRadioA.setText(strAnswerA);
            mRadioB.setText(strAnswerB);
            mRadioC.setText(strAnswerC);
            mRadioD.setText(strAnswerD);
        }

        // Only a true event writes, so unchecking the previously selected option in the group does
        // not overwrite the new choice. A to D store 1 to 4, the same codes the switch above
        // reads.
        mRadioA.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                child.setChooseAnswer(1);
                mRadioA.setChecked(true);
            }
        });

        mRadioB.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                child.setChooseAnswer(2);
                mRadioB.setChecked(true);
            }
        });

        mRadioC.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                child.setChooseAnswer(3);
                mRadioC.setChecked(true);
            }
        });

        mRadioD.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                child.setChooseAnswer(4);
                mRadioD.setChecked(true);
            }
        });
    }

}
