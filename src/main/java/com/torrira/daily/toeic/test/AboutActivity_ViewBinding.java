/*
 * Sets AboutActivity's two text-view fields from views found by id under the given root, and
 * unbind sets them back to null. A binding can be unbound only once; a second call throws
 * IllegalStateException.
 */
package com.torrira.daily.toeic.test;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // The lookup throws if the id is absent or the view is not a TextView, and the field name
        // is put in the message.
        target.mVersionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'mVersionText'", TextView.class);
        target.mTextOpenSource = Utils.findRequiredViewAsType(source, R.id.btn_open_source, "field 'mTextOpenSource'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVersionText = null;
        target.mTextOpenSource = null;
    }
}
