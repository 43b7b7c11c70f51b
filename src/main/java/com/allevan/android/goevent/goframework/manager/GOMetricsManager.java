package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.util.Log;

/**
 * The app's metrics. No analytics service is rebuilt: each event is logged.
 */
public class GOMetricsManager {

    private static final String TAG = "GOMetricsManager";

    public static GOMetricsManager from(Context context) {
        return new GOMetricsManager();
    }

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i(TAG, category + "/" + action + "/" + label + "/" + value);
    }
}
