/*
 * Shows each question of a set as a numbered row in a list, reusing row views through a ViewHolder
 * stored as the row's tag. In result mode a row shows a correct or incorrect icon with the chosen
 * and the correct answer; otherwise it shows only the chosen answer, if any. Row numbers continue
 * on from numberOffset.
 */
package com.torrira.daily.toeic.test.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.helper.QuestionChild;

import java.util.ArrayList;

public class ListQuestionAdapter extends ArrayAdapter<QuestionChild> {

    private ArrayList<QuestionChild> questions;
    private Context context;
    /**
     * Added to the 1-based position: offset 30 makes the first row 31.
     */
    private int numberOffset;
    /**
     * Fixed for the adapter's lifetime; true shows the grading views, false hides them.
     */
    private boolean showResults;

    public ListQuestionAdapter(Context context, int layoutResource, ArrayList<QuestionChild> questions, int numberOffset,
                               boolean showResults) {
        super(context, layoutResource, questions);
        this.context = context;
        this.questions = questions;
        this.numberOffset = numberOffset;
        this.showResults = showResults;
    }

    @Override
    public QuestionChild getItem(int position) {
        return questions.get(position);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_list_question, parent, false);
            viewHolder = new ViewHolder(view);
            // New rows keep their holder as the tag; recycled rows get it back from there.
            view.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder) view.getTag();

        String questionNumber = (numberOffset + position + 1) + "";

        QuestionChild questionChild = questions.get(position);
        int answer = questionChild.getChooseAnswer();
        if (showResults)
        {
            boolean isChoiceCorrect = questionChild.isCorrect();
            viewHolder.mImageCheck.setVisibility(View.VISIBLE);
            viewHolder.mTextYourAnswer.setVisibility(View.VISIBLE);
            viewHolder.mTextCorrect.setVisibility(View.VISIBLE);

            if (isChoiceCorrect) {
                viewHolder.mImageCheck.setImageResource(R.drawable.correct);
                // The correct icon is drawn at 0.8 scale, and the incorrect branch resets to 1 so
                // a recycled row doesn't keep the smaller size.
                viewHolder.mImageCheck.setScaleX(0.8f);
                viewHolder.mImageCheck.setScaleY(0.8f);
            }
            else {
                viewHolder.mImageCheck.setImageResource(R.drawable.incorrect);
                viewHolder.mImageCheck.setScaleX(1f);
                viewHolder.mImageCheck.setScaleY(1f);
            }

            int correctAnswer = questionChild.getCorrectAnswer();
            // AppUtils.getAnswerText turns answer numbers into display text for both the key and
            // the user's choice.
            viewHolder.mTextCorrect.setText(AppUtils.getAnswerText(correctAnswer));
            String yourAnswer = AppUtils.getAnswerText(answer);
            viewHolder.mTextYourAnswer.setText(yourAnswer);
        }
        else
        {
            // All three are hidden first because a recycled row may still show an answer from its
            // earlier item.
            viewHolder.mImageCheck.setVisibility(View.INVISIBLE);
            viewHolder.mTextYourAnswer.setVisibility(View.INVISIBLE);
            viewHolder.mTextCorrect.setVisibility(View.INVISIBLE);

            // An answer of 0 or less leaves the field hidden.
            if (answer > 0)
            {
                viewHolder.mTextYourAnswer.setVisibility(View.VISIBLE);
                String yourAnswer = AppUtils.getAnswerText(answer);
                viewHolder.mTextYourAnswer.setText(yourAnswer);
            }
        }

        viewHolder.mTextQuestion.setText(questionNumber);

        return view;
    }

    class ViewHolder
    {
        @BindView(R.id.question_text)
        TextView mTextQuestion;
        @BindView(R.id.txt_your_answer)
        TextView mTextYourAnswer;
        @BindView(R.id.txt_correct_answer)
        TextView mTextCorrect;
        @BindView(R.id.image_check_question)
        ImageView mImageCheck;

        public ViewHolder(View currentView) {
            ButterKnife.bind(this, currentView);
        }
    }
}
