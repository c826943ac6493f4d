/*
 * Screen that shows a finished test's scores, read from the launching intent's extras. onCreate
 * runs three steps in a fixed order: initComponents reads the extras and inflates and binds the
 * views, loadScores copies the score array into fields, and bindScores writes those fields into
 * the views. Swapping the steps would either read extras before they are kept or write to views
 * before they are bound. The review button, the back key and the action bar's up arrow all end the
 * activity with RESULT_OK.
 */
package com.torrira.daily.toeic.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrira.daily.toeic.test.common.AppUtils;

public class ResultActivity extends AppCompatActivity {

    @BindView(R.id.txt_total_score)
    TextView mTxtTotalScore;
    @BindView(R.id.txt_my_score)
    TextView mTxtScoreProgress;
    @BindView(R.id.txt_score_listening)
    TextView mTxtScoreListening;
    @BindView(R.id.txt_score_reading)
    TextView mTxtScoreReading;
    @BindView(R.id.score_part1)
    TextView mTxtScorePart1;
    @BindView(R.id.score_part2)
    TextView mTxtScorePart2;
    @BindView(R.id.score_part3)
    TextView mTxtScorePart3;
    @BindView(R.id.score_part4)
    TextView mTxtScorePart4;
    @BindView(R.id.score_part5)
    TextView mTxtScorePart5;
    @BindView(R.id.score_part6)
    TextView mTxtScorePart6;
    @BindView(R.id.score_part7)
    TextView mTxtScorePart7;
    @BindView(R.id.score_progress)
    ProgressBar mProgressScore;
    @BindView(R.id.btn_review_practice)
    Button mBtnReviewTest;

    /**
     * Kept by initComponents so loadScores can read the score array later; stays null when the
     * intent has no extras.
     */
    private Bundle intentExtras;

    private String testName;

    private int totalScore;
    private int listeningScore;
    private int readingScore;

    private int part1Score = 0;
    private int part2Score = 0;
    private int part3Score = 0;
    private int part4Score = 0;
    private int part5Score = 0;
    private int part6Score = 0;
    private int part7Score = 0;

    private void initComponents() {

        Bundle extras = getIntent().getExtras();
        intentExtras = extras;

        if (extras != null) {
            testName = extras.getString("Name_Test");
        }

        // The layout has to be inflated before ButterKnife.bind, which looks up every @BindView
        // field in it.
        setContentView(R.layout.result_activity);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The title is null when the extras or their Name_Test entry are missing.
        setTitle(testName);
    }

    private void loadScores() {

        int[] listAnswer = intentExtras != null ? intentExtras.getIntArray("List_Answer") : null;
        // Only an array with fewer than 10 entries is read: indices 0 to 6 are parts 1 to 7, 7 is
        // listening and 8 is reading. With no array, or 10 or more entries, every score stays 0.
        if (listAnswer != null && (listAnswer.length < 10)) {
            part1Score = listAnswer[0];
            part2Score = listAnswer[1];
            part3Score = listAnswer[2];
            part4Score = listAnswer[3];
            part5Score = listAnswer[4];
            part6Score = listAnswer[5];
            part7Score = listAnswer[6];
            listeningScore = listAnswer[7];
            readingScore = listAnswer[8];
        }
        
        // The total is listening plus reading only, e.g. 300 + 250 = 550; the part scores don't
        // feed into it.
        totalScore = listeningScore + readingScore;
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void bindScores() {

        mTxtTotalScore.setText(String.valueOf(totalScore));
        mTxtScoreProgress.setText(String.valueOf(totalScore));
        // Listening and reading each show out of 495; each part below shows out of its own
        // maximum.
        mTxtScoreListening.setText(AppUtils.formatScore(String.valueOf(listeningScore), "/ 495"));
        mTxtScoreReading.setText(AppUtils.formatScore(String.valueOf(readingScore), "/ 495"));
        // The raw total becomes the bar's progress value, so how full it looks depends on the
        // bar's max.
        mProgressScore.setProgress(totalScore);
        mTxtScorePart1.setText(AppUtils.formatScore(String.valueOf(part1Score), "/10"));
        mTxtScorePart2.setText(AppUtils.formatScore(String.valueOf(part2Score), "/30"));
        mTxtScorePart3.setText(AppUtils.formatScore(String.valueOf(part3Score), "/30"));
        mTxtScorePart4.setText(AppUtils.formatScore(String.valueOf(part4Score), "/30"));
        mTxtScorePart5.setText(AppUtils.formatScore(String.valueOf(part5Score), "/40"));
        mTxtScorePart6.setText(AppUtils.formatScore(String.valueOf(part6Score), "/12"));
        mTxtScorePart7.setText(AppUtils.formatScore(String.valueOf(part7Score), "/48"));

        mBtnReviewTest.setOnClickListener(view -> finishWithResult());
    }

    /**
     * Back returns RESULT_OK instead of the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
        loadScores();
        bindScores();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle navigation click
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so it also finishes with RESULT_OK.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
