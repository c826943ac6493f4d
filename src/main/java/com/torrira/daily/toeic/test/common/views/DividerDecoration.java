/*
 * Loads one line drawable in the constructor and, on every RecyclerView draw pass, paints it under
 * each attached child, across the list width inside its horizontal padding.
 */
package com.torrira.daily.toeic.test.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torrira.daily.toeic.test.R;

/**
 * Draws a divider line below each item of a recycler view
 *
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {


    private Drawable divider;

    public DividerDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.line_drawable);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The divider spans only the padded content width, not the full RecyclerView width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only children that are currently laid out are visited; other items get their line once
        // they are attached.
        int childCount = parent.getChildCount();
        for (int positionView = 0; positionView < childCount; positionView++) {
            View child = parent.getChildAt(positionView);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // This class reserves no space through getItemOffsets, so the line sits under the
            // following item unless the child's bottom margin leaves room for the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
