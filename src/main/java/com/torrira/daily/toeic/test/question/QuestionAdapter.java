/*
 * Turns one Question into the rows of a RecyclerView. buildItems flattens the question into
 * QuestionItem entries, getItemViewType reports each entry's type, onCreateViewHolder picks the
 * holder class for that type, and onBindViewHolder fills the holder from the entry or from the
 * question itself. The context must also implement QuestionHost, which supplies the submitted flag
 * and the base path once, at construction. markSubmitted is the only later change of state: it
 * rebuilds the list so answer rows switch to their read-only form and a transcript row is added.
 */
package com.torrira.daily.toeic.test.question;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.helper.Question;
import com.torrira.daily.toeic.test.helper.QuestionChild;
import com.torrira.daily.toeic.test.question.holder.AnswerViewHolder;
import com.torrira.daily.toeic.test.question.holder.AnswerViewSubmitHolder;
import com.torrira.daily.toeic.test.question.holder.ImageViewHolder;
import com.torrira.daily.toeic.test.question.holder.TranscriptViewHolder;
import com.torrira.daily.toeic.test.question.holder.WebViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private QuestionHost host;
    private Question question;

    /**
     * Read from the host at construction and set later only by markSubmitted; it decides whether
     * children become answer rows (type 2) or submitted rows (type 3).
     */
    private boolean submitted;
    /**
     * Passed to every AnswerViewHolder as its index, so all answer rows of this question show the
     * same question number.
     */
    private int startNumber;
    private ArrayList<QuestionChild> children;
    /**
     * Given to image rows and, as the testId argument, to answer rows.
     */
    private String basePath;

    /**
     * Rebuilt in place by buildItems; RecyclerView positions are indexes into this list.
     */
    private final ArrayList<QuestionItem> items = new ArrayList<>();

    public QuestionAdapter(Context context, Question question, int startNumber) {
        this.context = context;
        this.question = question;
        this.startNumber = startNumber;

        try {
            // The cast makes the context the QuestionHost. If context is null, host becomes null
            // and the NullPointerException from isSubmitted is caught, leaving submitted false and
            // basePath null.
            this.host = (QuestionHost) context;
            this.submitted = host.isSubmitted();
            this.basePath = host.getBasePath();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        // children must be set before buildItems, which iterates it.
        this.children = this.question.getListChild();

        buildItems();
    }

    // View types: 1 image, 2 answer, 3 submitted answer, 4 text, 5 transcript
    private void buildItems() {
        // Clearing first lets markSubmitted call this again without duplicating rows. Example: an
        // image, ordinary text, three children and a transcript give types 1, 4, 2, 2, 2 before
        // submission and 1, 4, 3, 3, 3, 5 after.
        items.clear();


        if (!question.getImage().isEmpty()) {
            items.add(new QuestionItem(1, question.getImage()));
        }

        String questionText = question.getText();
        // OKC1 and OKC2 are markers that QuestionDecryptor leaves in the text while filling the
        // children instead, so no text row is shown for them.
        if (!questionText.isEmpty() && !questionText.equalsIgnoreCase("OKC1") && !questionText.equalsIgnoreCase("OKC2")) {
            // This row's values are unused, because WebViewHolder is bound from
            // question.getText().
            items.add(new QuestionItem(4, null, null, null, question.getText()));
        }

        if (!submitted) {
            for (int i = 0; i < children.size(); i++) {
                // values[1] holds the child, which is the slot onBindViewHolder reads for both
                // answer row types.
                items.add(new QuestionItem(2, null, children.get(i)));
            }
        }
        else {
            for (int i = 0; i < children.size(); i++) {
                items.add(new QuestionItem(3, null, children.get(i), null));
            }

            String transcript = question.getTranscript();
            if (!transcript.isEmpty()) {
                // The array's contents are unused, because the transcript row is bound from the
                // question's id and transcript.
                items.add(new QuestionItem(5, new Object[5]));
            }
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void markSubmitted() {
        submitted = true;
        buildItems();
        // A full refresh is needed because the row types and the row count change, not just the
        // content.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    public int getSpanCount() {
        // One span makes the grid a single column of rows.
        return 1;
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, getSpanCount());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Object[] values = items.get(position).values;

        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).showImage(context, (String) values[0], basePath);
            return;
        }

        if (holder instanceof WebViewHolder) {
            ((WebViewHolder) holder).showHtml(context, question.getText());
            return;
        }

        if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).bind(context, startNumber, (QuestionChild) values[1], basePath);
            return;
        }

        if (holder instanceof AnswerViewSubmitHolder) {
            ((AnswerViewSubmitHolder) holder).setIsRecyclable(false);
            ((AnswerViewSubmitHolder) holder).bind(context, (QuestionChild) values[1]);
            return;
        }

        if (holder instanceof TranscriptViewHolder) {
            ((TranscriptViewHolder) holder).showText(question.getId(), question.getTranscript());
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // The default implementation calls the two-argument bind, so payloads are ignored.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        switch (viewType) {
            case 1:
                holder = ImageViewHolder.create(parent);
                break;

            case 2:
                holder = AnswerViewHolder.create(parent);
                break;

            case 3:
                holder = AnswerViewSubmitHolder.create(parent);
                break;

            case 5:
                holder = TranscriptViewHolder.create(parent);
                break;

            case 4:
                holder = WebViewHolder.create(parent);
                break;

            // Unknown view types fall back to an answer row.
            default:
                holder = AnswerViewHolder.create(parent);
                break;
        }
        return holder;
    }
}
