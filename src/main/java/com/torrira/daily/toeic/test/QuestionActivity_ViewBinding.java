/*
 * Fills the question screen's view fields from views found by id under a root view. These include
 * the pager, timer and question-number texts, submit and page buttons, audio area and ad view.
 * unbind sets the same fields to null and drops the activity reference, and a second unbind throws
 * IllegalStateException. The two methods must cover the same set of fields, so a field added to
 * one needs adding to the other.
 */
package com.torrira.daily.toeic.test;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.torrira.daily.toeic.test.common.CustomViewPager;

public class QuestionActivity_ViewBinding implements Unbinder {
    private QuestionActivity target;

    public QuestionActivity_ViewBinding(QuestionActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type. The layout must
        // therefore contain all eleven views with these types, and the pager must be a
        // CustomViewPager.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_question, "field 'mViewPager'", CustomViewPager.class);
        target.mTxtCountDownTimer = Utils.findRequiredViewAsType(source, R.id.txt_count_down_time, "field 'mTxtCountDownTimer'", TextView.class);
        target.mTxtNumberQuestion = Utils.findRequiredViewAsType(source, R.id.txt_num_question, "field 'mTxtNumberQuestion'", TextView.class);
        target.mTxtResult = Utils.findRequiredViewAsType(source, R.id.txt_view_result, "field 'mTxtResult'", TextView.class);
        target.mImageSubmit = Utils.findRequiredViewAsType(source, R.id.image_submit, "field 'mImageSubmit'", ImageView.class);
        target.mNumberQuestionContainer = Utils.findRequiredViewAsType(source, R.id.number_question_container, "field 'mNumberQuestionContainer'", LinearLayout.class);
        target.mChronometer = Utils.findRequiredViewAsType(source, R.id.stop_watch, "field 'mChronometer'", Chronometer.class);
        target.mLayoutAudio = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'mLayoutAudio'", RelativeLayout.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next_page, "field 'mBtnNext'", ImageView.class);
        target.mBtnPrev = Utils.findRequiredViewAsType(source, R.id.btn_prev_page, "field 'mBtnPrev'", ImageView.class);
        // The ad view is required like the others, so a layout without ad_view fails when binding.
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
    }

    @Override
    public void unbind() {
        QuestionActivity target = this.target;
        // The target field doubles as the bound flag: null means the binding was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the activity holds no reference to the views, so it must not use these
        // fields after unbind.
        target.mViewPager = null;
        target.mTxtCountDownTimer = null;
        target.mTxtNumberQuestion = null;
        target.mTxtResult = null;
        target.mImageSubmit = null;
        target.mNumberQuestionContainer = null;
        target.mChronometer = null;
        target.mLayoutAudio = null;
        target.mBtnNext = null;
        target.mBtnPrev = null;
        target.mAdView = null;
    }
}
