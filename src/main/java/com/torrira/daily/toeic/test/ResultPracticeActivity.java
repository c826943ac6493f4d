/*
 * Screen that shows a practice result as a pie chart of correct and wrong answers, with the
 * percent correct in the center. onCreate calls initComponents, setupChart, loadExtras and
 * populateChart in that order: views must be bound first, and the slice labels and the screen-size
 * flag must be set before the chart is filled. The counts and the title come from the intent
 * extras. The review button, the back key and the up arrow all end the activity with RESULT_OK.
 */
package com.torrira.daily.toeic.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.torrira.daily.toeic.test.common.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ResultPracticeActivity extends AppCompatActivity {

    @BindView(R.id.pie_chart)
    PieChart mPieChart;
    @BindView(R.id.btn_review_practice)
    Button mBtnReviewTest;

    /**
     * Set from AppUtils.isLargeScreen in initComponents. When true, the legend, slice text and center
     * text use the larger sizes.
     */
    private boolean isLargeScreen = false;

    /**
     * Slice colors in entry order: index 0 for the correct count, index 1 for the wrong count.
     */
    private static int[] chartColors = {
            Color.rgb(144, 238, 144), Color.rgb(255, 127, 80)
    };

    /**
     * Expected as [correct, wrong]; null when the extras or their List_Answer entry are missing,
     * which populateChart reports with a toast.
     */
    private int[] answerCounts;
    /**
     * Filled in initComponents from string resources, index 0 for correct and 1 for wrong,
     * matching the entry order.
     */
    private String[] answerLabels = new String[2];
    /**
     * Default title, replaced by Name_Test whenever extras exist, even if that entry is null.
     */
    private String titleText = "Result Practice";

    private void setupChart() {
        // An empty description keeps extra text off the chart.
        mPieChart.setDescription("");
        mPieChart.setRotationEnabled(true);
    }

    private void loadExtras() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            answerCounts = extras.getIntArray("List_Answer");
            titleText = extras.getString("Name_Test");
        }

        setTitle(titleText);

        mBtnReviewTest.setOnClickListener(view -> finishWithResult());
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void populateChart() {

        if (answerCounts == null) {
            Toast.makeText(this, "Something wrong. Please try again", Toast.LENGTH_LONG).show();
            return;
        }

        // Only the first two entries feed the percentage, but every entry in the array becomes a
        // slice below.
        int correctAnswer = answerCounts[0];
        int wrongAnswer = answerCounts[1];
        int totalAnswer = correctAnswer + wrongAnswer;
        // percentage of correct answers, rounded to two decimals
        double percentCorrect = Math.round(( correctAnswer * 100.0 ) / totalAnswer * 100.0 ) / 100.0;
        // E.g. 7 correct and 3 wrong: 700.0 / 10 = 70.0, times 100 rounds to 7000, divided by 100
        // gives 70.0, so the center reads "70.0 %". With no answers the division yields NaN, which
        // Math.round turns into 0, so it reads "0.0 %".
        String chartCenterText = percentCorrect + " %";

        ArrayList<Entry> entries = new ArrayList<>();

        for (int i = 0; i < answerCounts.length; i++) {
            // Each Entry takes the count as its value and the loop index as its x-index, which
            // pairs it with the label and color at the same position.
            entries.add(new Entry(answerCounts[i], i));
        }

        ArrayList<String> labels = new ArrayList();

        for (int i = 0; i < answerLabels.length; i++) {
            labels.add(answerLabels[i]);
        }

        ArrayList<Integer> colors = new ArrayList();

        for (int color: chartColors) {
            colors.add(color);
        }

        float legendFont = 14f;
        float chartTextSize = 13f;
        float centerTextSize = 23f;

        // The sizes chosen here apply to the legend form and text, the slice values and the center
        // text.
        if (isLargeScreen) {
            legendFont = 21f;
            chartTextSize = 23f;
            centerTextSize = 35f;
        }

        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(1f);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(colors);
        // Slice values are shown as whole counts rather than floats.
        pieDataSet.setValueFormatter(new IntegerValueFormatter());

        PieData pieData = new PieData(labels, pieDataSet);
        pieDataSet.setValueTextSize(chartTextSize);
        pieDataSet.setValueTextColor(Color.WHITE);

        mPieChart.setData(pieData);
        // invalidate redraws with the new data; animateXY then plays a 1200 ms animation on both
        // axes.
        mPieChart.invalidate();
        mPieChart.animateXY(1200, 1200);

        mPieChart.setCenterText(chartCenterText);
        mPieChart.setCenterTextSize(centerTextSize);
        mPieChart.setCenterTextColor(ContextCompat.getColor(this, R.color.correct));

        Legend legend = mPieChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setXEntrySpace(10f);
        legend.setFormSize(legendFont);
        legend.setTextSize(legendFont);
        legend.setYEntrySpace(10f);
        legend.setFormToTextSpace(10f);
    }

    private void initComponents() {
        setContentView(R.layout.result_practice_activity);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Must be set before populateChart, which reads it to pick text sizes.
        isLargeScreen = AppUtils.isLargeScreen(this);

        String correct = getResources().getString(R.string.correct);
        String wrong = getResources().getString(R.string.wrong);

        answerLabels[0] = correct;
        answerLabels[1] = wrong;
    }

    /**
     * Formats a slice value with the pattern "###,###,##0", so 1234.0f shows as 1,234 (the
     * grouping sign follows the default locale).
     */
    public class IntegerValueFormatter implements ValueFormatter {

        private DecimalFormat formatter;

        private IntegerValueFormatter() {
            this.formatter = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
            return this.formatter.format(value);
        }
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
        setupChart();
        loadExtras();
        populateChart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle navigation click
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
