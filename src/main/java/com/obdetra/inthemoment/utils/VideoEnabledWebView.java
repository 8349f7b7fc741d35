package com.obdetra.inthemoment.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The result page's web view; VideoEnabledWebChromeClient shows its full-screen video.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * This two-argument constructor is the one used when the view is inflated from layout XML.
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
