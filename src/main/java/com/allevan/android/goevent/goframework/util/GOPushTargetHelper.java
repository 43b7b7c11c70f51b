/*
 * Records the push targets the device is subscribed to, as a set of enum names in the shared
 * preferences file.
 */
package com.allevan.android.goevent.goframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The push targets of the device, kept in the preferences.
 */
public class GOPushTargetHelper {

    public enum PushTargetEnum {
        ALL_ACCESS
    }

    private final SharedPreferences prefs;

    public GOPushTargetHelper(Context context) {
        prefs = context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public void add(PushTargetEnum target) {
        // The stored set is copied first because the set returned by getStringSet must not be
        // modified; editing it in place may never get saved. Adding a target that is already
        // stored leaves the set unchanged.
        Set<String> targets = new HashSet<>(prefs.getStringSet(GOUtils.getPushTargetKey(), Collections.<String>emptySet()));
        targets.add(target.name());
        prefs.edit().putStringSet(GOUtils.getPushTargetKey(), targets).apply();
    }
}
