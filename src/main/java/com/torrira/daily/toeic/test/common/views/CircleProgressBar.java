/*
 * Draws a circular progress ring: a filled background disc, a full rim circle, a progress arc that
 * starts at the top, and a centred text label. onMeasure works out the square drawing area, stroke
 * width and text size from the measured size. onDraw combines those with the progress, max and
 * text values. Each setter stores its value and calls invalidate, so the ring is redrawn with the
 * new value. The paints are built once in the constructor, and onMeasure later adjusts their
 * widths and text size.
 */
package com.torrira.daily.toeic.test.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torrira.daily.toeic.test.R;

public class CircleProgressBar extends View {
    /**
     * Shared oval for all three arcs, inset by stroke width and padding; only onMeasure sets it,
     * so it stays empty until the view has been measured.
     */
    private RectF bounds = new RectF();
    private Paint backgroundPaint;
    private Paint rimPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private int viewSize;
    private int diameter;
    /**
     * Starting width for the progress paint only; onMeasure replaces it with a tenth of the
     * diameter and applies it to both stroked paints.
     */
    private int strokeWidth = 10;
    private int backgroundColor;
    private int rimColor;
    private int progressColor;
    /**
     * -1 marks no progress; onDraw then keeps the sweep at 0 and draws no arc.
     */
    private int progress = -1;
    private int max = 100;
    private String text;
    private int textSize;

    private int textColor;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    private void initPaints() {
        // Colours are read from resources once; only the text colour can be changed later, through
        // setTextColor.
        backgroundColor = ContextCompat.getColor(getContext(), R.color.white);
        rimColor = ContextCompat.getColor(getContext(), R.color.rim_color);
        progressColor = ContextCompat.getColor(getContext(), R.color.orange_progress);
        textColor = ContextCompat.getColor(getContext(), R.color.blue_bg);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        rimPaint = new Paint();
        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // Centre alignment makes the x passed to drawText the middle of the label rather than its
        // left edge.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Example: progress 25 with max 100 gives 25 * 360 / 100 = 90 degrees, a quarter ring.
        // Multiplying before dividing keeps small values from truncating to 0. A result above 360,
        // which happens when progress is above max, draws no arc.
        int sweepAngle = 0;

        if (progress > -1) {
            sweepAngle = progress * 360 / max;
            sweepAngle = (sweepAngle <= 360) ? sweepAngle : 0;
        }

        // A start and sweep of 360 give a full circle; the background is drawn first so that the
        // rim and the arc paint over it.
        canvas.drawArc(bounds, 360, 360, false, backgroundPaint);
        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        // -90 degrees is the top of the circle, so the arc grows clockwise from twelve o'clock.
        canvas.drawArc(bounds, -90, sweepAngle, false, progressPaint);

        textPaint.setColor(textColor);
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the label's vertical middle sits on the canvas centre.
        canvas.drawText(text, canvas.getWidth() / 2, (int) (canvas.getHeight() / 2 - ((textPaint.descent() + textPaint.ascent()) / 2)), textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        diameter = getMeasuredWidth();
        viewSize = getMeasuredHeight();

        // The smaller side becomes both diameter and viewSize, which keeps the circle round; a 300
        // x 200 measurement gives 200 for both.
        if (diameter > viewSize) {
            diameter = viewSize;
        } else {
            viewSize = diameter;
        }

        // For a diameter of 200 the stroke is 20 and the text size is 33, and the bounds run from
        // 20 + paddingLeft to 180 - paddingRight.
        strokeWidth = diameter / 10;

        rimPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        textSize = diameter / 6;
        // Below 30 px the size falls back to the integer resource instead of the diameter-based
        // value.
        if (textSize < 30) {
            textSize = getResources().getInteger(R.integer.text_size_download_progress);
        }
        textPaint.setTextSize(textSize);
        // Because a stroke is centred on its path, insetting by the full stroke width leaves half
        // a stroke of margin inside the padding.
        bounds.set(strokeWidth + getPaddingLeft(), strokeWidth + getPaddingTop(),
                diameter - getPaddingRight() - strokeWidth,
                viewSize - getPaddingBottom() - strokeWidth);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }
}
