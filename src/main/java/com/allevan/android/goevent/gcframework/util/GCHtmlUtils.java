package com.allevan.android.goevent.gcframework.util;

import android.content.Context;

import com.allevan.android.goevent.goframework.manager.GOColorManager;

import java.util.Locale;

public class GCHtmlUtils {

    public static final int DEFAULT_BODY_PADDING = 16;

    public interface OnPrepareWebContentListener {
        void onWebContentPrepared(String webContent);
    }

    /**
     * Wraps the HTML content into a page whose body has that padding (in CSS pixels) and the
     * background colour of that name, and hands the page to the listener.
     */
    public static void startPreparingWebContent(Context context, String content, String backgroundColorName,
                                                OnPrepareWebContentListener listener, int bodyPadding) {
        int backgroundColor = GOColorManager.from(context).getColor(backgroundColorName);
        listener.onWebContentPrepared(String.format(Locale.US,
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                        + "<body style=\"margin:0;padding:%dpx;background-color:#%06X\">%s</body></html>",
                bodyPadding, backgroundColor & 0xFFFFFF, content));
    }
}
