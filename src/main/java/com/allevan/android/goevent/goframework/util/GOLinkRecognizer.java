package com.allevan.android.goevent.goframework.util;

import android.net.Uri;

/**
 * Tells which service a link belongs to, by its host.
 */
public class GOLinkRecognizer {

    public enum LinkType {
        SOUNDCLOUD("soundcloud.com"),
        DEEZER("deezer.com"),
        SPOTIFY("spotify.com"),
        QOBUZ("qobuz.com"),
        APPLEMUSIC("music.apple.com"),
        OTHER(null);

        private final String domain;

        LinkType(String domain) {
            this.domain = domain;
        }
    }

    /**
     * @return the service of the link's host or one of its subdomains, OTHER for anything else
     */
    public LinkType getLinkType(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host != null) {
            for (LinkType type : LinkType.values()) {
                if (host.equals(type.domain) || host.endsWith("." + type.domain)) {
                    return type;
                }
            }
        }
        return LinkType.OTHER;
    }
}
