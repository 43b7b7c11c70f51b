/*
 * Builds the intents for opening a URL: either an in-app web screen, given as a fragment class
 * with arguments, or a view intent handled by another app.
 */
package com.allevan.android.goevent.goframework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.goframework.web.WebContentFragment;

public class GOIntentHelper {

    /**
     * @return the web page screen for that URL
     */
    public static FeatureHelper.FragmentIntent getUrlFragmentIntent(Context context, String url, boolean firstLoadInWebView) {
        // The URL and the first-load flag are stored under the ARGS keys that WebContentFragment
        // declares.
        Bundle args = new Bundle();
        args.putString(WebContentFragment.ARGS_URL, url);
        args.putBoolean(WebContentFragment.ARGS_FIRST_LOAD_IN_WEBVIEW, firstLoadInWebView);
        return new FeatureHelper.FragmentIntent(WebContentFragment.class, args);
    }

    /**
     * @return an intent that opens that URL in another app
     */
    public static Intent getUrlIntent(Context context, String url) {
        // When the intent starts, the system chooses which app handles the parsed URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
