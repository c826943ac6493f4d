/*
 * Holds one row of the history list. create inflates history_view_holder, and bind stores the
 * summary and fills the name, an icon chosen by the id's first letter, a score line and the end
 * date. The adapter's click listener reads the stored summary back through getTestResult.
 */
package com.torrira.daily.toeic.test.history;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.helper.TestSummary;

public class HistoryViewHolder extends BaseViewHolder {

    @BindView(R.id.history_name_test)
    ImageView mImageTest;
    @BindView(R.id.tv_history_name)
    TextView mTxtNameTest;
    @BindView(R.id.tv_history_high_score)
    TextView mTxtHighScore;
    @BindView(R.id.tv_history_time)
    TextView mTxtLastestTime;

    /**
     * The summary from the last bind, read by the adapter's click listener; it is null until the
     * first bind.
     */
    private TestSummary testResult;

    private HistoryViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflating with the parent but without attaching lets the layout use the parent's params
     * while RecyclerView adds the view itself.
     */
    public static HistoryViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_view_holder, parent, false);
        return new HistoryViewHolder(view);
    }

    public TestSummary getTestResult() {
        return testResult;
    }

    public void bind(Context context, TestSummary testResult) {
        this.testResult = testResult;
        mTxtNameTest.setText(testResult.getName());
        // The first letter of the test id selects the part icon
        String txtPart = this.testResult.getId().substring(0, 1);
        // Reads "High score: " + score + "/" + number of questions. For example, 4 and 10 give
        // "High score: 4/10".
        String txtHighScore = AppUtils.concat("High score: ", String.valueOf(testResult.getScore()),
                "/", String.valueOf(testResult.getNumQuestions()));
        // substring(0, 1) needs an id of at least one character; an empty id throws before any
        // view is set.
        switch (txtPart) {
            case "A":
                mImageTest.setImageResource(R.drawable.part1);
                mTxtHighScore.setText(txtHighScore);
                break;
            case "B":
                mImageTest.setImageResource(R.drawable.part2);
                mTxtHighScore.setText(txtHighScore);
                break;
            case "C":
                mImageTest.setImageResource(R.drawable.part3);
                mTxtHighScore.setText(txtHighScore);
                break;

            case "D":
                mImageTest.setImageResource(R.drawable.part4);
                mTxtHighScore.setText(txtHighScore);
                break;
            case "X":
                mImageTest.setImageResource(R.drawable.part5);
                mTxtHighScore.setText(txtHighScore);
                break;
            case "Y":
                mImageTest.setImageResource(R.drawable.part6);
                mTxtHighScore.setText(txtHighScore);
                break;
            case "Z":
                mImageTest.setImageResource(R.drawable.part7);
                mTxtHighScore.setText(txtHighScore);
                break;
            // "T" rows show the sum of the LC and RC scores out of 990. For example, 450 and 400
            // give "High score: 850/990".
            case "T":
                mImageTest.setImageResource(R.drawable.drawer);
                String fullTestHighScore = AppUtils.concat("High score: ", String.valueOf(testResult.getScoreLc() + testResult.getScoreRc()), "/990");
                mTxtHighScore.setText(fullTestHighScore);
                break;
            // Any other first letter gets the same part4 icon as "D", along with the regular score
            // line.
            default:
                mImageTest.setImageResource(R.drawable.part4);
                mTxtHighScore.setText(txtHighScore);
                break;
        }

        // getEndTime is used as epoch milliseconds. FORMAT_ABBREV_ALL shortens month and weekday
        // names, and the text follows the device locale.
        String txtLastestTime = "Date: " + DateUtils.formatDateTime(
                context, testResult.getEndTime(),
                DateUtils.FORMAT_ABBREV_ALL);

        mTxtLastestTime.setText(txtLastestTime);
    }

}
