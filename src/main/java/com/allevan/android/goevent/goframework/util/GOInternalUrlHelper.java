package com.allevan.android.goevent.goframework.util;

import android.content.Context;
import android.content.Intent;

import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.root.mobile.MainMobileActivity;

/**
 * Internal URLs are "internal://" followed by a feature alias.
 */
public class GOInternalUrlHelper {

    public static final String INTERNAL = "internal://";

    public static boolean isAvailable(Context context, String url) {
        return url != null && url.startsWith(INTERNAL) && FeatureHelper.isFeatureEnabled(context, url.substring(INTERNAL.length()));
    }

    /**
     * @return the feature's activity, else the main activity showing the feature
     */
    public static Intent getIntent(Context context, String url) {
        String alias = url.substring(INTERNAL.length());
        Intent intent = FeatureHelper.getIntentForFeature(context, alias);
        return intent != null ? intent : new Intent(context, MainMobileActivity.class).putExtra(MainMobileActivity.EXTRA_FEATURE, alias);
    }
}
