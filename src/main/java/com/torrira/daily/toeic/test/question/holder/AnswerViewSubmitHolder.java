/*
 * Shows an answered child in read-only form after submission. The user's choice is checked, the
 * correct option gets a scaled correct icon and color, and a wrong choice gets the incorrect icon
 * and color. Tapping an option row or the content text copies its text, while the radio buttons
 * are made unclickable so the choice can't change.
 */
package com.torrira.daily.toeic.test.question.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.helper.QuestionChild;

public class AnswerViewSubmitHolder extends BaseViewHolder {
    @BindView(R.id.radio_group_submit) RadioGroup mRadioGroup;
    @BindView(R.id.radio_A_submit) RadioButton mRadioA;
    @BindView(R.id.radio_B_submit) RadioButton mRadioB;
    @BindView(R.id.radio_C_submit) RadioButton mRadioC;
    @BindView(R.id.radio_D_submit) RadioButton mRadioD;
    @BindView(R.id.content_text) TextView mTextViewContent;
    @BindView(R.id.bg_radioA) LinearLayout mBgRadioA;
    @BindView(R.id.bg_radioB) LinearLayout mBgRadioB;
    @BindView(R.id.bg_radioC) LinearLayout mBgRadioC;
    @BindView(R.id.bg_radioD) LinearLayout mBgRadioD;

    private AnswerViewSubmitHolder(View v) {
        super(v);
    }

    public static AnswerViewSubmitHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_answer_submit, parent, false);
        return new AnswerViewSubmitHolder(view);
    }

    /**
     * Puts the icon at the end of the button with 20 pixels of padding and recolors the text.
     */
    private void applyResultStyle(RadioButton radio, Drawable icon, int textColor) {
        radio.setCompoundDrawablePadding(20);
        radio.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        radio.setTextColor(textColor);
    }

    /**
     * Null and non-bitmap drawables come back unchanged. A bitmap is resized to its intrinsic size
     * times scale, rounded and unfiltered; for example, 100 by 80 at 0.3 gives 30 by 24.
     */
    public Drawable scaleDrawable(Context context, Drawable drawable, float scale) {
        if (drawable == null || !(drawable instanceof BitmapDrawable)) return drawable;

        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap,
                Math.round(drawable.getIntrinsicWidth() * scale),
                Math.round(drawable.getIntrinsicHeight() * scale), false);

        return new BitmapDrawable(context.getResources(), bitmapResized);
    }

    public void bind(Context c, QuestionChild child) {
        int correctAnswer = child.getCorrectAnswer();   // A = 1, B = 2, C = 3, D = 4
        int chooseAnswer = child.getChooseAnswer();     // A = 1, B = 2, C = 3, D = 4

        // D is only hidden here and never made visible again, which is why the adapter keeps these
        // holders out of reuse.
        if (child.getAnswerD().isEmpty()) {
            mRadioD.setVisibility(View.GONE);
        }

        /*
         * Display and check user's answer
         */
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

        /*
         * Setup image answer correct
         * and incorrect
         */
        Drawable right = ContextCompat.getDrawable(c, R.drawable.correct);
        Drawable wrong = ContextCompat.getDrawable(c, R.drawable.incorrect);

        Drawable iconRight = scaleDrawable(c, right, 0.3f);
        Drawable iconWrong = scaleDrawable(c, wrong, 0.35f);

        String strAnswerA = AppUtils.concat(" (A) ", child.getAnswerA());
        String strAnswerB = AppUtils.concat(" (B) ", child.getAnswerB());
        String strAnswerC = AppUtils.concat(" (C) ", child.getAnswerC());
        String strAnswerD = AppUtils.concat(" (D) ", child.getAnswerD());

        mRadioA.setText(strAnswerA);
        mRadioB.setText(strAnswerB);
        mRadioC.setText(strAnswerC);
        mRadioD.setText(strAnswerD);

        /*
         * Copy text when click on options
         * And make it unable to click it
         */
        mTextViewContent.setOnClickListener(view -> {
            AppUtils.copyText(c, mTextViewContent.getText().toString());
        });

        mBgRadioA.setOnClickListener(view -> {
            AppUtils.copyText(c, mRadioA.getText().toString());
        });

        mBgRadioB.setOnClickListener(view -> {
            AppUtils.copyText(c, mRadioB.getText().toString());
        });

        mBgRadioC.setOnClickListener(view -> {
            AppUtils.copyText(c, mRadioC.getText().toString());
        });

        mBgRadioD.setOnClickListener(view -> {
            AppUtils.copyText(c, mRadioD.getText().toString());
        });

        // Taps are handled by the option rows, which copy the label, so the radio buttons
        // themselves must not toggle the shown choice.
        mRadioA.setClickable(false);
        mRadioB.setClickable(false);
        mRadioC.setClickable(false);
        mRadioD.setClickable(false);

        /*
         * Display image of correct and
         * incorrect answer
         */
        int correct = ContextCompat.getColor(c, R.color.correct);
        int incorrect = ContextCompat.getColor(c, R.color.incorrect);

        // The correct option is styled first, so that for an incorrect child the chosen option's
        // incorrect style is applied after it. Example: correct 2 with chosen 4 marks B correct
        // and D incorrect; chosen 0 marks only the correct option.
        switch (correctAnswer) {
            case 1: applyResultStyle(mRadioA, iconRight, correct); break;
            case 2: applyResultStyle(mRadioB, iconRight, correct); break;
            case 3: applyResultStyle(mRadioC, iconRight, correct); break;
            case 4: applyResultStyle(mRadioD, iconRight, correct); break;
        }

        if (!child.isCorrect()) {
            switch (chooseAnswer) {
                case 1: applyResultStyle(mRadioA, iconWrong, incorrect); break;
                case 2: applyResultStyle(mRadioB, iconWrong, incorrect); break;
                case 3: applyResultStyle(mRadioC, iconWrong, incorrect); break;
                case 4: applyResultStyle(mRadioD, iconWrong, incorrect); break;
            }
        }

        String strAnswerAddition = child.getContent();

        // Empty content hides the text view; otherwise the text is set without changing
        // visibility.
        if (strAnswerAddition.isEmpty()) {
            mTextViewContent.setVisibility(View.GONE);
        }
        else {
            mTextViewContent.setText(strAnswerAddition);
        }
    }

}
