/*
 * Loads a font resource as a Typeface through ResourcesCompat, which handles font resources on
 * older API levels too.
 */
package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;

public class GOFontManager {

    public static Typeface getResourceFont(Context context, int fontResId) {
        return ResourcesCompat.getFont(context, fontResId);
    }
}
