/*
 * Sets the bottom offset of each RecyclerView item: the item at the adapter's last position gets
 * lastSpacing and every other item gets spacing, so the list can end with a gap of a different
 * size.
 */
package com.torrira.daily.toeic.test.common.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torrira.daily.toeic.test.common.BaseViewHolder;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    private int lastSpacing;

    /**
     * Read on every offset call, so a change in the item count moves the larger or smaller gap to
     * the new last item.
     */
    private RecyclerView.Adapter<BaseViewHolder> adapter;

    public BottomSpacingDecoration(RecyclerView.Adapter<BaseViewHolder> adapter, int spacing, int lastSpacing) {
        this.spacing = spacing;
        this.lastSpacing = lastSpacing;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view that has no
        // adapter position; such a view gets spacing, except when the adapter is empty, because
        // then -1 equals 0 - 1.
        int position = parent.getChildAdapterPosition(view);
        // The position from parent.getChildAdapterPosition is compared with the adapter's last index, getItemCount() -
        // 1.
        outRect.bottom = position == adapter.getItemCount() - 1 ? lastSpacing : spacing;
    }
}
