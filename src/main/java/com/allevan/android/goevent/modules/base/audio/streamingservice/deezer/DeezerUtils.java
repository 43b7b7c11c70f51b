package com.allevan.android.goevent.modules.base.audio.streamingservice.deezer;

import android.net.Uri;

import com.allevan.android.goevent.goframework.util.GOLinkRecognizer;

public class DeezerUtils {

    /**
     * A Deezer radio link is a Deezer link with a path segment starting with "radio", as in
     * "https://www.deezer.com/radio-123".
     */
    public static boolean isRadioUrl(String url) {
        if (new GOLinkRecognizer().getLinkType(url) != GOLinkRecognizer.LinkType.DEEZER) {
            return false;
        }
        for (String segment : Uri.parse(url).getPathSegments()) {
            if (segment.startsWith("radio")) {
                return true;
            }
        }
        return false;
    }
}
