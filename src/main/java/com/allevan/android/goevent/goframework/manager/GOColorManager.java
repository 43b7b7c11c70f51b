/*
 * Looks up the app's colour resources by name rather than by id, for the given context.
 */
package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class GOColorManager {

    private final Context context;

    private GOColorManager(Context context) {
        this.context = context;
    }

    public static GOColorManager from(Context context) {
        return new GOColorManager(context);
    }

    /**
     * @return the colour resource of that name
     */
    public int getColor(String name) {
        // getIdentifier gives 0 when no colour has that name, and ContextCompat.getColor then
        // throws Resources.NotFoundException.
        return ContextCompat.getColor(context, context.getResources().getIdentifier(name, "color", context.getPackageName()));
    }
}
