/*
 * Ad listener that calls finishTest(false) on the QuestionActivity it was given once the ad is
 * closed.
 */
package com.torrira.daily.toeic.test;

import com.google.android.gms.ads.AdListener;

class ResetOnAdClosedListener extends AdListener {

    final QuestionActivity activity;

    ResetOnAdClosedListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.finishTest(false);
    }

}
