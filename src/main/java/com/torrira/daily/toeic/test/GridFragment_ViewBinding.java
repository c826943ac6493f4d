/*
 * Sets GridFragment's grid view field from the view with id grid_view under the given root. unbind
 * sets it back to null and drops the fragment reference, and a second unbind throws
 * IllegalStateException.
 */
package com.torrira.daily.toeic.test;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GridFragment_ViewBinding implements Unbinder {
    private GridFragment target;

    public GridFragment_ViewBinding(GridFragment target, View source) {
        this.target = target;

        // The view must exist and be a GridView, or the lookup throws.
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    }

    @Override
    public void unbind() {
        GridFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridView = null;
    }
}
