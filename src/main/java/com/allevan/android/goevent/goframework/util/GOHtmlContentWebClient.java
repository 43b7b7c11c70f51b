package com.allevan.android.goevent.goframework.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for local HTML content: its links are opened by GOUrlHelper.
 */
public class GOHtmlContentWebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        new GOUrlHelper().openUrl(view.getContext(), url);
        return true;
    }
}
