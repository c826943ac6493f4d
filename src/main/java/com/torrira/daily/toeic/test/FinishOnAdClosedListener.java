/*
 * Ad listener that, once the ad is closed, returns RESULT_OK to the caller and closes the
 * QuestionActivity it was given.
 */
package com.torrira.daily.toeic.test;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

class FinishOnAdClosedListener extends AdListener {

    final QuestionActivity activity;

    FinishOnAdClosedListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
