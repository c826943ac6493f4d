/*
 * Binds ResultPracticeActivity's pie chart and review button from a source view, failing if either
 * is missing or of the wrong type, and nulls both fields in unbind, which throws
 * IllegalStateException on a second call.
 */
package com.torrira.daily.toeic.test;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;

public class ResultPracticeActivity_ViewBinding implements Unbinder {
  private ResultPracticeActivity target;

  public ResultPracticeActivity_ViewBinding(ResultPracticeActivity target, View source) {
    this.target = target;

    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'mPieChart'", PieChart.class);
    target.mBtnReviewTest = Utils.findRequiredViewAsType(source, R.id.btn_review_practice, "field 'mBtnReviewTest'", Button.class);
  }

  @Override
  public void unbind() {
    ResultPracticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPieChart = null;
    target.mBtnReviewTest = null;
  }
}
