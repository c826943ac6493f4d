/*
 * Shows a transcript in a list row. On tap it passes the displayed text to AppUtils.openText when
 * a network is available, or shows a short no-internet toast otherwise. Taps do nothing until
 * showText has installed the click listener.
 */
package com.torrira.daily.toeic.test.question.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.common.AppUtils;

public class TranscriptViewHolder extends BaseViewHolder {

    @BindView(R.id.transcript)
    TextView mTextView;

    private TranscriptViewHolder(View itemView) {
        super(itemView);
    }

    public static TranscriptViewHolder create(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_transcript, parent, false);
        return new TranscriptViewHolder(rootView);
    }

    private void openText() {
        if (AppUtils.isNetworkAvailable(itemView.getContext())) {
            // Reads the text from the view at tap time, so it is whatever the last showText call
            // set.
            AppUtils.openText(itemView.getContext(), mTextView.getText().toString());
        } else {
            Toast.makeText(itemView.getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    public void showText(String questionId, String content) {
        mTextView.setText(content);
        // Each call replaces the previous listener, so a recycled row keeps only one.
        mTextView.setOnClickListener((view) -> {
            openText();
        });
    }
}
