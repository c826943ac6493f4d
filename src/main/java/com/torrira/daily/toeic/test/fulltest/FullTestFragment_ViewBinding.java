/*
 * Binds the fragment's RecyclerView field to the view with its id in the constructor and clears it
 * in unbind. The target is cleared on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.torrira.daily.toeic.test.fulltest;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;

public class FullTestFragment_ViewBinding implements Unbinder {
    private FullTestFragment target;

    public FullTestFragment_ViewBinding(FullTestFragment target, View source) {
        this.target = target;

        // The lookup is required: a missing or wrongly typed view fails here, and the string names
        // the field in that failure.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_full_test, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FullTestFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
