/*
 * Binds the CustomWebView of a WebViewHolder and clears it on unbind. The constructor throws if
 * the layout has no matching web view, and unbinding twice throws because the target is cleared
 * first.
 */
package com.torrira.daily.toeic.test.question.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.views.CustomWebView;

public class WebViewHolder_ViewBinding implements Unbinder {
  private WebViewHolder target;

  public WebViewHolder_ViewBinding(WebViewHolder target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", CustomWebView.class);
  }

  @Override
  public void unbind() {
    WebViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
