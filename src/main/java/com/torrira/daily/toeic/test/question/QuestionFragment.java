/*
 * Shows one Question in a RecyclerView whose adapter and layout manager come from QuestionAdapter.
 * newInstance puts the question and its position in the arguments; onCreateView binds the views
 * and reads them back, and onActivityCreated, which runs later, builds the adapter and adds
 * spacing below each item. refresh() forwards the submitted state to the adapter, so it can be
 * called only after onActivityCreated.
 */
package com.torrira.daily.toeic.test.question;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.helper.Question;

public class QuestionFragment extends Fragment {

    @BindView(R.id.recycle_content)
    RecyclerView mRecyclerView;

    private int position;
    private Unbinder unbinder;
    private Question question;
    private Context activity;

    private QuestionAdapter questionAdapter;

    public static QuestionFragment newInstance(Question question, int position) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt("QuestionPosition", position);
        args.putParcelable("Question", question);
        fragment.setArguments(args);
        return fragment;
    }

    public void refresh()
    {
        questionAdapter.markSubmitted();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // question and position were set in onCreateView, which runs before this.
        questionAdapter = new QuestionAdapter(activity, question, position);
        mRecyclerView.setLayoutManager(questionAdapter.createLayoutManager(activity));
        // Every item except the last gets item_question_margin below it; the last gets
        // layout_question_bottom_margin.
        int marginBottom = activity.getResources().getDimensionPixelSize(R.dimen.item_question_margin);
        int marginFinish = activity.getResources().getDimensionPixelSize(R.dimen.layout_question_bottom_margin);
        mRecyclerView.addItemDecoration(new ItemMarginDecoration(marginBottom, marginFinish));
        mRecyclerView.setAdapter(questionAdapter);
    }

    private class ItemMarginDecoration extends RecyclerView.ItemDecoration {
        private int itemMargin;
        private int bottomMargin;

        public ItemMarginDecoration(int itemMargin, int bottomMargin) {
            this.itemMargin = itemMargin;
            this.bottomMargin = bottomMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // With 10 items, positions 0 to 8 get itemMargin and position 9 gets bottomMargin.
            if (parent.getChildAdapterPosition(view) != questionAdapter.getItemCount() - 1) {
                outRect.bottom = itemMargin;
            }
            else outRect.bottom = bottomMargin;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.question_content_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        question = getArguments().getParcelable("Question");
        position = getArguments().getInt("QuestionPosition");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mRecyclerView once the view is gone; a new onCreateView binds it again.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
