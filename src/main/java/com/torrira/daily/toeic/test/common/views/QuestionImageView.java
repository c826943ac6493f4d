/*
 * Limits an image view's size to two dimension resources. When the view gets a size, each side
 * above its maximum is clamped. The clamped size is written into the layout params and passed to
 * the superclass. A layout request is then posted so the new params are applied.
 */
package com.torrira.daily.toeic.test.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.torrira.daily.toeic.test.R;

public class QuestionImageView extends AppCompatImageView {

    public QuestionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        int photoWidth = w;
        int photoHeight = h;

        final Resources resources = getContext().getResources();
        final int maxWidth = resources.getDimensionPixelSize(R.dimen.photo_max_width);
        // Width and height are clamped independently, so an over-wide view shrinks only in width
        // and its proportions can change.
        if (w > maxWidth) {photoWidth = maxWidth;}

        final int maxHeight = resources.getDimensionPixelSize(R.dimen.photo_max_heigh);
        if (h > maxHeight) {photoHeight = maxHeight;}

        this.getLayoutParams().width = photoWidth;
        this.getLayoutParams().height = photoHeight;

        super.onSizeChanged(photoWidth, photoHeight, oldw, oldh);

        // The layout request is posted to the current thread's queue so that it runs after the
        // size-change callback returns, rather than during it.
        new Handler().post(new LayoutRequester());
    }

    class LayoutRequester implements Runnable {
        @Override
        public void run() {
            requestLayout();
        }
    }
}
