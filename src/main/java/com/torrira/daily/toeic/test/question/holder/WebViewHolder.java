/*
 * Renders question content as HTML in a custom web view inside a list row. showHtml wraps the
 * content string in a minimal page and picks one of two setups by AppUtils.isLargeScreen. Large
 * screens get a 14px page with a device-width viewport and zoom support. Other screens get an 18px
 * single-column page with caching off and an initial scale taken from getInitialScale.
 */
package com.torrira.daily.toeic.test.question.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;

import butterknife.BindView;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.views.CustomWebView;

public class WebViewHolder extends BaseViewHolder {

    @BindView(R.id.web_view)
    CustomWebView mWebView;

    private WebViewHolder(View itemView) {
        super(itemView);
    }

    public static WebViewHolder create(ViewGroup parent){
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_webview, parent, false);
        return new WebViewHolder(rootView);
    }

    /**
     * Returns the scale, in percent, that makes a 600-pixel-wide page fill the display width. For
     * example, a 1080-pixel display gives 1080/600*100 = 180, and a 1000-pixel display gives
     * 166.67, which is truncated to 166.
     */
    private int getInitialScale(){
        WindowManager wm = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        Double val = new Double(width)/new Double(600);
        val = val * 100d;
        return val.intValue();
    }

    public void showHtml(Context context, String content){
        if(AppUtils.isLargeScreen(context)){
            // The content is inserted without escaping, so any markup it holds is rendered as
            // HTML.
            mWebView.loadData("<html><meta http-equiv=\"Content-Type\" " +
                    "content=\"text/html; charset=UTF-8\">\n" +
                    "<meta name=\"viewport\" content=\"width=device-width, " +
                    "user-scalable=no\" /><head>" +
                    "<body style=\"font-size:14px\"><p>"
                    + content + "</p></body></html>", "text/html", "UTF-8");
            // Returning true consumes the long press, so no text-selection action starts.
            mWebView.setOnLongClickListener((view -> {
                return  true;
            }));
            mWebView.setLongClickable(false);

            WebSettings settings = mWebView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setLoadWithOverviewMode(true);
        }else {
            WebSettings settings = mWebView.getSettings();
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            mWebView.setScrollbarFadingEnabled(true);
            mWebView.loadData("<html>" +
                    "<head>" +
                    "<body style=\"font-size:18px\"><p>" +
                    content +
                    "</p></body></html>", "text/html", "UTF-8");
            mWebView.setInitialScale(getInitialScale());
        }
    }
}
