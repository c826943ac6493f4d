/*
 * Runs one timed session of a test: it loads the questions and the stored record for the test id,
 * shows them one per page, times the attempt, scores the answers and opens a result screen.
 * onCreate sets things up in a fixed order: loadTest fills the record, part code, questions and
 * timer; setupListeners wires navigation; and, in mode 3, restoreSavedTest replays stored answers
 * and marks the test submitted. The part code decides the layout. A full test ("T") has all seven
 * parts, gets per-part and converted scores, and runs a count-down. Other tests keep one correct
 * count. Scores, answers, time and audio position go to the database only when they beat the
 * stored score.
 */
package com.torrira.daily.toeic.test;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.CustomViewPager;
import com.torrira.daily.toeic.test.common.FileResolver;
import com.torrira.daily.toeic.test.helper.Question;
import com.torrira.daily.toeic.test.helper.QuestionChild;
import com.torrira.daily.toeic.test.helper.ScoreConversion;
import com.torrira.daily.toeic.test.helper.TestSummary;
import com.torrira.daily.toeic.test.helper.ToeicDbHelper;
import com.torrira.daily.toeic.test.question.AudioFragment;
import com.torrira.daily.toeic.test.question.ListQuestionAdapter;
import com.torrira.daily.toeic.test.question.QuestionDecryptor;
import com.torrira.daily.toeic.test.question.QuestionHost;
import com.torrira.daily.toeic.test.question.QuestionPagerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class QuestionActivity extends AppCompatActivity implements QuestionHost {

    /**
     * Id of the open test, taken from the intent extra "Id_test". Its first letter picks the part,
     * and getBasePath hands it to the question pages.
     */
    public static String testId;
    /**
     * Part codes that have no audio: these tests get the reading layout instead of the audio
     * panel.
     */
    private static String readingParts = "XYZ";

    /**
     * First character of testId, set in loadTest. "T" means full test, "B"/"C"/"D" shift the
     * numbering, and "X"/"Y"/"Z" pick the timer preference.
     */
    protected String partCode;
    /**
     * Added to every displayed question number so a single part starts at its place in the whole
     * exam, e.g. 40 for part "C".
     */
    private int partOffset;
    public boolean isSubmitted;

    /**
     * Mode from the intent extra "View_mode_test". The value 3 reopens a saved attempt.
     */
    private int viewMode;
    private int audioPosition;
    /**
     * Count-down length in milliseconds. It starts at 15 minutes and is replaced in setupTimer for
     * full tests and reading parts.
     */
    private long timerLimit;
    /**
     * Chronometer base minus the clock at the last pause. It is a negative elapsed time, which
     * onResume adds back to the clock so counting carries on.
     */
    private long chronometerOffset;
    /**
     * Milliseconds left on the count-down at its last tick. It is used to restart after a pause
     * and is stored as the practice time.
     */
    private long countDownRemaining;
    private boolean fullTestMode;
    /**
     * Set in onPause. Any running ExamCountDownTimer cancels itself on its next tick while this is
     * true.
     */
    private boolean timerPaused;

    private int totalQuestions;
    private int correctCount;
    private int wrongCount;

    /**
     * Correct answers per part, filled only by scoreFullTest and sent to the full-test result
     * screen.
     */
    private int part1Correct;
    private int part2Correct;
    private int part3Correct;
    private int part4Correct;
    private int part5Correct;
    private int part6Correct;
    private int part7Correct;

    /**
     * Best scores already stored for this test. A new result is written only when it beats them,
     * and after a full-test scoring they hold the latest scores.
     */
    private int savedListeningScore;
    private int savedReadingScore;
    private int savedCorrectCount;

    private Context context;
    private QuestionPagerAdapter pagerAdapter;
    private AdRequest adRequest;
    private TestSummary testRecord;
    private boolean adLoaded;
    private ToeicDbHelper testDatabase;
    private ArrayList<Question> questions;
    private ArrayList<QuestionChild> questionChildren;
    private InterstitialAd interstitialAd;
    private CountDownTimer countDownTimer;
    private ArrayList<ScoreConversion> scoreConversions;

    @BindView(R.id.audio_layout)
    RelativeLayout mLayoutAudio;

    @BindView(R.id.view_pager_question)
    CustomViewPager mViewPager;

    @BindView(R.id.txt_num_question)
    TextView mTxtNumberQuestion;

    @BindView(R.id.txt_view_result)
    TextView mTxtResult;

    @BindView(R.id.stop_watch)
    Chronometer mChronometer;

    @BindView(R.id.txt_count_down_time)
    TextView mTxtCountDownTimer;

    @BindView(R.id.btn_prev_page)
    ImageView mBtnPrev;

    @BindView(R.id.image_submit)
    ImageView mImageSubmit;

    @BindView(R.id.btn_next_page)
    ImageView mBtnNext;

    @BindView(R.id.ad_view)
    AdView mAdView;

    @BindView(R.id.number_question_container)
    LinearLayout mNumberQuestionContainer;

    private AudioFragment audioFragment;

    /**
     * Every counter starts at zero and the count-down defaults to 15 minutes until setupTimer
     * picks the real limit.
     */
    public QuestionActivity() {
        questions = new ArrayList<>();
        questionChildren = new ArrayList<>();
        scoreConversions = new ArrayList<>();
        timerLimit = 15 * 60 * 1000;
        chronometerOffset = 0;
        countDownRemaining = 0;
        fullTestMode = false;
        timerPaused = false;
        isSubmitted = false;
        partOffset = 0;
        viewMode = 0;
        audioPosition = 0;
        correctCount = 0;
        wrongCount = 0;
        part1Correct = 0;
        part2Correct = 0;
        part3Correct = 0;
        part4Correct = 0;
        part5Correct = 0;
        part6Correct = 0;
        part7Correct = 0;
        savedListeningScore = 0;
        savedReadingScore = 0;
        savedCorrectCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.question_activity);
        ButterKnife.bind(this);
        context = this;

        // Without extras, testId keeps its static value from an earlier launch and viewMode stays
        // 0.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            testId = args.getString("Id_test");
            viewMode = args.getInt("View_mode_test");
        }

        // The banner is hidden from the start when ads are disabled, so setupAds' listeners never
        // make it visible.
        mAdView.setVisibility(AppUtils.isAdEnabled(context) ? View.VISIBLE : View.GONE);

        // loadTest must run first: setupListeners needs partCode, and restoreSavedTest needs the
        // question children and totalQuestions it sets.
        loadTest();
        setupListeners();
        // Only mode 3 replays stored answers, which also marks the attempt submitted before the
        // audio panel reads isSubmitted.
        if (isReviewMode(viewMode)) {
            restoreSavedTest();
        }

        // Reading-only parts never create the audio fragment, so audioFragment stays null and all
        // audio branches elsewhere are skipped.
        if (readingParts.contains(partCode)) {
            setupReadingLayout();
        } else {
            // The audio fragment is added only after restoreSavedTest, so it gets the stored
            // audioPosition and the submitted flag.
            setupAudio();
        }

        tintCheckIcon();
        showGuideIfNeeded();
        setupAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (testDatabase != null) {
            testDatabase.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        timerPaused = true;
        if (!fullTestMode) {
            // Example: base 1,000 and pause at 61,000 give an offset of -60,000. A resume at
            // 100,000 sets the base to 40,000, so the chronometer shows 60 seconds again.
            chronometerOffset = mChronometer.getBase() - SystemClock.elapsedRealtime();
            mChronometer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner retries here after an earlier failed load. adRequest was built in setupAds
        // during onCreate.
        if (!adLoaded && AppUtils.isAdEnabled(context)) {
            mAdView.loadAd(adRequest);
        }
        // After submission the seek bar takes touches (the listener returns false). Before that
        // the listener consumes them, so the user cannot seek in a full test.
        if (fullTestMode && audioFragment != null) {
            audioFragment.mSeekBar.setOnTouchListener((v, event) -> !isSubmitted);
        }

        if (!isSubmitted) {
            if (AppUtils.usesCountDown(fullTestMode, partCode)) {
                // Only a timer that was paused with time left is restarted. A finished or
                // never-started count-down stays off. The old one is cancelled first, as it has
                // not ticked since the pause if this comes within a second of it.
                if (timerPaused && countDownRemaining > 0) {
                    countDownTimer.cancel();
                    countDownTimer = new ExamCountDownTimer(countDownRemaining).start();
                    timerPaused = false;
                }
            } else if (mChronometer != null && !isReviewMode(viewMode)) {
                // Only the chronometer path reaches this: a fresh attempt starts at zero, because
                // chronometerOffset is 0, and later resumes continue from the pause.
                mChronometer.setBase(SystemClock.elapsedRealtime() + chronometerOffset);
                mChronometer.start();
            }
        }
    }

    /**
     * Gives the navigation buttons the reading-size dimensions at full scale, the same values
     * adjustButtonsForPart uses for parts above 4.
     */
    private void setupReadingLayout() {
        mLayoutAudio.setVisibility(View.GONE);
        mBtnPrev.setScaleX(1.0f);
        mBtnPrev.setScaleY(1.0f);
        mBtnNext.setScaleX(1.0f);
        mBtnNext.setScaleY(1.0f);

        int buttonSize = (int) context.getResources().getDimension(R.dimen.btn_image_next_prev_size_rc);
        int marginLeft = (int) context.getResources().getDimension(R.dimen.btn_prev_margin_left_rc);
        int marginBottom = (int) context.getResources().getDimension(R.dimen.btn_prev_margin_bottom_rc);

        LinearLayout.LayoutParams prevParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        prevParams.setMargins(marginLeft, 0, 0, marginBottom);
        mBtnPrev.setLayoutParams(prevParams);

        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        nextParams.setMargins(0, 0, marginLeft, marginBottom);
        mBtnNext.setLayoutParams(nextParams);
    }

    private void setupAudio() {
        mLayoutAudio.setVisibility(View.VISIBLE);
        // Audio lives in the app files dir as <testId>/Audio/<testId>.mp3.
        String audioPath = AppUtils.concat(context.getFilesDir().toString(), "/", testId, "/Audio/", testId, ".mp3");

        Bundle bundle = new Bundle();
        bundle.putInt("position_audio", audioPosition);
        bundle.putString("audio_path", audioPath);

        audioFragment = new AudioFragment();
        audioFragment.setArguments(bundle);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.audio_layout, audioFragment);
        transaction.commit();
        // A submitted attempt lets the fragment seek when it starts; it is set after the commit on
        // the fragment object.
        audioFragment.setSeekOnStart(isSubmitted);
    }

    /**
     * Replays a stored attempt for mode 3 and scores it. The scoring only writes to the database
     * when the result beats the stored one.
     */
    private void restoreSavedTest() {
        // The record holds the saved answers as one digit per question child, the stored time
        // and the audio position.
        String savedAnswers = testRecord.getAnswers();
        long practiceTime = testRecord.getPracticeTime();
        audioPosition = testRecord.getAudioPosition();

        // A missing answer string, or one whose length does not match the question count, leaves
        // the test open and unsubmitted. The stored audio position is still kept.
        if (savedAnswers == null || savedAnswers.length() != totalQuestions) {
            return;
        }

        // From here the attempt counts as submitted, so the result button replaces the submit
        // button and the timers stay stopped.
        isSubmitted = true;
        mTxtResult.setVisibility(View.VISIBLE);
        mImageSubmit.setVisibility(View.GONE);

        if (mChronometer != null) {
            // The stored time is the same negative offset saveResult wrote, so adding it to the
            // clock makes the chronometer show the old elapsed time.
            mChronometer.setBase(SystemClock.elapsedRealtime() + practiceTime);
            mChronometer.stop();
        }

        String timeText = DateUtils.formatElapsedTime(practiceTime / 1000);
        mTxtCountDownTimer.setText(timeText);

        // Character i is the answer to child i in page order. Digits 0 to 4 are applied and any
        // other character leaves that child's answer untouched.
        for (int i = 0; i < savedAnswers.length(); i++) {
            try {
                if (savedAnswers.charAt(i) == '0') {
                    questionChildren.get(i).setChooseAnswer(0);
                } else if (savedAnswers.charAt(i) == '1') {
                    questionChildren.get(i).setChooseAnswer(1);
                } else if (savedAnswers.charAt(i) == '2') {
                    questionChildren.get(i).setChooseAnswer(2);
                } else if (savedAnswers.charAt(i) == '3') {
                    questionChildren.get(i).setChooseAnswer(3);
                } else if (savedAnswers.charAt(i) == '4') {
                    questionChildren.get(i).setChooseAnswer(4);
                }
            } catch (IndexOutOfBoundsException e) {
                // More digits than children means the stored data does not fit these questions, so
                // the user is told and the rest is skipped.
                Toast.makeText(context, getResources().getString(R.string.contact_developer), Toast.LENGTH_SHORT).show();
                break;
            }
        }

        // Scoring recomputes the counts from the replayed answers. The running count-down is
        // cancelled because no time limit applies to a finished attempt.
        if (fullTestMode) {
            scoreFullTest(questionChildren);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } else {
            scorePractice(questionChildren);
        }
    }

    @Override
    public boolean isSubmitted() {
        return isSubmitted;
    }

    /**
     * Confirming leaves the test with RESULT_OK, or shows an interstitial first whose listener
     * takes over closing.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.dialog_exit_test);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            Random random = new Random();
            // nextInt(11) gives 0 to 10. Six of those eleven values are even, so the ad is offered
            // on about 55% of exits when one is loaded.
            int adProbability = random.nextInt(11); // 0 to 10
            if (interstitialAd != null && interstitialAd.isLoaded() && adProbability % 2 == 0) {
                interstitialAd.show();
                interstitialAd.setAdListener(new FinishOnAdClosedListener(this));
            } else {
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create();
        builder.show();
    }

    /**
     * Shown once per install by showGuideIfNeeded, with a centered bold custom title.
     */
    private void showGuideDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView title = new TextView(this);
        title.setText(context.getResources().getString(R.string.new_feature));
        title.setPadding(15, 15, 15, 15);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(24);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        builder.setCustomTitle(title);
        builder.setMessage(context.getResources().getString(R.string.guide_translate));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        builder.setCancelable(true);
        builder.create();
        builder.show();
    }

    public void showGuideIfNeeded() {
        SharedPreferences prefs = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        // A missing flag counts as true, so the guide appears on the first run, and the flag is
        // then stored as false.
        if (prefs.getBoolean("isGuideTranslate", true)) {
            showGuideDialog();
            context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isGuideTranslate", false).apply();
        }
    }

    /**
     * Builds the answer sheet: counts of answered, correct and wrong answers, and a list of every
     * child that jumps to its page when tapped.
     */
    private void showAnswerSheet() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_list_question, null);

        TextView txtName = dialogView.findViewById(R.id.txt_name_practice);
        TextView txtNumberAnswer = dialogView.findViewById(R.id.txt_number_answered);
        TextView txtNumberCorrect = dialogView.findViewById(R.id.txt_number_correct);
        TextView txtNumberWrong = dialogView.findViewById(R.id.txt_number_wrong);
        ListView listView = dialogView.findViewById(R.id.listview_question);

        int answeredCount = countAnswered(questionChildren);

        // Before submission wrongCount keeps its last value, which is 0 for a fresh attempt. After
        // submission it is derived from the total.
        if (isSubmitted) {
            wrongCount = totalQuestions - correctCount;
        }

        txtName.setText(AppUtils.concat(this.context.getString(R.string.name_test), " : ", testRecord.getName()));
        txtNumberCorrect.setText(AppUtils.concat(this.context.getString(R.string.correct_answer), " : ", String.valueOf(correctCount)));
        txtNumberWrong.setText(AppUtils.concat(this.context.getString(R.string.wrong_answer), " : ", String.valueOf(wrongCount)));
        txtNumberAnswer.setText(AppUtils.concat(this.context.getString(R.string.number_answer), " : ", String.valueOf(answeredCount), " / ", String.valueOf(totalQuestions)));

        // partOffset lets the list number children the same way as the header. isSubmitted lets
        // the adapter show results only after submission.
        ListQuestionAdapter listAdapter = new ListQuestionAdapter(context, R.layout.item_list_question, questionChildren, partOffset, isSubmitted);
        listView.setAdapter(listAdapter);

        TextView title = new TextView(this);
        title.setText(context.getResources().getString(R.string.answer_sheet));
        title.setPadding(15, 15, 15, 15);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(24);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        builder.setView(dialogView);
        builder.setCustomTitle(title);
        builder.setCancelable(true);

        AlertDialog dialog = builder.show();
        listView.setOnItemClickListener((parent, view, position, id) -> {

            QuestionChild selectedQuestion = listAdapter.getItem(position);
            if (selectedQuestion != null) {
                // The list holds children, but pages hold parent questions, so the child's parent
                // id is mapped back to a page index.
                int questionIndex = findQuestionIndex(selectedQuestion.getParentID());
                goToQuestion(questionIndex);

                if (audioFragment != null) {
                    // Types above 4 are reading parts. Jumping there pauses the audio and hides
                    // its panel, and jumping to types 1 to 4 shows it again.
                    if (selectedQuestion.getTypeId() > 4) {
                        audioFragment.pausePlayback();
                        mLayoutAudio.setVisibility(View.GONE);
                    } else {
                        mLayoutAudio.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirming scores the attempt, either directly through finishTest(false) or after an
     * interstitial whose listener takes over.
     */
    private void showSubmitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.dialog_submit);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new ResetOnAdClosedListener(this));
            } else {
                finishTest(false);
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create();
        builder.show();
    }

    /**
     * The id match ignores case. An unknown id gives page 0 instead of an error.
     */
    private int findQuestionIndex(String questionId) {
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getId().equalsIgnoreCase(questionId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A choice of 0 means unanswered, so only values above 0 count.
     */
    private int countAnswered(ArrayList<QuestionChild> children) {
        int count = 0;
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getChooseAnswer() > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Marks the attempt submitted and opens the matching result screen. If reviewMode is true,
     * scoring is skipped and the counts from the last scoring or restore are sent. Request code 66
     * is used after a new submission and 68 for a review.
     */
    final void finishTest(boolean reviewMode) {
        isSubmitted = true;
        // Both scorers may save to the database, and the count-down is cancelled so it cannot
        // reach onFinish and submit again.
        if (!reviewMode) {
            if (fullTestMode) {
                scoreFullTest(questionChildren);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            } else {
                scorePractice(questionChildren);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }

        // The audio is reset and allowed to seek now that answers are final.
        if (audioFragment != null) {
            audioFragment.setSeekOnStart(isSubmitted);
            audioFragment.pauseAndReset();
        }

        int[] practiceAnswers = new int[2];
        practiceAnswers[0] = correctCount;
        // Wrong is the total minus correct. The record's getNumQuestions holds the total, as in
        // loadTest.
        practiceAnswers[1] = testRecord.getNumQuestions() - correctCount;
        wrongCount = testRecord.getNumQuestions() - correctCount;

        // Layout read by the full-test result screen: indexes 0 to 6 hold correct counts for parts
        // 1 to 7, index 7 the listening score and index 8 the reading score.
        int[] fullTestAnswers = new int[9];
        fullTestAnswers[0] = part1Correct;
        fullTestAnswers[1] = part2Correct;
        fullTestAnswers[2] = part3Correct;
        fullTestAnswers[3] = part4Correct;
        fullTestAnswers[4] = part5Correct;
        fullTestAnswers[5] = part6Correct;
        fullTestAnswers[6] = part7Correct;
        fullTestAnswers[7] = savedListeningScore;
        fullTestAnswers[8] = savedReadingScore;

        Intent resultIntent;
        if (fullTestMode) {
            resultIntent = new Intent(this, ResultActivity.class);
            resultIntent.putExtra("List_Answer", fullTestAnswers);
        } else {
            resultIntent = new Intent(this, ResultPracticeActivity.class);
            resultIntent.putExtra("List_Answer", practiceAnswers);
        }

        resultIntent.putExtra("Name_Test", testRecord.getName());
        // onActivityResult uses the request code to decide whether to go back to the first page.
        startActivityForResult(resultIntent, reviewMode ? 68 : 66);
    }

    /**
     * Picks between the count-down and the chronometer, and sets the count-down length.
     */
    private void setupTimer() {
        if (AppUtils.usesCountDown(fullTestMode, partCode)) {
            mChronometer.setVisibility(View.GONE);
            mTxtCountDownTimer.setVisibility(View.VISIBLE);

            if (fullTestMode) {
                // A full test gets two hours: 2 × 60 × 60 × 1000 = 7,200,000 ms.
                timerLimit = 2 * 60 * 60 * 1000;
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                if (partCode.equalsIgnoreCase("X")) {
                    // Each reading part reads its minutes from a string preference. For example
                    // "10" gives 10 × 60 × 1000 = 600,000 ms.
                    timerLimit = Integer.parseInt(prefs.getString("part5", "")) * 60 * 1000;
                } else if (partCode.equalsIgnoreCase("Y")) {
                    timerLimit = Integer.parseInt(prefs.getString("part6", "")) * 60 * 1000;
                } else if (partCode.equalsIgnoreCase("Z")) {
                    timerLimit = Integer.parseInt(prefs.getString("part7", "")) * 60 * 1000;
                }
            }

            // A mode 3 attempt never starts the count-down. isSubmitted is still false here
            // because restoreSavedTest runs later.
            if (!isSubmitted && !isReviewMode(viewMode)) {
                countDownTimer = new ExamCountDownTimer(timerLimit);
                countDownTimer.start();
            }
            // Clears the pause flag so the first ticks of the new timer are not cancelled.
            timerPaused = false;
        } else {
            mChronometer.setVisibility(View.VISIBLE);
            mTxtCountDownTimer.setVisibility(View.GONE);
        }
    }

    /**
     * Counts correct children per part, converts the listening raw score (parts 1 to 4) and the
     * reading raw score (parts 5 to 7) through the conversion table, and stores the result when
     * its total beats the saved total.
     */
    private void scoreFullTest(ArrayList<QuestionChild> children) {

        // Each correct child adds to the running fields, which are reset first so that a second
        // submission does not count again.
        correctCount = part1Correct = part2Correct = part3Correct = part4Correct = part5Correct = part6Correct = part7Correct = 0;
        for (QuestionChild child : children) {
            if (child.isCorrect()) {
                correctCount++;
                switch (child.getTypeId()) {
                    case 1:
                        part1Correct += 1;
                        break;
                    case 2:
                        part2Correct += 1;
                        break;
                    case 3:
                        part3Correct += 1;
                        break;
                    case 4:
                        part4Correct += 1;
                        break;
                    case 5:
                        part5Correct += 1;
                        break;
                    case 6:
                        part6Correct += 1;
                        break;
                    case 7:
                        part7Correct += 1;
                        break;
                    default:
                        break;
                }
            }
        }

        // The table is reloaded on every scoring. Each row maps one raw score to a listening and a
        // reading score.
        scoreConversions = FileResolver.loadScoreConversions(context);
        int listeningRawScore = part1Correct + part2Correct + part3Correct + part4Correct;
        int readingRawScore = part5Correct + part6Correct + part7Correct;

        int listeningScore = 0;
        int readingScore = 0;

        // Both sections are looked up in the same pass. A raw score with no row stays at 0, and if
        // rows repeat a raw score the last one wins. For example, raw listening 80 takes the
        // listening score from the row whose raw score is 80.
        for (ScoreConversion conversion : scoreConversions) {
            if (conversion.getRawScore() == listeningRawScore) {
                listeningScore = conversion.getListeningScore();
            }
            if (conversion.getRawScore() == readingRawScore) {
                readingScore = conversion.getReadingScore();
            }
        }

        // Compares with the saved totals before they are overwritten below. A tie or lower result
        // leaves the database unchanged.
        if (listeningScore + readingScore > savedReadingScore + savedListeningScore) {
            testDatabase.updateScores(testId, correctCount, listeningScore, readingScore);
            saveResult(children);
        }

        // The saved fields now hold this attempt's scores, which finishTest sends to the result
        // screen.
        savedListeningScore = listeningScore;
        savedReadingScore = readingScore;

        testRecord.setScoreLc(listeningScore);
        testRecord.setScoreRc(savedReadingScore);
    }

    /**
     * Counts correct children and stores the count, with the answers, only when it beats the saved
     * count and does not exceed the question total.
     */
    private void scorePractice(ArrayList<QuestionChild> children) {

        correctCount = 0;
        for (QuestionChild child : children) {
            if (child.isCorrect()) {
                correctCount += 1;
            }
        }

        if (correctCount > savedCorrectCount && correctCount <= totalQuestions) {
            testDatabase.updateScore(testId, correctCount);
            saveResult(children);
        }
    }

    /**
     * Sums child counts of all pages before index, giving the 0-based number of that page's first
     * child.
     */
    private int countChildrenBefore(int index) {
        int count = 0;
        for (int i = 0; i < index; i++) {
            count += questions.get(i).getSizeQuestionChild();
        }
        return count;
    }

    /**
     * Shows the current page's number, or a range when the page holds several children.
     * Out-of-range indexes leave the text unchanged.
     */
    private void updateQuestionNumber(int questionIndex) {
        if (questionIndex >= 0 && questionIndex < questions.size()) {
            ArrayList<QuestionChild> children = questions.get(questionIndex).getListChild();

            String questionNumber;
            if (children.size() > 1) {
                // Example: part "C" has offset 40. If pages 0 and 1 hold 3 children each, page 2
                // starts at 40 + 6 + 1 = 47 and ends at 47 + 3 - 1 = 49, so it shows "47-49".
                int startNumber = partOffset + countChildrenBefore(questionIndex) + 1;
                int endNumber = startNumber + children.size() - 1;
                // Only tests that are neither full tests nor parts B, C and D show the total, e.g.
                // "5/30". The others show just the number or range.
                questionNumber = (!fullTestMode && !"BCD".contains(partCode))
                        ? AppUtils.concat(String.valueOf(startNumber), "-", String.valueOf(endNumber), "/", String.valueOf(totalQuestions))
                        : AppUtils.concat(String.valueOf(startNumber), "-", String.valueOf(endNumber));
            } else {
                int number = partOffset + countChildrenBefore(questionIndex) + 1;
                questionNumber = (!fullTestMode && !"BCD".contains(partCode))
                        ? AppUtils.concat(String.valueOf(number), "/", String.valueOf(totalQuestions))
                        : String.valueOf(number);
            }
            mTxtNumberQuestion.setText(questionNumber);
        }
    }

    /**
     * In a full test, resizes the buttons and shows or hides the audio panel for the page's part.
     * Reading-only tests skip it because they have no audio fragment.
     */
    private void adjustButtonsForPart(int questionIndex) {
        Question question = questions.get(questionIndex);
        if (audioFragment != null) {
            int buttonSizeLc = (int) context.getResources().getDimension(R.dimen.btn_image_next_prev_size_lc);
            int buttonSizeRc = (int) context.getResources().getDimension(R.dimen.btn_image_next_prev_size_rc);

            // Types 1 to 4 are listening parts, and anything above is reading.
            if (question.getType() > 4) {
                // Reading part
                mBtnPrev.setScaleX(1.0f);
                mBtnPrev.setScaleY(1.0f);
                mBtnNext.setScaleX(1.0f);
                mBtnNext.setScaleY(1.0f);

                int marginLeft = (int) context.getResources().getDimension(R.dimen.btn_prev_margin_left_rc);
                int marginBottom = (int) context.getResources().getDimension(R.dimen.btn_prev_margin_bottom_rc);

                LinearLayout.LayoutParams prevParams = new LinearLayout.LayoutParams(buttonSizeRc, buttonSizeRc);
                prevParams.setMargins(marginLeft, 0, 0, marginBottom);
                mBtnPrev.setLayoutParams(prevParams);

                LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(buttonSizeRc, buttonSizeRc);
                nextParams.setMargins(0, 0, marginLeft, marginBottom);
                mBtnNext.setLayoutParams(nextParams);

                audioFragment.pausePlayback();
                mLayoutAudio.setVisibility(View.GONE);
            } else {
                // Listening part
                mBtnPrev.setScaleX(0.9f);
                mBtnPrev.setScaleY(0.9f);
                mBtnNext.setScaleX(0.9f);
                mBtnNext.setScaleY(0.9f);

                LinearLayout.LayoutParams prevParams = new LinearLayout.LayoutParams(buttonSizeLc, buttonSizeLc);
                int marginLeft = (int) context.getResources().getDimension(R.dimen.btn_prev_margin_left_lc);
                int marginBottom = (int) context.getResources().getDimension(R.dimen.btn_prev_margin_bottom_lc);
                prevParams.setMargins(marginLeft, 0, 0, marginBottom);
                mBtnPrev.setLayoutParams(prevParams);

                LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(buttonSizeLc, buttonSizeLc);
                nextParams.setMargins(0, 0, marginLeft, marginBottom);
                mBtnNext.setLayoutParams(nextParams);

                mLayoutAudio.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Indexes outside the adapter's page range are ignored.
     */
    private void goToQuestion(int questionIndex) {
        if (questionIndex >= 0 && questionIndex <= pagerAdapter.getCount() - 1) {
            mViewPager.setCurrentItem(questionIndex);
            updateQuestionNumber(questionIndex);
            if (questionIndex == 0) {
                mBtnPrev.setVisibility(View.GONE);
            } else {
                mBtnNext.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the shared banner request, tracks whether the banner loaded, and prepares the
     * interstitial that submit, exit, review and time-out may show.
     */
    private void setupAds() {

        adRequest = new AdRequest.Builder().build();

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adLoaded = false;
                // Visibility is only changed when ads are enabled, so a disabled banner stays
                // hidden.
                if (AppUtils.isAdEnabled(context)) {
                    mAdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLoaded = true;
                if (AppUtils.isAdEnabled(context)) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });

        mAdView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.full_banner_test_unit_id));
        // Reloading on close keeps an interstitial ready for the next show, as long as this
        // listener is still attached.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        loadInterstitial();
    }

    // Mode 3 reopens a previously saved test.
    private boolean isReviewMode(int mode) {
        return mode == 3;
    }

    /**
     * Sets the numbering offset, wires the pager and the buttons, and corrects the first number
     * shown by loadTest.
     */
    private void setupListeners() {
        // Parts B, C and D continue the numbering of a full test. Other codes keep offset 0.
        if (partCode.equalsIgnoreCase("B")) {
            partOffset = 10;
        } else if (partCode.equalsIgnoreCase("C")) {
            partOffset = 40;
        } else if (partCode.equalsIgnoreCase("D")) {
            partOffset = 70;
        }
        // loadTest showed the first number before the offset was known.
        updateQuestionNumber(mViewPager.getCurrentItem());

        // The pager starts on page 0, so there is nothing to go back to.
        mBtnPrev.setVisibility(View.GONE);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change retries a failed banner load.
                if (!adLoaded && AppUtils.isAdEnabled(context)) {
                    mAdView.loadAd(adRequest);
                }
                mViewPager.setCurrentItem(position);
                updateQuestionNumber(position);

                // Only a full test mixes listening and reading pages, so only it resizes the
                // buttons per page.
                if (fullTestMode) {
                    adjustButtonsForPart(position);
                }

                if (position == 0) {
                    mBtnPrev.setVisibility(View.GONE);
                } else {
                    mBtnNext.setVisibility(View.VISIBLE);
                    mBtnPrev.setVisibility(View.VISIBLE);
                }
            }
        });

        mNumberQuestionContainer.setOnClickListener(v -> showAnswerSheet());
        mImageSubmit.setOnClickListener(v -> showSubmitDialog());
        mTxtResult.setOnClickListener(v -> finishTest(true));
        // The button is disabled for 140 ms so a quick double tap moves only one page.
        mBtnNext.setOnClickListener(v -> {
            mBtnNext.setEnabled(false);
            goNext();
            mBtnNext.postDelayed(() -> mBtnNext.setEnabled(true), 140);
        });

        mBtnPrev.setOnClickListener(v -> {
            mBtnPrev.setEnabled(false);
            goPrevious();
            mBtnPrev.postDelayed(() -> mBtnPrev.setEnabled(true), 140);
        });
    }

    private void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Writes the elapsed or remaining time, the audio position and the answer string to the
     * database. It is called only when a new score beats the stored one.
     */
    private void saveResult(ArrayList<QuestionChild> children) {
        if (mChronometer != null) {
            mChronometer.stop();
            // Stored as base minus now, the same negative form onPause uses, so restoreSavedTest
            // can add it back to the clock.
            long elapsedTime = mChronometer.getBase() - SystemClock.elapsedRealtime();
            testDatabase.updateTimes(testId, elapsedTime, System.currentTimeMillis());
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // When a count-down exists it writes the remaining time after the chronometer value,
            // so the count-down value is the last one written.
            testDatabase.updateTimes(testId, countDownRemaining, System.currentTimeMillis());
        }
        if (audioFragment != null) {
            testDatabase.updatePositionAudio(testId, audioFragment.getCurrentPosition());
        }

        // One digit per child in page order, the format restoreSavedTest reads back. This assumes
        // every choice is a single digit from 0 to 4.
        StringBuilder answersBuilder = new StringBuilder();
        for (QuestionChild child : children) {
            answersBuilder.append(String.valueOf(child.getChooseAnswer()));
        }

        // The 3 passed here is the same value isReviewMode checks.
        testDatabase.updateAnswer(testId, answersBuilder.toString(), 3);
    }

    /**
     * Handles the result screens. Code 66 (after scoring) returns to page 0, and code 68 (review)
     * stays on the current page. Any other code, or a result other than RESULT_OK, changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean goToFirstQuestion;

        if (requestCode == 66) {
            if (resultCode != RESULT_OK) {
                return;
            }
            goToFirstQuestion = true;
        } else if (requestCode == 68) {
            if (resultCode != RESULT_OK) {
                return;
            }
            goToFirstQuestion = false;
        } else {
            return;
        }

        refreshAfterResult(goToFirstQuestion);
    }

    /**
     * Applies a white filter to the double-check drawable, so any user that loads this drawable
     * after this call may show it tinted.
     */
    private void tintCheckIcon() {
        Drawable checkDrawable = ContextCompat.getDrawable(context, R.drawable.double_check);
        int color = ContextCompat.getColor(context, R.color.white);
        checkDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Opens the database, reads the test record and questions, decrypts them, starts the timer and
     * fills the pager.
     */
    private void loadTest() {
        testDatabase = new ToeicDbHelper(context);
        try {
            // A failed preparation ends the app with an Error, because no question can be shown
            // without the database.
            testDatabase.prepareDatabase();
        } catch (IOException ioException) {
            throw new Error("Unable to create DB");
        }

        try {
            testDatabase.openExistingDatabase();
        } catch (SQLException sqlException) {
            throw sqlException;
        }

        // The record gives the question count and the best scores so far, which the scorers
        // compare against.
        testRecord = testDatabase.getPracticeById(testId);
        totalQuestions = testRecord.getNumQuestions();
        savedCorrectCount = testRecord.getScore();
        savedListeningScore = testRecord.getScoreLc();
        savedReadingScore = testRecord.getScoreRc();

        // Part code is the first letter of the id. For example "T..." makes a full test, and
        // "C..." a single part.
        partCode = testId.substring(0, 1);

        if (partCode.equalsIgnoreCase("T")) {
            fullTestMode = true;
        }

        // A stored count above the total cannot be right for this test, so it is reset to 0 before
        // any comparison.
        if (!fullTestMode && savedCorrectCount > totalQuestions) {
            testDatabase.updateScore(testId, 0);
        }

        questions = FileResolver.loadQuestions(context, testId, false);
        // Children are collected in page order, so child i matches digit i of a stored answer
        // string.
        questionChildren = getAllQuestionChildren();
        QuestionDecryptor.decryptByType(context, questions, testId, partCode);
        // Needs partCode and fullTestMode, so it must come after both are set.
        setupTimer();

        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), questions.size(), questions);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPagingEnabled(true);

        updateQuestionNumber(mViewPager.getCurrentItem());
    }

    /**
     * Shows the result button in place of submit and redraws the pages, so they can show the
     * submitted state.
     */
    private void refreshAfterResult(boolean goToFirstQuestion) {
        mTxtResult.setVisibility(View.VISIBLE);
        mImageSubmit.setVisibility(View.GONE);

        if (mViewPager != null && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            if (goToFirstQuestion) {
                goToQuestion(0);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Back never leaves directly: the exit dialog asks first.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Moves back one page, updates the number and, in a full test, the button layout. It hides the
     * previous button on page 0.
     */
    private void goPrevious() {
        int currentPosition = mViewPager.getCurrentItem();
        if (currentPosition > 0) {
            mViewPager.setCurrentItem(currentPosition - 1);
            updateQuestionNumber(currentPosition - 1);
            if (fullTestMode) {
                adjustButtonsForPart(currentPosition - 1);
            }
            mBtnPrev.setVisibility(currentPosition - 1 == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Moves forward one page. On the last page it opens the review (submitted) or the submit
     * dialog (not yet submitted).
     */
    public void goNext() {
        int currentPosition = mViewPager.getCurrentItem();
        if (currentPosition < pagerAdapter.getCount() - 1) {
            mViewPager.setCurrentItem(currentPosition + 1);
            updateQuestionNumber(currentPosition + 1);
            if (fullTestMode) {
                adjustButtonsForPart(currentPosition + 1);
            }
            mBtnPrev.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.VISIBLE);
        } else if (isSubmitted) {
            // The review opens after the ad is closed, or at once when no ad is ready.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        finishTest(true);
                    }
                });
            } else {
                finishTest(true);
            }
        } else {
            showSubmitDialog();
        }
    }

    /**
     * Flattens all pages' children into one list in page order. Scoring, counting and answer
     * storage use this order.
     */
    public ArrayList<QuestionChild> getAllQuestionChildren() {
        ArrayList<QuestionChild> children = new ArrayList<>();
        for (Question question : questions) {
            children.addAll(question.getListChild());
        }
        return children;
    }

    /**
     * Question pages get the test id as their base path.
     */
    @Override
    public String getBasePath() {
        return testId;
    }

    /**
     * Counts down with one tick per second, keeping countDownRemaining and the label current. It
     * submits the attempt when the time runs out.
     */
    public class ExamCountDownTimer extends CountDownTimer {
        public ExamCountDownTimer(long millis) {
            super(millis, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A pause stops this instance for good. onResume starts a new one from
            // countDownRemaining.
            if (timerPaused) {
                cancel();
                return;
            }
            String timeText = DateUtils.formatElapsedTime(millisUntilFinished / 1000);
            // The last value seen before a pause or finish is what onResume restarts from and what
            // saveResult stores.
            countDownRemaining = millisUntilFinished;
            mTxtCountDownTimer.setText(timeText);
        }

        /**
         * Time-up scores the attempt like a confirmed submit, showing a loaded interstitial first
         * and a toast before the result screen.
         */
        @Override
        public void onFinish() {
            String timeText = DateUtils.formatElapsedTime(0);
            mTxtCountDownTimer.setText(timeText);
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Toast.makeText(context, R.string.time_finish, Toast.LENGTH_LONG).show();
                        finishTest(false);
                    }
                });
            } else {
                Toast.makeText(context, R.string.time_finish, Toast.LENGTH_LONG).show();
                finishTest(false);
            }
        }
    }
}
