/*
 * Sets OpenSourceLicenseActivity's web view field from the view with id web_view_license, and
 * unbind sets it back to null. Calling unbind a second time throws IllegalStateException.
 */
package com.torrira.daily.toeic.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.common.views.CustomWebView;

public class OpenSourceLicenseActivity_ViewBinding implements Unbinder {
    private OpenSourceLicenseActivity target;

    public OpenSourceLicenseActivity_ViewBinding(OpenSourceLicenseActivity target, View source) {
        this.target = target;

        // The view must exist and be a CustomWebView, or the lookup throws.
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.web_view_license, "field 'mWebview'", CustomWebView.class);
    }

    @Override
    public void unbind() {
        OpenSourceLicenseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebview = null;
    }
}
