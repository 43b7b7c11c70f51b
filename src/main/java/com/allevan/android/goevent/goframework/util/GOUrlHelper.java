package com.allevan.android.goevent.goframework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.goframework.web.WebContentFragment;

/**
 * Opens the links of the app: "external://" links in another app, "internal://" links as the
 * feature they name, others in an in-app web page.
 */
public class GOUrlHelper {

    public static final String EXTERNAL = "external://";

    /**
     * @return the intent that opens the ticket page
     */
    public Intent openTicketUrl(Context context, String url) {
        return GOIntentHelper.getUrlIntent(context, url);
    }

    public void openUrl(Context context, String url) {
        Intent intent;
        if (url.startsWith(EXTERNAL)) {
            intent = GOIntentHelper.getUrlIntent(context, url.substring(EXTERNAL.length()));
        } else if (url.startsWith(GOInternalUrlHelper.INTERNAL)) {
            if (!GOInternalUrlHelper.isAvailable(context, url)) {
                return;
            }
            intent = GOInternalUrlHelper.getIntent(context, url);
        } else {
            intent = FeatureHelper.createModalFragmentActivity(context, WebContentFragment.class,
                    GOIntentHelper.getUrlFragmentIntent(context, url, false).args);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
